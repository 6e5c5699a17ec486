/*
 * Sends one search_for analytics event with the search text under search_content, on whatever
 * thread this runnable is run.
 */
package app.ui.menu;

import android.os.Bundle;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * <b>SearchLogRunnable</b>
 *
 *
 * log the search_for event with Firebase
 */

public final class SearchLogRunnable implements Runnable {
    public final MainTabbedActivity activity;
    public final String searchContent;

    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putString("search_content", searchContent);
        // The activity serves as the Context for FirebaseAnalytics; a null searchContent is put
        // into the bundle as is.
        FirebaseAnalytics.getInstance(activity).logEvent("search_for", bundle);
    }

    public SearchLogRunnable(MainTabbedActivity activity, String searchContent) {
        this.activity = activity;
        this.searchContent = searchContent;
    }
}
