/*
 * Reports one drag move to the ItemTouchCallback's current listener. Both adapter positions are
 * read only when the runnable runs, so they reflect the adapter at that moment rather than when
 * the move was detected.
 */
package itemTouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <b> ItemMoveRunnable </b><p>
 * helper class to run an action on itemMove
 */
public final class ItemMoveRunnable implements Runnable {
    public final ItemTouchCallback callback;
    public final RecyclerView.ViewHolder fromHolder;
    public final RecyclerView.ViewHolder toHolder;

    public final void run() {
        // Either position can be RecyclerView.NO_POSITION (-1) if that holder has left the adapter
        // by the time this runs.
        callback.callback.onItemMove(fromHolder.getAdapterPosition(), toHolder.getAdapterPosition());
    }

    public ItemMoveRunnable(ItemTouchCallback callback, RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder toHolder) {
        this.callback = callback;
        this.fromHolder = fromHolder;
        this.toHolder = toHolder;
    }
}
