/*
 * Reuses CategoryComparator by shifting the choice up by one, so which 0 becomes 1 and which 1
 * becomes 2. The value is only checked when compare runs, never at construction.
 */
package unnamed;

import java.util.Comparator;

import app.model.article.Article;

/**
 * The name comparators of AppPresenter.searchApps, which fills the favorites. 0 orders by
 * name A to Z and 1 by name Z to A: CategoryComparator's name orders 1 and 2.
 */
public final class SortComparator implements Comparator<Article> {

    private final CategoryComparator byName;

    @Override
    public final int compare(Article a1, Article a2) {
        return byName.compare(a1, a2);
    }

    public SortComparator(int which) {
        this.byName = new CategoryComparator(which + 1);
    }
}
