/*
 * Places a home-screen shortcut that reopens the app at a given article through the splash screen.
 * From API 25 it builds a ShortcutInfo keyed by the article id, and from API 26 it asks the
 * launcher to pin it. Older platforms get the legacy install-shortcut broadcast instead. Both
 * paths build their target with createShortcutIntent and differ only in the action it sets.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import app.model.article.Article;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;
import br.com.meldedex.allinone.view.splash.SplashScreenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutCreator {
    public static final ShortcutCreator INSTANCE = new ShortcutCreator();

    public static void addShortcut(Context context, Article article) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (article == null) {
            Intrinsics.checkNotNullParameter(article, "app");
            throw null;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // N_MR1 is API 25, where ShortcutInfo first exists; on 25 itself the info is built, but
        // the pin request below needs API 26.
        if (sdkInt >= Build.VERSION_CODES.N_MR1) {
            Intent shortcutIntent = INSTANCE.createShortcutIntent(context, article, "android.intent.action.CREATE_SHORTCUT");
            Icon icon = Icon.createWithResource(context, article.icon);
            // The article id becomes the shortcut id as a string, so adding the same article again
            // reuses that id.
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, String.valueOf(article.id));
            builder.setShortLabel(article.name);
            builder.setLongLabel(article.name);
            builder.setIcon(icon);
            builder.setIntent(shortcutIntent);
            ShortcutInfo info = builder.build();
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && shortcutManager != null) {
                shortcutManager.requestPinShortcut(info, null);
            }
        } else {
            Intent legacyIntent = INSTANCE.createShortcutIntent(context, article, "android.intent.action.MAIN");
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, article.icon);
            Intent intent = new Intent();
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks launchers that honour this extra not to add a second icon for an identical
            // shortcut.
            intent.putExtra("duplicate", false);
            intent.putExtra("android.intent.extra.shortcut.INTENT", legacyIntent);
            intent.putExtra("android.intent.extra.shortcut.NAME", article.name);
            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Targets the splash screen, putting the article id under the main screen's shortcut key;
     * NEW_TASK with CLEAR_TASK starts it in a fresh task and replaces any existing one.
     */
    public final Intent createShortcutIntent(Context context, Article article, String action) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(MainTabbedActivity.Companion.getShortcutAppId(), article.id);
        intent.setAction(action);
        return intent;
    }
}
