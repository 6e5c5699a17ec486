/*
 * Connects the keyboard-visibility library's callback to the main activity. Only the closing event
 * leads to a call, which asks the activity to drop the search field's focus.
 */
package app.ui.menu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * <b>KeyboardCloseListener</b>
 * <p>
 * listener that takes the focus from the search field of MainTabbedActivity when the keyboard closes
 */
public final class KeyboardCloseListener implements KeyboardVisibilityEventListener {

	public final MainTabbedActivity activity;

	/**
	 * Only stores the activity; it is not null-checked here.
	 */
	public KeyboardCloseListener(MainTabbedActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * When the keyboard closes, the search field gives up its focus (and its close icon).
	 */
	@Override
	public void onVisibilityChanged(boolean isOpen) {
		// An opening event (true) does nothing here, so this listener never moves focus into the
		// field.
		if (!isOpen) {
			activity.updateSearchFocus(false);
		}
	}
}
