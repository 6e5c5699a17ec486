package app.ui.app;

import android.app.Activity;
import android.view.View;

import app.model.article.Article;

import kotlin.jvm.internal.Intrinsics;

/**
 * <b>AppClickListener</b>
 *
 * this listener will be executed when an app item is clicked
 * app is the clicked app item
 */
public final class AppClickListener implements View.OnClickListener {
  /**
   * app is the item this listener was built for; the click does not look it up again.
   */
  public final AppViewHolder owner;
  public final Article app;

  @Override
  public final void onClick(final View it) {
    Activity activity = owner.getActivity();
    if(activity == null) {
      Intrinsics.throwUninitializedPropertyAccessException("activity");
      throw null;
    } else {
      // The listener is called on the main thread with the clicked view and that app.
      activity.runOnUiThread(new Runnable() {
        public final void run() {
          owner.getListener().onItemClick(it, app);
        }
      });
    }
  }

  public AppClickListener(AppViewHolder owner, Article app) {
    super();
    this.owner = owner;
    this.app = app;
  }
}
