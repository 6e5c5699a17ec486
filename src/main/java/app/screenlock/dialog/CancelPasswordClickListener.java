/*
 * Dialog button listener that only records the 'cancel' screen-lock choice through FirebaseLogger,
 * using the owner's context; it closes nothing itself.
 */
package app.screenlock.dialog;

import android.content.DialogInterface;

import analytics.FirebaseLogger;

public final class CancelPasswordClickListener implements DialogInterface.OnClickListener {
    public CancelPasswordClickListener(AppContextHolder owner) {
        this.owner = owner;
    }

    public final AppContextHolder owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            FirebaseLogger.logScreenLockOption(owner.context,"cancel");
        }
    }
