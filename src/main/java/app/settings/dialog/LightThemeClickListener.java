/*
 * A click on this option runs the host listener's onThemeSelected with a ThemeHelper built from
 * ThemeHelper.Constants.value, then dismisses the dialog held in the shared reference. The dialog
 * is taken from the holder only when the click happens, so the holder can be filled after
 * construction.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.view.View;

import app.ui.theme.ThemeHelper;

import kotlin.jvm.internal.Ref;

/**
 * Hands the host's listener a ThemeHelper built from ThemeHelper.Constants.value, then closes the
 * dialog.
 */
public final class LightThemeClickListener implements View.OnClickListener {
    public final ThemeSelectionHolder host;
    /**
     * A mutable box shared with whoever builds the dialog. Its element is cast to Dialog when a
     * click arrives.
     */
    public final Ref.ObjectRef dialogHolder;

    @Override
    public final void onClick(View view) {
        // runOnUiThread runs the call at once when already on the UI thread. Otherwise it posts
        // the call for later.
        this.host.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LightThemeClickListener.this.host.listener.onThemeSelected(new ThemeHelper(ThemeHelper.Constants.value));
            }
        });
        // Dismissal happens in the same click whether the listener call already ran or was posted,
        // so the dialog can close before a posted call runs.
        Dialog dialog = (Dialog) this.dialogHolder.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public LightThemeClickListener(ThemeSelectionHolder themeSelectionHolder, Ref.ObjectRef dialogRef) {
        this.host = themeSelectionHolder;
        this.dialogHolder = dialogRef;
    }
}
