/*
 * A no-argument Kotlin function object bound to the main tabbed activity. Each invoke hides the
 * soft keyboard for that screen's search field through the keyboard-visibility library's UIUtil.
 * It keeps no state besides the activity, so calling it again just hides the keyboard again. The
 * class is raw-typed, so callers get Unit back as Object.
 */
package app.ui.menu;

import br.com.meldedex.allinone.R;
import br.com.meldedex.allinone.view.customView.SearchEditText;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * <b>HideKeyboardFunction</b>
 * <p>
 * lambda that hides the keyboard from the search field of MainTabbedActivity
 */
public final class HideKeyboardFunction extends Lambda implements Function0 {
  public final MainTabbedActivity activity;

  /**
   * Looks up the search field by id on every run. The view must be a SearchEditText, or the cast
   * throws.
   */
  @Override
  public Object invoke() {

    UIUtil.hideKeyboard(activity, (SearchEditText) activity.findViewById(R.id.searchedittext_main_tabbed));

    return Unit.INSTANCE;
  }

  public HideKeyboardFunction(MainTabbedActivity activity) {
    // An arity of 0 tells Kotlin's Lambda base that invoke takes no arguments.
    super(0);
    this.activity = activity;
  }
}
