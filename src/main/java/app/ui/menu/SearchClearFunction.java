package app.ui.menu;

import app.ResourceIds;
import br.com.meldedex.allinone.view.customView.SearchEditText;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import k.v.y;

import n.p.c.j_2;

/**
 * <b>SearchClearFunction</b>
 * <p>
 * lambda that passes MainTabbedActivity and its search field to y.a
 */
public final class SearchClearFunction extends j_2 implements n.p.b.a {
  public final MainTabbedActivity activity;

  /**
   * Looks up the search field by id on every run. The view must be a SearchEditText, or the cast
   * throws.
   */
  @Override
  public Object a() {

    y.a(activity, (SearchEditText) activity.findCachedViewById(ResourceIds.searchedittext_main_tabbed));

    return n.j_2.a;
  }

  public SearchClearFunction(MainTabbedActivity activity) {
    super(0);
    this.activity = activity;
  }
}
