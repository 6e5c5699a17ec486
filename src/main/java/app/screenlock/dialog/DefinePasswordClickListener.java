/*
 * Handles the define-password option of the screen-lock choice dialog. It logs 'define_password',
 * delivers a Level built from 2 to the owner's listener, then dismisses the dialog kept in the
 * shared ObjectRef if one is set.
 */
package app.screenlock.dialog;

import android.app.Dialog;
import android.view.View;

import app.model.level.Level;
import analytics.FirebaseLogger;

import kotlin.jvm.internal.Ref;

public final class DefinePasswordClickListener implements View.OnClickListener {
    public final Ref.ObjectRef dialog;
    public final AppContextHolder owner;

        public DefinePasswordClickListener(AppContextHolder owner, Ref.ObjectRef holder) {
            this.owner = owner;
            this.dialog = holder;
        }

        @Override
        public final void onClick(View it) {
            FirebaseLogger.logScreenLockOption(owner.context,"define_password");
            // runOnUiThread runs the callback at once when already on the UI thread and queues it
            // otherwise.
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    owner.listener.onScreenLockChosen(new Level(2));
                }
            });
            Dialog dialogInst = (Dialog)dialog.element;
            if (dialogInst != null) {
                dialogInst.dismiss();
            }
        }
    }
