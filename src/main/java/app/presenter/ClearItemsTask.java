/*
 * Runnable that, when run, tells the presenter's view to clear its items through onClear.
 */
package app.presenter;

public final class ClearItemsTask implements Runnable {

    public final AppPresenter presenter;

    public ClearItemsTask(AppPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.getView().onClear();
    }
}
