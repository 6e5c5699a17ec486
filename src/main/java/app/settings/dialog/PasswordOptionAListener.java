package app.settings.dialog;

import android.app.Dialog;
import android.view.View;

import app.ui.theme.ThemeHelper;

import n.p.c.n_2;

/**
 * Hands the host's listener a ThemeHelper built from ThemeHelper.Constants.value, then closes the
 * dialog.
 */
public final class PasswordOptionAListener implements View.OnClickListener {
    public final ThemeSelectionHolder host;
    public final n_2 dialogHolder;

    @Override
    public final void onClick(View view) {
        // runOnUiThread runs the call at once when already on the UI thread. Otherwise it posts
        // the call for later.
        this.host.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PasswordOptionAListener.this.host.listener.onItemAdded(new ThemeHelper(ThemeHelper.Constants.value));
            }
        });
        Dialog dialog = (Dialog) this.dialogHolder.d;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public PasswordOptionAListener(ThemeSelectionHolder themeSelectionHolder, n_2 dialogRef) {
        this.host = themeSelectionHolder;
        this.dialogHolder = dialogRef;
    }
}
