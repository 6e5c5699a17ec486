/*
 * Handles the system option of the screen-lock choice dialog. It logs 'system', passes a Level
 * built from 1 to the owner's listener on the UI thread, then dismisses the dialog held in the
 * ObjectRef.
 */
package app.screenlock.dialog;

import android.app.Dialog;
import android.view.View;

import app.model.level.Level;
import analytics.FirebaseLogger;

import kotlin.jvm.internal.Ref;

public final class SystemChoiceClickListener implements View.OnClickListener {
    public final Ref.ObjectRef dialog;
    public final AppContextHolder owner;

        public SystemChoiceClickListener(AppContextHolder owner, Ref.ObjectRef holder) {
            this.owner = owner;
            this.dialog = holder;
        }

        @Override
        public final void onClick(View it) {
            FirebaseLogger.logScreenLockOption(owner.context,"system");
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    owner.listener.onScreenLockChosen(new Level(1));
                }
            });
            // The dialog is read only now, so a holder filled after construction still works; if
            // it is empty, nothing is dismissed.
            Dialog dialogInst = (Dialog)dialog.element;
            if (dialogInst != null) {
                dialogInst.dismiss();
            }
        }
    }
