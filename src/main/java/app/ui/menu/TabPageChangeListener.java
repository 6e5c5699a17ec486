/*
 * Records the main pager's selected page. Each selection updates the application's current tab at
 * once and restarts a one-second delayed save to AppStorage, so quick swipes save only the last
 * page. The listener shares the activity's handler and saveTabRunnable fields to cancel and
 * replace the pending save.
 */
package app.ui.menu;

import androidx.viewpager.widget.ViewPager;

import app.cache.types.AppStorage;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
  public final MainTabbedActivity tabbedActivity;
  public final MainTabbedActivity pageActivity;

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(final int position) {
    tabbedActivity.getMyApplication().setCurrentTab(position);
    // Drops the save queued by the previous selection. For example, selecting page 1 and then page
    // 2 within a second leaves only the save of page 2.
    tabbedActivity.handler.removeCallbacks(tabbedActivity.saveTabRunnable);

    // store the selected page once the pager has rested for a second
    tabbedActivity.saveTabRunnable = new Runnable() {
      public final void run() {
        // The tab is set again before saving because the application's value may have changed
        // during the one-second delay.
        tabbedActivity.getMyApplication().setCurrentTab(position);
        // pageActivity only supplies the context for storage.
        AppStorage.INSTANCE.saveCurrentTab(pageActivity, tabbedActivity.getMyApplication().getCurrentTab());
      }
    };

    tabbedActivity.handler.postDelayed(tabbedActivity.saveTabRunnable, 1000L);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  public TabPageChangeListener(MainTabbedActivity tabbedActivity, MainTabbedActivity pageActivity) {
    this.tabbedActivity = tabbedActivity;
    this.pageActivity = pageActivity;
  }
}
