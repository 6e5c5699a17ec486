/*
 * Recolors an alert dialog's buttons and title divider when it is shown, because getButton returns
 * null before the dialog has been created. Each of the three button types gets its own color,
 * passed in as a resource id and resolved through the context; any button the dialog lacks is
 * skipped. The listener has to be set as the dialog's show listener before show is called, or it
 * never runs.
 */
package app.util2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.util.UtilsKt;
import br.com.meldedex.allinone.R;

import kotlin.jvm.internal.Intrinsics;

public final class AlertDialogColorizer implements DialogInterface.OnShowListener {
    public final Context           context;
    public final AlertDialog       dialog;
    /**
     * Color resource ids, not color values; they are resolved only when the dialog shows.
     */
    public final int               negativeColor;
    public final int               neutralColor;
    public final int               positiveColor;

    public AlertDialogColorizer(Context context, AlertDialog dialog, int positiveColor, int negativeColor, int neutralColor) {
        this.context = context;
        this.dialog = dialog;
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
        this.neutralColor = neutralColor;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View view;
        // Throws under the name alert if the stored dialog is null, before any button lookup.
        Intrinsics.checkNotNullExpressionValue(this.dialog, "alert");
        if (this.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTextColor(UtilsKt.getColor(this.context, this.positiveColor));
        }
        Intrinsics.checkNotNullExpressionValue(this.dialog, "alert");
        if (this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            Button button = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(UtilsKt.getColor(this.context, this.negativeColor));
        }
        Intrinsics.checkNotNullExpressionValue(this.dialog, "alert");
        if (this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
            Button button = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            button.setTextColor(UtilsKt.getColor(this.context, this.neutralColor));
        }
        AlertDialog alertDialog = this.dialog;
        Intrinsics.checkNotNullExpressionValue(alertDialog, "alert");
        // Looks up the platform title divider by name at run time; when the lookup yields null,
        // the divider step is skipped.
        view = alertDialog.findViewById(alertDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (view != null) {
            // The divider always takes colorPrimary, not one of the constructor's colors.
            view.setBackgroundColor(UtilsKt.getColor(this.context, R.color.colorPrimary));
        }
    }
}
