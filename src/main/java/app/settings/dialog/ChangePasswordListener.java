/*
 * Handles a dialog button that opens the screen-lock password screen in change-password mode and
 * then closes the dialog. The dialog is reached through a shared holder, not the click's own
 * argument, so the holder's element must be set once the dialog exists, or dismissal is skipped.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity;
import br.com.meldedex.allinone.view.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ChangePasswordListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Read only at click time, so the dialog can be stored into it after this listener is
     * constructed.
     */
    public final Ref.ObjectRef dialogHolder;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A null activity fails at once, before any intent is built.
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }
        // The CHANGE_PASSWORD state is passed under the key that the password activity itself
        // defines.
        ScreenLockPasswordActivity.State state = ScreenLockPasswordActivity.State.CHANGE_PASSWORD;
        Intent intent = new Intent(activity, ScreenLockPasswordActivity.class);
        intent.putExtra(ScreenLockPasswordActivity.Companion.getSTATE_KEY(), state);
        activity.startActivity(intent);
        // Dismissal comes after the launch; a null element just skips it.
        Dialog dialog = (Dialog) this.dialogHolder.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ChangePasswordListener(SettingsActivity settingsActivity, Ref.ObjectRef dialogRef) {
        this.activity = settingsActivity;
        this.dialogHolder = dialogRef;
    }
}
