/*
 * Sets up drag-only reordering for a RecyclerView. Swiping is turned off, and dragging is allowed
 * up, down, start and end. Each accepted move is posted to the activity's UI thread as an
 * ItemMoveRunnable, which forwards the from and to positions to the ItemMoveListener.
 */
package itemTouch;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.meldedex.allinone.app.MyApplication;

import kotlin.jvm.internal.Intrinsics;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {
  public final Activity activity;
  public final MyApplication myApplication;
  /**
   * Not final, so the listener can be swapped; ItemMoveRunnable reads this field when it runs, not
   * when it is posted.
   */
  public ItemMoveListener callback;

  @Override
  public boolean isItemViewSwipeEnabled() {
    // With swiping disabled, onSwiped is not expected to act, and it only checks its argument for
    // null.
    return false;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

    if (recyclerView == null) {
      Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
      throw null;
    }
    if (viewHolder == null) {
      Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
      throw null;
    }

    // specify what movements are allowed here.
    return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
  }

  /**
   * The listener gets both positions on the UI thread; the move is always accepted.
   */
  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    // Returns true before the listener has run, since the runnable is only queued here. The data
    // and the shown order stay in step only if onItemMove moves the item in the adapter.
    activity.runOnUiThread(new ItemMoveRunnable(this, viewHolder, target));
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    if(viewHolder == null) {
      Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
      throw null;
    }
  }

  public ItemTouchCallback(Activity activity, MyApplication myApplication, ItemMoveListener callbackItemTouch) {
    super();
    // Each argument is checked in order, and the first null one throws a NullPointerException
    // naming it before any field is set.
    if (activity == null) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      throw null;
    } else if (myApplication == null) {
      Intrinsics.checkNotNullParameter(myApplication, "myApplication");
      throw null;
    } else if (callbackItemTouch == null) {
      Intrinsics.checkNotNullParameter(callbackItemTouch, "callbackItemTouch");
      throw null;
    } else {
      this.activity = activity;
      this.myApplication = myApplication;
      this.callback = callbackItemTouch;
    }
  }
}
