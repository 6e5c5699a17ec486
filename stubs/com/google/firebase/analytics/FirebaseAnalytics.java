// Stand-in for Firebase Analytics, an outside service that is not rebuilt here.
// Nothing is sent: each event is written to the log and kept in a list that tests can read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    /**
     * One logged event: its name and a copy of its parameters (null when none were given).
     */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Names are not checked; the real library drops events with reserved, malformed or
        // overlong names, but here every call is kept, even a null name.
        Event event = new Event(name, params == null ? null : new Bundle(params));
        events.add(event);
        Log.i(TAG, "logEvent " + event);
    }

    /**
     * The events logged so far, oldest first (a copy).
     */
    public static List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clearLoggedEvents() {
        events.clear();
    }
}
