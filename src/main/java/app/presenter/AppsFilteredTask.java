/*
 * A Runnable that hands the stored list to the presenter's view through onAppsFiltered. getView is
 * called when run executes, not when the task is built.
 */
package app.presenter;

import java.util.ArrayList;

public final class AppsFilteredTask implements Runnable {

    public final AppPresenter presenter;
    public final ArrayList items;

    /**
     * The list is stored by reference, and run passes it to the view's onAppsFiltered.
     */
    public AppsFilteredTask(AppPresenter presenter, ArrayList items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public final void run() {
        presenter.getView().onAppsFiltered(items);
    }
}
