/*
 * Handles the no-password option of the screen-lock choice dialog. It logs 'none', delivers a
 * Level built from Level.Constants.value to the owner's listener on the UI thread, then dismisses
 * the dialog in the shared ObjectRef.
 */
package app.screenlock.dialog;

import android.app.Dialog;
import android.view.View;

import app.model.level.Level;
import analytics.FirebaseLogger;

import kotlin.jvm.internal.Ref;

public final class NoPasswordChoiceClickListener implements View.OnClickListener {
    public final Ref.ObjectRef dialog;
    public final AppContextHolder owner;

        public NoPasswordChoiceClickListener(AppContextHolder owner, Ref.ObjectRef holder) {
            this.owner = owner;
            this.dialog = holder;
        }

        @Override
        public final void onClick(View it) {
            FirebaseLogger.logScreenLockOption(owner.context,"none");
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    owner.listener.onScreenLockChosen(new Level(Level.Constants.value));
                }
            });
            // The holder may still be empty, in which case nothing is dismissed.
            Dialog dialogInst = (Dialog)dialog.element;
            if (dialogInst != null) {
                dialogInst.dismiss();
            }
        }
    }
