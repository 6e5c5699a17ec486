/*
 * Serializable record of a count, a size, start and end dates and an archived flag. The
 * no-argument constructor passes mask 31, which sets all five bits, so every field becomes zero,
 * false or null.
 */
package app.model.history;

import java.io.Serializable;
import java.util.Date;

public final class History implements Serializable {

    public int count;
    public int size;
    public Date startDate;
    public boolean archived;
    public Date endDate;

    public History() {
        this(0, 0, null, false, null, 31);
    }

    // Each set bit of i replaces the matching argument with its default value
    public History(int count, int size, Date startDate, boolean archived, Date endDate, int i) {
        // Bits 1, 2, 4, 8 and 16 match count, size, startDate, archived and endDate in order; for
        // example, i = 5 resets only count and startDate.
        count = (i & 1) != 0 ? 0 : count;
        size = (i & 2) != 0 ? 0 : size;
        startDate = (i & 4) != 0 ? null : startDate;
        archived = (i & 8) != 0 ? false : archived;
        endDate = (i & 16) != 0 ? null : endDate;
        this.count = count;
        this.size = size;
        this.startDate = startDate;
        this.archived = archived;
        this.endDate = endDate;
    }

    public final int getCount() {
        return this.count;
    }
}
