/*
 * Serializable, mutable article record holding an id, name, url, icon, category ids, read
 * statistics, a favorite flag and two priorities. The twelve-argument constructor emulates default
 * arguments: each mask bit, from 1 for id up to 0x400 for favoritesPriority, swaps in a default
 * before name, url and categoryIds are null-checked. The other two constructors delegate to it
 * with fixed masks. DateDescComparator sorts articles by lastRead and DateMapper reads created,
 * and both dates default to null.
 */
package app.model.article;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class Article implements Serializable {

    public int id;
    public String name;
    public String url;
    public int icon;
    public ArrayList<Integer> categoryIds;
    public int readCount;
    public Date lastRead;
    public boolean favorite;
    public Date created;
    public int priority;
    public int favoritesPriority;

    // Each set bit of mask replaces the matching argument with its default value
    public Article(int id, String name, String url, int icon, ArrayList<Integer> categoryIds, int readCount, Date lastRead, boolean favorite, Date created, int priority, int favoritesPriority, int mask) {
        id = (mask & 1) != 0 ? 0 : id;
        name = (mask & 2) != 0 ? "" : name;
        url = (mask & 4) != 0 ? "" : url;
        icon = (mask & 8) != 0 ? 0 : icon;
        categoryIds = (mask & 0x10) != 0 ? new ArrayList<>() : categoryIds;
        readCount = (mask & 0x20) != 0 ? 0 : readCount;
        lastRead = (mask & 0x40) != 0 ? null : lastRead;
        favorite = (mask & 0x80) != 0 ? false : favorite;
        created = (mask & 0x100) != 0 ? null : created;
        // priority and favoritesPriority default to 1000, not 0.
        priority = (mask & 0x200) != 0 ? 1000 : priority;
        favoritesPriority = (mask & 0x400) != 0 ? 1000 : favoritesPriority;
        // The checks run after defaulting, so a null name masked by bit 2 becomes "" and passes,
        // while an unmasked null name, url or categoryIds throws through checkNotNullParameter.
        if (name == null) {
            Intrinsics.checkNotNullParameter(name, "name");
            throw null;
        }
        if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }
        if (categoryIds == null) {
            Intrinsics.checkNotNullParameter(categoryIds, "arrCategoryId");
            throw null;
        }
        this.id = id;
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.categoryIds = categoryIds;
        this.readCount = readCount;
        this.lastRead = lastRead;
        this.favorite = favorite;
        this.created = created;
        this.priority = priority;
        this.favoritesPriority = favoritesPriority;
    }

    // The counters, dates and orders take their defaults (mask 0x7E0).
    public Article(int id, String name, String url, int icon, ArrayList<Integer> categoryIds) {
        // Because 0x7E0 sets bits 0x20 through 0x400, the 0 passed for each priority is discarded
        // and both become 1000. Bits 1 through 0x10 are clear, so the five given arguments are
        // kept, and a null name or url still throws.
        this(id, name, url, icon, categoryIds, 0, null, false, null, 0, 0, 0x7E0);
    }

    public Article() {
        // 2047 is 0x7FF, with all eleven bits set, so every field takes its default: name "",
        // empty categoryIds, priority and favoritesPriority 1000, and null dates.
        this(0, null, null, 0, null, 0, null, false, null, 0, 0, 2047);
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getFavoritesPriority() {
        return this.favoritesPriority;
    }

    public final void setPriority(int i) {
        this.priority = i;
    }
}
