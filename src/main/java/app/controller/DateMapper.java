package app.controller;

import app.model.article.Article;

import n.p.c.i;
import n.p.c.j_2;

/**
 * Maps an Article to its created date, which may be null when defaulted.
 */
public final class DateMapper extends j_2 implements n.p.b.b {

    public static final DateMapper INSTANCE = new DateMapper();

    public DateMapper() {
        super(1);
    }

    @Override
    public Object a(Object o) {
        final Article it = (Article) o;
        if (it != null) {
            return it.created;
        }
        i.a("it");
        throw null;
    }

}
