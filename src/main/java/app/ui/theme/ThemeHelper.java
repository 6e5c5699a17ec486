/*
 * Applies one of three grey background colors, chosen by the int theme mode fixed at construction,
 * to a layout and, when an Activity is given, to that activity's status bar. applyTheme
 * null-checks the context and layout, resolves the color resource through getBackgroundColorRes
 * and sets the color on the layout. It then passes the same resource id to applyStatusBarColor, so
 * the layout and status bar always match.
 */
package app.ui.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import br.com.meldedex.allinone.R;

import app.util.UtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeHelper {

    public final int themeMode;

    public ThemeHelper(final int themeMode) {
        this.themeMode = themeMode;
    }

    public final void applyTheme(Context context, Activity activity, ViewGroup layoutBackground) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (layoutBackground == null) {
            Intrinsics.checkNotNullParameter(layoutBackground, "layoutBackground");
            throw null;
        }
        int backgroundResourceId = getBackgroundColorRes();
        layoutBackground.setBackgroundColor(UtilsKt.getColor(context, backgroundResourceId));

        // A null activity is allowed, and in that case only the layout is colored.
        if (activity != null) {
            applyStatusBarColor(activity, getBackgroundColorRes());
        }
    }

    public final void applyStatusBarColor(Activity activity, int backgroundResourceId) {
        // Below Lollipop the status bar is left as it is. setStatusBarColor only takes effect when
        // the window draws system bar backgrounds and the translucent status flag is cleared, so
        // the two flag changes must come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = activity.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "activity.window");
            window.setStatusBarColor(UtilsKt.getColor(activity, backgroundResourceId));
        }
    }

    public final int getBackgroundColorRes() {
        int backgroundResourceId;
        // Mode 0 (Constants.value) gives the light color, 1 medium and 2 dark; any other value,
        // for example 7, falls back to medium.
        if (themeMode == Constants.value) {
            backgroundResourceId = R.color.grey_background_light;
        } else if (themeMode == 1) {
            backgroundResourceId = R.color.grey_background_medium;
        } else if (themeMode == 2) {
            backgroundResourceId = R.color.grey_background_dark;
        } else {
            backgroundResourceId = R.color.grey_background_medium;
        }

        return backgroundResourceId;
    }

    public static final class Constants {

        public static final int value = 0;

        public static final Constants INSTANCE = new Constants();
    }


}
