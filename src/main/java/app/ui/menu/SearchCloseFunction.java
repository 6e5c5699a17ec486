package app.ui.menu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import n.j_2;
import n.p.c.o_2;

/**
 * <b>SearchCloseFunction</b>
 * <p>
 * this function will trigger onSearchEditTextCloseMethod function from MainTabbedActivity
 */
public final class SearchCloseFunction extends n.p.c.h implements n.p.b.a {
  /**
   * Forwards to MainTabbedActivity.runSearchEditTextCloseMethod; the cast needs e to be a
   * MainTabbedActivity.
   */
  @Override
  public Object a() {
    MainTabbedActivity.runSearchEditTextCloseMethod((MainTabbedActivity) e);
    return j_2.a;
  }

  /**
   * Keep this name and the "()V" descriptor in step with that method.
   */
  @Override
  public final String d() {
    return "onSearchEditTextCloseMethod";
  }

  @Override
  public final n.s.d e() {
    return o_2.a(MainTabbedActivity.class);
  }

  @Override
  public final String f() {
    return "onSearchEditTextCloseMethod()V";
  }

  public SearchCloseFunction(MainTabbedActivity activity) {
    super(0, activity);
  }
}
