package itemTouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <b> ItemMoveRunnable </b><p>
 * helper class to run an action on itemMove
 */
public final class ItemMoveRunnable implements Runnable {
    public final ItemTouchCallback callback;
    public final RecyclerView.c0 fromHolder;
    public final RecyclerView.c0 toHolder;

    /**
     * Both positions are read from the holders when run() executes, not when this runnable is
     * built.
     */
    public final void run() {
        // The call goes to whatever listener callback.callback holds when this runs.
        callback.callback.onItemMove(fromHolder.c(), toHolder.c());
    }

    public ItemMoveRunnable(ItemTouchCallback callback, RecyclerView.c0 fromHolder, RecyclerView.c0 toHolder) {
        this.callback = callback;
        this.fromHolder = fromHolder;
        this.toHolder = toHolder;
    }
}
