/*
 * Comparator that casts each T to Article and orders by lastRead, newest first.
 */
package app.controller;

import java.util.Comparator;
import java.util.Date;

import app.model.article.Article;

import kotlin.comparisons.ComparisonsKt;

public final class DateDescComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t1, T t2) {
        // Arguments swapped: newest last-read date first
        final Date key1 = ((Article) t2).lastRead;
        final Date key2 = ((Article) t1).lastRead;
        // compareValues ranks null below any date, so with the swap, articles whose lastRead is
        // null sort last.
        return ComparisonsKt.compareValues(key1, key2);
    }
}
