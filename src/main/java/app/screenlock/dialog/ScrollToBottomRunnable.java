/*
 * Scrolls the password screen's parent ScrollView to its bottom with fullScroll(FOCUS_DOWN); it
 * throws if that view is missing or is not a ScrollView.
 */
package app.screenlock.dialog;

import android.view.View;
import android.widget.ScrollView;

import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity;

import br.com.meldedex.allinone.R;

public final class ScrollToBottomRunnable implements Runnable {
    public final ScreenLockPasswordActivity activity;

    public ScrollToBottomRunnable(ScreenLockPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((ScrollView)activity.findViewById(R.id.scrollview_screen_lock_password_parent)).fullScroll(View.FOCUS_DOWN);
    }
}
