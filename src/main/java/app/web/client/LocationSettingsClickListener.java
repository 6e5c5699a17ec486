/*
 * Dialog button handler that opens the system location settings screen through the owner's
 * context; which button fired it is ignored.
 */
package app.web.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {

    public final BrowserChromeClient owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.owner.context.startActivity(intent);
    }

    public LocationSettingsClickListener(BrowserChromeClient owner) {
        this.owner = owner;
    }
}
