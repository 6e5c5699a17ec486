/*
 * Whenever its dialog is dismissed, calls notifyChanged on the listener that the owning
 * FilterCheckController returns.
 */
package app.favorites.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final FilterCheckController owner;

        public DialogDismissListener(FilterCheckController owner) {
            this.owner = owner;
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            owner.getListener().notifyChanged();
        }
    }
