/*
 * Button listener whose click does nothing; it holds no state, so one shared instance serves every
 * caller.
 */
package app.settings.dialog;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
