/*
 * Every branch goes through compareValues, which puts null before any value and otherwise uses
 * compareTo. For example, with names "b" and "a", which 1 returns a positive result, so "a" sorts
 * first. Which 2 swaps the arguments and returns a negative result, so "b" sorts first. String
 * comparison is case-sensitive, so capitals sort before lowercase letters.
 */
package unnamed;

import java.util.Comparator;

import app.model.article.Article;

import kotlin.comparisons.ComparisonsKt;

/**
 * The comparators of AppPresenter.filterApps, which fills the all-apps grid. 0 orders by
 * priority (the custom drag order), 1 by name A to Z and 2 by name Z to A.
 */
public final class CategoryComparator implements Comparator<Article> {

    public final int which;

    @Override
    public final int compare(Article a1, Article a2) {
        // Only 0, 1 and 2 are valid. Any other value throws a NullPointerException.
        if (which == 0) {
            // Priority ties return 0, which leaves the articles' relative order to the sort.
            return ComparisonsKt.compareValues(a1.priority, a2.priority);
        } else if (which == 1) {
            return ComparisonsKt.compareValues(a1.name, a2.name);
        } else if (which == 2) {
            // Arguments swapped: Z to A
            return ComparisonsKt.compareValues(a2.name, a1.name);
        } else {
            throw null;
        }
    }

    public CategoryComparator(int which) {
        this.which = which;
    }
}
