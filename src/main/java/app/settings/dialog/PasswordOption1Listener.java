package app.settings.dialog;

import android.app.Dialog;
import android.view.View;

import app.ui.theme.ThemeHelper;

import n.p.c.n_2;

/**
 * Same flow as the other option listeners. Only the value 1 passed to ThemeHelper differs.
 */
public final class PasswordOption1Listener implements View.OnClickListener {
    public final ThemeSelectionHolder host;
    public final n_2 dialogHolder;

    @Override
    public final void onClick(View view) {
        this.host.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PasswordOption1Listener.this.host.listener.onItemAdded(new ThemeHelper(1));
            }
        });
        // Dismissal does not depend on the listener call. An empty holder leaves the dialog open.
        Dialog dialog = (Dialog) this.dialogHolder.d;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public PasswordOption1Listener(ThemeSelectionHolder themeSelectionHolder, n_2 dialogRef) {
        this.host = themeSelectionHolder;
        this.dialogHolder = dialogRef;
    }
}
