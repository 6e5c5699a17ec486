/*
 * Runnable that captures a presenter and an Article and, when run, passes the article to the
 * presenter's view through onItemUpdated, on whichever thread executes it.
 */
package app.presenter;

import app.model.article.Article;

public final class UpdateItemTask implements Runnable {

    public final AppPresenter presenter;
    public final Article item;

    public UpdateItemTask(AppPresenter presenter, Article item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void run() {
        presenter.getView().onItemUpdated(item);
    }
}
