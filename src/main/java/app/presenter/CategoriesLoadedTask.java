/*
 * A Runnable that delivers a loaded category list to the presenter's view when it runs. The view
 * is fetched at run time rather than at construction.
 */
package app.presenter;

import java.util.ArrayList;

public final class CategoriesLoadedTask implements Runnable {

    public final AppPresenter presenter;
    public final ArrayList items;

    /**
     * The list is stored by reference, and run passes it to the view's onCategoriesLoaded.
     */
    public CategoriesLoadedTask(AppPresenter presenter, ArrayList items) {
        this.presenter = presenter;
        this.items = items;
    }


    @Override
    public final void run() {
        presenter.getView().onCategoriesLoaded(items);
    }
}
