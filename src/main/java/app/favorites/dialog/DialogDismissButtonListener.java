/*
 * Dialog button listener that dismisses the dialog stored in a shared ObjectRef. The dialog is
 * read at click time, so the holder can be filled after the listener is built.
 */
package app.favorites.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

public final class DialogDismissButtonListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef holder;

        public DialogDismissButtonListener(Ref.ObjectRef holder) {
            this.holder = holder;
        }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Dialog dialogInstance = (Dialog)holder.element;
        // An empty holder makes the click do nothing.
        if (dialogInstance != null) {
            dialogInstance.dismiss();
        }
    }
}
