package app.ui.menu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

/**
 * <b>ActivityHolder</b>
 * <p>
 * listener that holds a reference to MainTabbedActivity
 */
public final class ActivityHolder implements q.a.a.a.d {

	public final MainTabbedActivity activity;

	/**
	 * Only stores the activity; it is not null-checked here.
	 */
	public ActivityHolder(MainTabbedActivity activity) {
		super();
		this.activity = activity;
	}
}
