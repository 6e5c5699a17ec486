/*
 * Colors the negative button of the owner's dialog dark red when it is shown. The button is looked
 * up in onShow because an AlertDialog creates its buttons only when shown. If owner.dialog is
 * still null then, nothing happens.
 */
package app.web.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import app.util.UtilsKt;

import br.com.meldedex.allinone.R;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final BrowserChromeClient owner;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.owner.dialog;
        if (alertDialog != null) {
            Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (button != null) {
                button.setTextColor(UtilsKt.getColor(this.owner.context, R.color.dark_red));
            }
        }
    }

    public DialogShowListener(BrowserChromeClient owner) {
        this.owner = owner;
    }
}
