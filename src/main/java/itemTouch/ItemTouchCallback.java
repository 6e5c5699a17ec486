package itemTouch;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import br.com.meldedex.allinone.app.MyApplication;

import k.s.d.j_2;

import n.p.c.i;

public final class ItemTouchCallback extends j_2.d {
  public final Activity activity;
  public final MyApplication myApplication;
  /**
   * Not final, so the move listener can be replaced after construction.
   */
  public ItemMoveListener callback;

  /**
   * Always false.
   */
  @Override
  public boolean e() {
    return false;
  }

  /**
   * Returns the same flags for every holder and list; only the null checks vary.
   */
  @Override
  public int b(RecyclerView recyclerView, RecyclerView.c0 viewHolder) {

    if (recyclerView == null) {
      i.a("recyclerView");
      throw null;
    }
    if (viewHolder == null) {
      i.a("viewHolder");
      throw null;
    }

    // specify what movements are allowed here.
    return 3342336;
  }

  /**
   * Does nothing except reject a null holder.
   */
  @Override
  public void a(RecyclerView.c0 viewHolder, int direction) {
    if(viewHolder == null) {
      i.a("viewHolder");
      throw null;
    }
  }

  /**
   * Checks the arguments in order and stores them only after all three pass; a null one always
   * ends in an exception.
   */
  public ItemTouchCallback(Activity activity, MyApplication myApplication, ItemMoveListener callbackItemTouch) {
    super();
    if (activity == null) {
      i.a("activity");
      throw null;
    } else if (myApplication == null) {
      i.a("myApplication");
      throw null;
    } else if (callbackItemTouch == null) {
      i.a("callbackItemTouch");
      throw null;
    } else {
      this.activity = activity;
      this.myApplication = myApplication;
      this.callback = callbackItemTouch;
    }
  }
}
