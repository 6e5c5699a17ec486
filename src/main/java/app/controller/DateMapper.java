/*
 * Kotlin one-argument function that maps an Article to its created date as a sort key, shared
 * through the INSTANCE singleton.
 */
package app.controller;

import app.model.article.Article;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DateMapper extends Lambda<Comparable<?>> implements Function1<Article, Comparable<?>> {

    public static final DateMapper INSTANCE = new DateMapper();

    public DateMapper() {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
        super(1);
    }

    @Override
    public Comparable<?> invoke(Article it) {
        if (it != null) {
            return it.created;
        }
        // A null article makes this call throw an exception naming it, so the following throw is
        // never reached.
        Intrinsics.checkNotNullParameter(it, "it");
        throw null;
    }

}
