/*
 * Receiver of article and category results: loaded most-used and recent lists, filter and
 * favorites results, categories, single-item add, update and delete, and a clear signal. The
 * presenter task classes call onItemAdded, onItemUpdated, onItemDeleted and onClear on the
 * presenter's view.
 */
package app.presenter;

import java.util.ArrayList;

import app.model.article.Article;
import app.model.category.Category;

public interface ItemListener {

    void onMostUsedAppsLoaded(ArrayList<Article> items);

    void onRecentAppsLoaded(ArrayList<Article> items);

    void onItemAdded(Article item);

    void onAppsFiltered(ArrayList<Article> items);

    void onClear();

    void onItemDeleted(Article item);

    void onFavoritesFound(ArrayList<Article> items);

    void onItemUpdated(Article item);

    void onCategoriesLoaded(ArrayList<Category> categories);
}
