/*
 * Launches the app the way the launcher would, prints the view tree of the screen it ends on, and
 * saves a PNG of that screen when Robolectric's native graphics are on. launch follows each
 * started intent in turn until nothing more is started; dump then walks the final window depth
 * first.
 */
package br.com.meldedex.allinone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Not a test: starts the manifest's launcher activity like a user tapping the icon, follows it to
 * the screen it opens and prints that screen; run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // This is the manifest's launcher intent for this package; if it is null the loop never
        // runs and a stays null.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity a = null;
        // The splash screen opens the next screen itself after its delay.
        while (intent != null) {
            System.out.println("starting: " + intent);
            // Each intent must name an explicit component, because its class is loaded by that
            // name to build the activity.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            a = Robolectric.buildActivity(cls, intent).setup().visible().get();
            // Two seconds of main-looper time let the splash delay pass so its next start is
            // queued; the loop ends when an activity starts nothing within that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The last activity built in the loop is the one dumped.
        View root = a.getWindow().getDecorView().getRootView();
        dump(root, "");
        // Drawing to a bitmap is done only in the native graphics mode; other modes skip the
        // screenshot.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/launcher.png " + root.getWidth() + "x" + root.getHeight());
        }
    }

    private static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Views that are not visible are not printed, but their children are still visited, so a
        // visible child of a hidden parent is still listed.
        if (v.getVisibility() == View.VISIBLE) System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
