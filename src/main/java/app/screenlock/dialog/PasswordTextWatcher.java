/*
 * Drives the PIN screen's input: after every edit it shows or hides the backspace button, and once
 * the text reaches PASSWORD_LENGTH it acts on the activity's state. Defining or replacing a PIN
 * opens a new instance of the same activity in CONFIRM_PASSWORD state carrying the first entry.
 * Confirming compares both entries and persists the lock, while unlocking and changing check the
 * entry against the stored password. Each mismatch clears the field and shows a message, and
 * beforeTextChanged clears that message again on the next keystroke.
 */
package app.screenlock.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.meldedex.allinone.R;
import br.com.meldedex.allinone.app.MyApplication;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity;

import app.cache.types.AppStorage;
import app.model.article.Article;
import app.model.level.Level;
import app.presenter.AppPresenter;

public final class PasswordTextWatcher implements TextWatcher {
    public final ScreenLockPasswordActivity activity;

    public PasswordTextWatcher(ScreenLockPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Holds the outcome of the current state's check; it starts false, so a branch that never
        // assigns it counts as a failure.
        boolean result = false;
        Intent intent;
        // Empty text hides backspace with View.INVISIBLE, so the button keeps its place in the
        // layout.
        if (String.valueOf(text).length() == 0) {

            ImageButton imageButton = activity.findViewById(R.id.imagebutton_backspace);
            imageButton.setVisibility(View.INVISIBLE);
        } else {
            ImageButton imageButton = activity.findViewById(R.id.imagebutton_backspace);
            imageButton.setVisibility(View.VISIBLE);
        }
        // A full-length PIN was entered; act according to the screen's state.
        if (String.valueOf(text).length() == ScreenLockPasswordActivity.Companion.getPASSWORD_LENGTH()) {
            // Revealed once the entry is complete; nothing in this watcher hides it again.
            LinearLayout layout = activity.findViewById(R.id.layout_over_keyboard);
            layout.setVisibility(View.VISIBLE);
            // Each case rereads the field through its EditText instead of using the Editable
            // argument.
            switch (activity.getState()) {
                case NEW_PASSWORD: case DEFINE_PASSWORD: {

                    EditText editText = activity.findViewById(R.id.edittext_screen_lock_password);
                    String password = editText.getText().toString();
                    result = password.length() == ScreenLockPasswordActivity.Companion.getPASSWORD_LENGTH();

                    // This branch handles a wrong length.
                    if (!result) {
                        activity.clearPasswordField();
                        activity.showMessage(R.string.screen_lock_password_invalid_password_size);
                    } else if (activity.getState() == ScreenLockPasswordActivity.State.NEW_PASSWORD && password.equals(activity.myApplication.getScreenLockPassword())) {
                        activity.clearPasswordField();
                        activity.showMessage(R.string.screen_lock_password_password_equals_before);
                    } else {
                        // Opens a fresh instance of this activity in CONFIRM_PASSWORD state,
                        // passing the first entry under FIRST_PASSWORD_KEY; this instance is not
                        // finished here.
                        Bundle bundle = new Bundle();
                        bundle.putString(ScreenLockPasswordActivity.Companion.getFIRST_PASSWORD_KEY(),password);
                        ScreenLockPasswordActivity.State nextState = ScreenLockPasswordActivity.State.CONFIRM_PASSWORD;
                        intent = new Intent(activity,ScreenLockPasswordActivity.class);
                        intent.putExtra(ScreenLockPasswordActivity.Companion.getSTATE_KEY(), nextState);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                    break;
                }
                case CONFIRM_PASSWORD: {
                    TextView textView = activity.findViewById(R.id.textview_screen_lock_password_action);
                    // The label is set only once a complete entry arrives.
                    textView.setText(R.string.screen_lock_password_confirm);
                    EditText editText = activity.findViewById(R.id.edittext_screen_lock_password);
                    String second = editText.getText().toString();
                    String first = activity.getFirstPassword();
                    // getFirstPassword can return null, but the field text never does, so a null
                    // first entry leaves result false and shows the mismatch message.
                    if (first == null) {
                        if (second == null) result = true;
                    } else {
                        result = first.equals(second);
                    }

                    if (!result) {
                        activity.clearPasswordField();
                        activity.showMessage(R.string.screen_lock_password_passwords_dont_match);
                    } else {
                        // Level and password are each set on the application before saving, since
                        // each save call reads its value back through the getter; finishAll runs
                        // only once both are stored.
                        activity.myApplication.setScreenLock(new Level(2));
                        AppStorage.INSTANCE.saveScreenLock(activity,activity.myApplication.getScreenLock());
                        activity.myApplication.setScreenLockPassword(second);
                        AppStorage.INSTANCE.saveScreenLockPassword(activity,activity.myApplication.getScreenLockPassword());
                        ScreenLockPasswordActivity.Companion.finishAll();
                    }
                    break;
                }
                case UNLOCK: {

                    TextView textView = activity.findViewById(R.id.textview_screen_lock_password_action);
                    textView.setText(R.string.message_unlock_the_app);
                    EditText editText = activity.findViewById(R.id.edittext_screen_lock_password);
                    String second = editText.getText().toString();
                    // A null stored password makes equals return false, so the entry counts as
                    // wrong.
                    if (!second.equals(activity.myApplication.getScreenLockPassword())) {
                        activity.clearPasswordField();
                        activity.showMessage(R.string.screen_lock_password_invalid_password);
                    } else if (activity.myApplication.getLastApp() != null) {
                        MyApplication.Companion.openApp(activity, activity.myApplication.getLastApp());
                        activity.setPresenter(new AppPresenter(activity, activity));
                        AppPresenter presenter = activity.getPresenter();
                        Article article = activity.myApplication.getLastApp();
                        presenter.launchApp(article);
                    } else {
                        activity.startActivity(new Intent(activity, MainTabbedActivity.class));
                        activity.finish();
                    }
                    break;
                }
                case CHANGE_PASSWORD: {
                    TextView textView = activity.findViewById(R.id.textview_screen_lock_password_action);
                    textView.setText(R.string.screen_lock_password_change);
                    EditText editText = activity.findViewById(R.id.edittext_screen_lock_password);
                    String second = editText.getText().toString();
                    if (!second.equals(activity.myApplication.getScreenLockPassword())) {
                        activity.clearPasswordField();
                        activity.showMessage(R.string.screen_lock_password_invalid_password);
                    } else {
                        // A correct current PIN leads to a new instance in NEW_PASSWORD state,
                        // which then refuses that same PIN as the replacement.
                        ScreenLockPasswordActivity.State nextState = ScreenLockPasswordActivity.State.NEW_PASSWORD;
                        intent = new Intent(activity,ScreenLockPasswordActivity.class);
                        intent.putExtra(ScreenLockPasswordActivity.Companion.getSTATE_KEY(),nextState);
                        activity.startActivity(intent);
                    }
                    break;
                }
                // Any other state ignores a complete entry.
                default:

            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit first clears the message shown on the activity.
        ScreenLockPasswordActivity.clearMessage(activity);
    }

    /**
     * All handling happens in afterTextChanged, so nothing runs mid-edit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
