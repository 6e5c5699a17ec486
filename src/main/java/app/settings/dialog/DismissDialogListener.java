/*
 * Closes whichever dialog is stored in the shared holder when a button is clicked, ignoring the
 * click's own dialog argument and which button was pressed.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef dialogHolder;

    public DismissDialogListener(Ref.ObjectRef dialogRef) {
        this.dialogHolder = dialogRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Read at click time; if nothing has been stored yet, the click does nothing.
        Dialog dialog = (Dialog) this.dialogHolder.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
