/*
 * Turns UI actions into Firebase Analytics events. Each public helper first rejects any null
 * argument through Kotlin's Intrinsics. It then puts its string arguments into a new Bundle under
 * fixed keys and passes the event name and the bundle to logEvent. logScreenLockOption and
 * logSortOption set the event name themselves ("screen_lock" and "sort_by"), while the other
 * helpers take it from the caller. logEvent is the only place that reaches FirebaseAnalytics.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import app.model.article.Article;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * <b>FirebaseLogger</b>
 * <p>
 * contains methods to Log Firebase events
 */
public final class FirebaseLogger {

	/**
	 * Shared instance; every method is static, so callers can also use the class directly without
	 * it.
	 */
	public static final FirebaseLogger INSTANCE = new FirebaseLogger();

	public static void logScreenLockOption(Context context, String screenLockOptionSelected) {
		// checkNotNullParameter throws a NullPointerException naming the parameter when given
		// null, so the throw null after it is never reached and only marks the branch as ending.
		if (context == null) {
			Intrinsics.checkNotNullParameter(context, "context");
			throw null;
		}
		if (screenLockOptionSelected == null) {
			Intrinsics.checkNotNullParameter(screenLockOptionSelected, "screenLockOptionSelected");
			throw null;
		}

		Bundle bundle = new Bundle();
		bundle.putString("screen_lock_option_selected", screenLockOptionSelected);
		logEvent(context, "screen_lock", bundle);
	}

	public static void logContextMenuItem(Context context, String event, String contextMenuItem, Article app) {
		if (context == null) {
			Intrinsics.checkNotNullParameter(context, "context");
			throw null;
		}
		if (event == null) {
			Intrinsics.checkNotNullParameter(event, "event");
			throw null;
		}
		if (contextMenuItem == null) {
			Intrinsics.checkNotNullParameter(contextMenuItem, "contextMenuItem");
			throw null;
		}
		if (app == null) {
			Intrinsics.checkNotNullParameter(app, "app");
			throw null;
		}

		Bundle bundle = new Bundle();
		bundle.putString("context_menu_item", contextMenuItem);
		// Only the article's name goes into the event, under app_name; a null name is stored in
		// the bundle as is.
		bundle.putString("app_name", app.name);

		logEvent(context, event, bundle);
	}

	public static void logAppEvent(Context context, String event, Article app) {
		if (context == null) {
			Intrinsics.checkNotNullParameter(context, "context");
			throw null;
		}
		if (event == null) {
			Intrinsics.checkNotNullParameter(event, "event");
			throw null;
		}
		if (app == null) {
			Intrinsics.checkNotNullParameter(app, "app");
			throw null;
		}

		Bundle bundle = new Bundle();
		bundle.putString("app_name", app.name);

		logEvent(context, event, bundle);
	}

	public static void logMenuItem(Context context, String event, String menuItem) {
		if (context == null) {
			Intrinsics.checkNotNullParameter(context, "context");
			throw null;
		}
		if (event == null) {
			Intrinsics.checkNotNullParameter(event, "event");
			throw null;
		}
		if (menuItem == null) {
			Intrinsics.checkNotNullParameter(menuItem, "menuItem");
			throw null;
		}

		Bundle bundle = new Bundle();
		bundle.putString("menu_item", menuItem);

		logEvent(context, event, bundle);
	}

	public static void logSortOption(Context context, String sortOptionSelected) {
		if (context == null) {
			Intrinsics.checkNotNullParameter(context, "context");
			throw null;
		}
		if (sortOptionSelected == null) {
			Intrinsics.checkNotNullParameter(sortOptionSelected, "sortOptionSelected");
			throw null;
		}

		Bundle bundle = new Bundle();
		bundle.putString("sort_option_selected", sortOptionSelected);
		logEvent(context, "sort_by", bundle);
	}

	public static void logEvent(Context context, String event, Bundle bundle) {
		// The analytics instance is fetched anew on each call, and the event name and bundle are
		// passed on unchanged.
		FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
	}
}
