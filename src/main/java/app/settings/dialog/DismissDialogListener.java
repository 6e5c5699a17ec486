package app.settings.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import n.p.c.n_2;

/**
 * Closes whatever dialog the shared holder points to. If the holder is still empty when clicked,
 * nothing happens.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final n_2 dialogHolder;

    public DismissDialogListener(n_2 dialogRef) {
        this.dialogHolder = dialogRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Dialog dialog = (Dialog) this.dialogHolder.d;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
