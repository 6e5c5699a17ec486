/*
 * Keeps the open-current-app setting in step with a switch: each toggle updates the application
 * object and then persists the value.
 */
package app.settings.dialog;

import android.widget.CompoundButton;

import app.cache.types.AppStorage;
import br.com.meldedex.allinone.view.settings.SettingsActivity;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.getMyApplication().setOpenCurrentApp(isChecked);
        // Saves the value read back from the application object rather than isChecked, so storage
        // holds whatever the setter kept.
        AppStorage.INSTANCE.saveOpenCurrentApp(this.activity, this.activity.getMyApplication().getOpenCurrentApp());
    }
}
