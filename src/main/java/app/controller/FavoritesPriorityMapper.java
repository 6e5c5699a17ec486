/*
 * A stateless Kotlin one-argument function object that reads an article's favoritesPriority.
 * Because it holds no state, the single INSTANCE can serve every caller.
 */
package app.controller;

import app.model.article.Article;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Maps an Article to its favoritesPriority value, boxed as Integer; a null article throws.
 */
public final class FavoritesPriorityMapper extends Lambda<Comparable<?>> implements Function1<Article, Comparable<?>> {

    public static final FavoritesPriorityMapper INSTANCE = new FavoritesPriorityMapper();

    public FavoritesPriorityMapper() {
        // An arity of 1 tells Kotlin's Lambda base that this function takes one argument.
        super(1);
    }

    @Override
    public Comparable<?> invoke(Article it) {
        if (it != null) {
            return it.getFavoritesPriority();
        }
        // checkNotNullParameter throws for the null argument, so execution never reaches the throw
        // after it.
        Intrinsics.checkNotNullParameter(it, "it");
        throw null;
    }
}
