/*
 * Pairs a list entry's payload with an integer view type; ItemType lists named numeric codes for
 * such types.
 */
package app.ui.base;

public final class ItemModel {

    public final Object data;
    public final int viewType;

    public enum ItemType {
        ITEM(0),
        ITEM2(1),
        ITEM_GRID(2),
        ITEM_GRID2(2),
        SECTION(4),
        EMPTY(5);

        public final int code;

        ItemType(int code) {
            this.code = code;
        }
    }

    public ItemModel(Object data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }
}
