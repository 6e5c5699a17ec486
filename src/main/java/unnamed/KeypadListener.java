/*
 * One listener instance serves each keypad key, and the id fixed at construction picks the action.
 * Digits go through the activity's static appendDigit, and backspace edits the password field's
 * text in place.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import br.com.meldedex.allinone.R;
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity;

/**
 * The click handlers of the PIN keypad. Ids 2 to 10 type the digits 0 to 8, id 0 types 9
 * and id 1 is the backspace, which deletes the last character of the password field.
 */
public final class KeypadListener implements View.OnClickListener {

    public final int id;
    public final ScreenLockPasswordActivity activity;

    @Override
    public final void onClick(View it) {
        // Only 0 to 10 are valid. Any other id throws a NullPointerException.
        if (id == 0) {
            ScreenLockPasswordActivity.appendDigit(this.activity, 9);
        } else if (id == 1) {
            // getText returns the field's live Editable, so deleting from it updates the field
            // directly with no setText call.
            Editable text = ((EditText) this.activity.findViewById(R.id.edittext_screen_lock_password)).getText();
            // An empty field is left as it is.
            if (text.length() > 0) {
                // Deleting the range from length-1 to length removes exactly the last character,
                // so "1234" becomes "123".
                text.delete(text.length() - 1, text.length());
            }
        } else if (id >= 2 && id <= 10) {
            // Subtracting 2 maps id 2 to digit 0 and id 10 to digit 8. For example, id 7 types 5.
            ScreenLockPasswordActivity.appendDigit(this.activity, id - 2);
        } else {
            throw null;
        }
    }

    public KeypadListener(int id, ScreenLockPasswordActivity activity) {
        this.id = id;
        this.activity = activity;
    }
}
