package app.ui.menu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import n.j_2;
import n.p.c.o_2;

/**
 * <b>SearchFocusFunction</b>
 * <p>
 * reference to onSearchEditTextFocusChanged of MainTabbedActivity, run when the focus of the search field changes
 */
public final class SearchFocusFunction extends n.p.c.h implements n.p.b.b {
  /**
   * p1 must be a Boolean. A null p1 fails on unboxing with NullPointerException.
   */
  @Override
  public Object a(Object p1) {
    boolean hasFocus = (Boolean) p1;
    MainTabbedActivity.runSearchEditTextFocusChanged((MainTabbedActivity) e, hasFocus);
    return j_2.a;
  }

  /**
   * d() and f() must match the target's name and its JVM descriptor, which takes a boolean and
   * returns void.
   */
  @Override
  public final String d() {
    return "onSearchEditTextFocusChanged";
  }

  @Override
  public final n.s.d e() {
    return o_2.a(MainTabbedActivity.class);
  }

  @Override
  public final String f() {
    return "onSearchEditTextFocusChanged(Z)V";
  }

  public SearchFocusFunction(MainTabbedActivity activity) {
    super(1, activity);
  }
}
