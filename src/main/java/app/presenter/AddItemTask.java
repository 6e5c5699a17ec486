/*
 * Runnable that captures a presenter and an Article and, when run, passes the article to the
 * presenter's view through onItemAdded, on whichever thread executes it.
 */
package app.presenter;

import app.model.article.Article;

public final class AddItemTask implements Runnable {

    public final AppPresenter presenter;
    public final Article item;

    public AddItemTask(AppPresenter presenter, Article item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void run() {
        presenter.getView().onItemAdded(item);
    }
}
