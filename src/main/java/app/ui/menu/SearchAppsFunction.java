package app.ui.menu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import n.j_2;
import n.p.c.o_2;

/**
 * <b>SearchAppsFunction</b>
 * <p>
 * reference to searchAppsAndLog of {@link MainTabbedActivity}, used to search apps
 */
public final class SearchAppsFunction extends n.p.c.h implements n.p.b.a {
  /**
   * Forwards to MainTabbedActivity.runSearchAppsAndLog and always returns j_2.a.
   */
  @Override
  public Object a() {
    MainTabbedActivity.runSearchAppsAndLog((MainTabbedActivity) e);
    return j_2.a;
  }

  /**
   * The name and the "()V" descriptor below must stay in step with the method called in a().
   */
  @Override
  public final String d() {
    return "searchAppsAndLog";
  }

  @Override
  public final n.s.d e() {
    return o_2.a(MainTabbedActivity.class);
  }

  @Override
  public final String f() {
    return "searchAppsAndLog()V";
  }

  public SearchAppsFunction(MainTabbedActivity activity) {
    super(0, activity);
  }
}
