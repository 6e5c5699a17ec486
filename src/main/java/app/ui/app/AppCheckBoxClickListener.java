/*
 * Handles a click on an app row's checkbox. It flips the checked state at once, then posts a task
 * to the owner's activity that reports the clicked view, the article and the current state to the
 * holder's listener. The activity must be set before any click, or an uninitialized-property
 * exception is thrown.
 */
package app.ui.app;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import app.model.article.Article;

import kotlin.jvm.internal.Intrinsics;

/**
 * <b>AppCheckBoxClickListener</b>
 *
 * toggles the checkbox of an app item when clicked and passes the new state to the listener
 */
public final class AppCheckBoxClickListener implements View.OnClickListener {
  public final AppViewHolder owner;
  public final CheckBox checkBox;
  public final Article app;

  @Override
  public final void onClick(final View it) {
    Intrinsics.checkNotNullExpressionValue(checkBox, "checkBoxApp");
    // The posted task reads isChecked() again when it runs rather than capturing this value. If a
    // second click flips the box before the task runs, both reports carry the later state.
    checkBox.setChecked(!checkBox.isChecked());

    Activity activity = owner.getActivity();
    if(activity == null) {
      Intrinsics.throwUninitializedPropertyAccessException("activity");
      throw null;
    } else {

      activity.runOnUiThread(new Runnable() {
        public final void run() {
          Intrinsics.checkNotNullExpressionValue(it, "it");
          owner.getListener().onItemCheck(it, app, checkBox.isChecked());
        }
      });
    }
  }

  public AppCheckBoxClickListener(AppViewHolder owner, CheckBox checkBox, Article app) {
    super();
    this.owner = owner;
    this.checkBox = checkBox;
    this.app = app;
  }
}
