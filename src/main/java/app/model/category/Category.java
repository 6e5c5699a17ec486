package app.model.category;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Category implements Serializable {

    public final int id;
    public final String name;
    public final int icon;
    public final Integer background;
    public int sortWeight;

    // Each set bit of mask replaces the matching argument with its default value
    public Category(int id, String name, int icon, Integer background, int sortWeight, int mask) {
        // Only bits 8 and 16 are read, so id, name and icon always come from the arguments.
        background = (mask & 8) != 0 ? null : background;
        // A defaulted weight is 1000.
        sortWeight = (mask & 16) != 0 ? 1000 : sortWeight;
        // name has no default, so a null name always makes the constructor throw.
        if (name == null) {
            Intrinsics.checkNotNullParameter(name, "name");
            throw null;
        }
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.background = background;
        this.sortWeight = sortWeight;
    }

    // The weight takes its default (mask 16).
    public Category(int id, String name, int icon, int background) {
        this(id, name, icon, background, 0, 16);
    }

    public final Integer getBackground() {
        return this.background;
    }

    public final void setSortWeight(int i) {
        this.sortWeight = i;
    }
}
