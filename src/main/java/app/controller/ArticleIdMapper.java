package app.controller;

import app.model.article.Article;

import n.p.c.i;
import n.p.c.j_2;

/**
 * Maps an Article to its maxPages value, boxed as Integer; a null article throws.
 */
public final class ArticleIdMapper extends j_2 implements n.p.b.b {

    public static final ArticleIdMapper INSTANCE = new ArticleIdMapper();

    public ArticleIdMapper() {
        super(1);
    }

    @Override
    public Object a(Object o) {
        final Article it = (Article) o;
        if (it != null) {
            return it.getMaxPages();
        }
        i.a("it");
        throw null;
    }
}
