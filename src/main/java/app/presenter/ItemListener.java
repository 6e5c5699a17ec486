package app.presenter;

import java.util.ArrayList;

import app.model.article.Article;
import app.model.category.Category;

/**
 * Each of these nine callbacks is invoked by exactly one of the presenter's task Runnables.
 */
public interface ItemListener {

    void onItemsLoaded(ArrayList<Article> items);

    void onItemsRemoved(ArrayList<Article> item);

    void onItemAdded(Article item);

    void onItemsUpdated(ArrayList<Article> items);

    void onClear();

    void onItemDeleted(Article item);

    void onItemsSaved(ArrayList<Article> items);

    void onItemUpdated(Article item);

    void onCategoriesLoaded(ArrayList<Category> categories);
}
