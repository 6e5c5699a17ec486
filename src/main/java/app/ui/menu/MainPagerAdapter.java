package app.ui.menu;

import android.content.Context;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * <b>MainPagerAdapter</b>
 * <p>
 * show fragments as tabs for MainTabbedActivity view
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
  /**
   * Both fields are set only after super(fm, behavior) has run, since Java requires the super call first.
   */
  public final Context context;
  public final ArrayList<BaseFragment> fragments;

  @Override
  public int getCount() {
    // The list is stored as passed, not copied, so the caller's later changes alter this count.
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  /**
   * Each fragment names its tab with the string resource in selectedTabId.
   */
  @Override
  public CharSequence getPageTitle(int position) {
    Integer titleId = fragments.get(position).getSelectedTabId();
    return titleId == null ? null : context.getString(titleId);
  }

  public MainPagerAdapter(Context context, ArrayList<BaseFragment> arrFragments, FragmentManager fm) {
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    if(context == null) {
      Intrinsics.checkNotNullParameter(context, "context");
      throw null;
    } else if(arrFragments == null) {
      Intrinsics.checkNotNullParameter(arrFragments, "arrFragments");
      throw null;
    } else if(fm == null) {
      Intrinsics.checkNotNullParameter(fm, "fm");
      throw null;
    } else {

      this.context = context;
      this.fragments = arrFragments;
    }
  }
}
