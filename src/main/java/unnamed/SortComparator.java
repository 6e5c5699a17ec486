package unnamed;

import java.util.Comparator;

import app.model.article.Article;

import kotlin.comparisons.ComparisonsKt;

/**
 * R8-merged name comparators of AppPresenter.searchApps, which fills the favorites. 0 orders by
 * name A to Z and 1 by name Z to A.
 */
public final class SortComparator implements Comparator<Article> {

    public final int which;

    @Override
    public final int compare(Article a1, Article a2) {
        int currentWhich = this.which;
        // Only 0 and 1 are valid. Any other value throws a NullPointerException.
        if (currentWhich == 0) {
            return ComparisonsKt.compareValues(a1.name, a2.name);
        } else if (currentWhich == 1) {
            // Arguments swapped: Z to A
            return ComparisonsKt.compareValues(a2.name, a1.name);
        } else {
            throw null;
        }
    }

    public SortComparator(int which) {
        this.which = which;
    }
}
