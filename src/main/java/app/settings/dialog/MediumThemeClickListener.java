/*
 * A click on this theme option passes ThemeHelper(1) to the host listener's onThemeSelected on the
 * host activity's UI thread, then dismisses the dialog kept in the Ref.ObjectRef. The dialog is
 * read when the click comes in, so the holder may be set after this listener exists.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.view.View;

import app.ui.theme.ThemeHelper;

import kotlin.jvm.internal.Ref;

/**
 * Same flow as the other option listeners. Only the value 1 passed to ThemeHelper differs.
 */
public final class MediumThemeClickListener implements View.OnClickListener {
    public final ThemeSelectionHolder host;
    /**
     * A box read at click time. Its element must be a Dialog or null, or the cast fails.
     */
    public final Ref.ObjectRef dialogHolder;

    @Override
    public final void onClick(View view) {
        // Because onClick already runs on the UI thread, the listener is told of the choice before
        // the dialog is dismissed.
        this.host.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MediumThemeClickListener.this.host.listener.onThemeSelected(new ThemeHelper(1));
            }
        });
        // Dismissal does not depend on the listener call. An empty holder leaves the dialog open.
        Dialog dialog = (Dialog) this.dialogHolder.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public MediumThemeClickListener(ThemeSelectionHolder themeSelectionHolder, Ref.ObjectRef dialogRef) {
        this.host = themeSelectionHolder;
        this.dialogHolder = dialogRef;
    }
}
