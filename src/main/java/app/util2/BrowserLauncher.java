/*
 * Opens web links and the store listing from a context. openUrl first asks canResolveUrl whether
 * any activity handles an https view of the address; if none does, it shows a no-browser dialog
 * instead. Otherwise it fills a plain intent with Custom Tabs extras, copies them onto a
 * CustomTabsIntent and launches the page there. On older platforms the reflected putIBinder handle
 * is cached in static fields that every call shares.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import br.com.meldedex.allinone.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class BrowserLauncher {
    public static final BrowserLauncher INSTANCE = new BrowserLauncher();
    // Bundle.putIBinder, looked up once per process below API 18
    private static Method sPutIBinderMethod;
    /**
     * Set after the first lookup attempt, even a failed one, so the lookup is never retried.
     */
    private static boolean sPutIBinderMethodFetched;

    public static boolean canResolveUrl(Context context, String url) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        } else {
            ComponentName resolveActivity = new Intent("android.intent.action.VIEW", Uri.parse("https://" + url)).resolveActivity(context.getPackageManager());
            return resolveActivity != null;
        }
    }

    public static void openUrl(Context context, String url) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        } else {
            // Resolution is checked before any extras are built, so the no-browser path does no
            // reflection.
            if (!canResolveUrl(context, url)) {
                DialogFactory dialogFactory = DialogFactory.INSTANCE;
                String title = context.getString(R.string.no_browser_title);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.no_browser_title)");
                String description = context.getString(R.string.no_browser_description);
                String okText = context.getString(R.string.ok);
                // Shown at once as a one-button notice built from the strings read above; the
                // method then returns without launching anything.
                dialogFactory.createDialog(context, false, title, DialogFactory.LetterCase.NONE, R.color.text_color, description, DialogFactory.LetterCase.NONE, R.color.text_color, okText, DialogFactory.LetterCase.NONE, R.color.dark_blue, null, null, DialogFactory.LetterCase.NONE, R.color.colorPrimary, null, null, DialogFactory.LetterCase.NONE, R.color.colorPrimary, null, null).show();
                return;
            }
            Uri uri = Uri.parse("https://" + url);
            // Serves only as a carrier: putExtras(Intent) later copies its extras, not its action.
            Intent intent = new Intent("android.intent.action.VIEW");
            Bundle bundle = new Bundle();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The Custom Tabs protocol requires the session key to be present even when null;
                // the key alone marks the intent as a Custom Tabs request without binding it to a
                // session.
                bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            } else {
                // Bundle.putBinder is missing on older platforms, so the hidden putIBinder is called through reflection
                if (!sPutIBinderMethodFetched) {
                    try {
                        sPutIBinderMethod = Bundle.class.getMethod("putIBinder", String.class, IBinder.class);
                        sPutIBinderMethod.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        Log.i("BundleCompatBaseImpl", "Failed to retrieve putIBinder method", e);
                    }
                    sPutIBinderMethodFetched = true;
                }
                Method putIBinderMethod = sPutIBinderMethod;
                if (putIBinderMethod != null) {
                    try {
                        putIBinderMethod.invoke(bundle, "android.support.customtabs.extra.SESSION", null);
                    } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
                        Log.i("BundleCompatBaseImpl", "Failed to invoke putIBinder via reflection", e);
                        // After a failed invoke the handle is cleared, so later calls skip
                        // reflection and add no session extra.
                        sPutIBinderMethod = null;
                    }
                }
            }
            intent.putExtras(bundle);
            // The value 1 is the Custom Tabs code for showing the page title.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // The extras above go onto the custom tab's own intent, which launchUrl starts.
            CustomTabsIntent builder = new CustomTabsIntent.Builder().build();
            builder.intent.putExtras(intent);
            builder.launchUrl(context, uri);
        }
    }

    /**
     * Opens this package's store listing in the store app, or as a web page when no app handles
     * market:// links. The meaning of the flag is not known from its callers; it is not used.
     */
    public static void openStorePage(Context context, boolean flag) {
        String packageName = context.getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(intent);
    }
}
