package app.ui.menu;

import android.content.Context;

import java.util.ArrayList;

import app.ui.base.BaseFragment;

import k.l.d.r;
import k.l.d.w;

import n.p.c.i;

/**
 * <b>MainPagerAdapter</b>
 * <p>
 * show fragments as tabs for MainTabbedActivity view
 */
public final class MainPagerAdapter extends w {
  /**
   * Both fields are set only after super(fm, 1) has run, since Java requires the super call first.
   */
  public final Context context;
  public final ArrayList<BaseFragment> fragments;

  @Override
  public int a() {
    // The list is stored as passed, not copied, so the caller's later changes alter this count.
    return fragments.size();
  }

  public MainPagerAdapter(Context context, ArrayList<BaseFragment> arrFragments, r fm) {
    super(fm, 1);
    if(context == null) {
      i.a("context");
      throw null;
    } else if(arrFragments == null) {
      i.a("arrFragments");
      throw null;
    } else if(fm == null) {
      i.a("fm");
      throw null;
    } else {

      this.context = context;
      this.fragments = arrFragments;
    }
  }
}
