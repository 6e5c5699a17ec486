package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import br.com.meldedex.allinone.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import n.p.c.i;

/**
 * Opens a scheme-less address as an https link with custom-tab extras. If nothing can handle the
 * link, it shows a dialog instead.
 */
public final class BrowserLauncher {
    public static final BrowserLauncher INSTANCE = new BrowserLauncher();

    public final boolean canResolveUrl(Context context, String url) {
        if (context == null) {
            i.a("context");
            throw null;
        } else if (url == null) {
            i.a("url");
            throw null;
        } else {
            ResolveInfo resolveActivity = new Intent("android.intent.action.VIEW", Uri.parse("https://" + url)).resolveActivity(context.getPackageManager());
            return resolveActivity != null;
        }
    }

    public final void openUrl(Context context, String url) {
        if (context == null) {
            i.a("context");
            throw null;
        } else if (url == null) {
            i.a("url");
            throw null;
        } else {
            // Resolution is checked first. An unhandled link then only shows the no-browser dialog
            // and returns, and no activity is started.
            if (!canResolveUrl(context, url)) {
                DialogFactory dialogFactory = DialogFactory.INSTANCE;
                String title = context.getString(R.string.no_browser_title);
                i.a((Object) title, "context.getString(R.string.no_browser_title)");
                String description = context.getString(R.string.no_browser_description);
                Integer color = R.color.dark_blue;
                String okText = context.getString(R.string.ok);
                DialogFactory.createDialog$default(dialogFactory, context, false, title, null, 0, description, null, 0, okText, null, color, null, null, null, 0, null, null, null, 0, null, null, 2095834).show();
                return;
            }
            Uri uri = Uri.parse("https://" + url);
            Intent intent = new Intent("android.intent.action.VIEW");
            Bundle bundle = new Bundle();
            // The session binder is stored as null. The presence of this key is what marks the
            // intent as a custom-tab request.
            if (Build.VERSION.SDK_INT >= 18) {
                bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            } else {
                // Bundle.putBinder is missing on older platforms, so the hidden putIBinder is called through reflection
                if (!j.a.a.a.a.l) {
                    // The reflective lookup runs once per process. The flag is set even when the
                    // lookup fails, so a missing method is not searched for again.
                    try {
                        j.a.a.a.a.k_3 = Bundle.class.getMethod("putIBinder", String.class, IBinder.class);
                        j.a.a.a.a.k_3.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        Log.i("BundleCompatBaseImpl", "Failed to retrieve putIBinder method", e);
                    }
                    j.a.a.a.a.l = true;
                }
                Method putIBinderMethod = j.a.a.a.a.k_3;
                if (putIBinderMethod != null) {
                    try {
                        putIBinderMethod.invoke(bundle, "android.support.customtabs.extra.SESSION", null);
                    } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
                        Log.i("BundleCompatBaseImpl", "Failed to invoke putIBinder via reflection", e);
                        // Clearing the cached method makes later calls skip reflection. Those
                        // calls send the bundle without the session key.
                        j.a.a.a.a.k_3 = null;
                    }
                }
            }
            intent.putExtras(bundle);
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            k.d.b.a builder = new k.d.b.a(intent, null);
            builder.a.setData(uri);
            k.i.e.a.a(context, builder.a, builder.b);
        }
    }
}
