/*
 * Runs the app's start in Robolectric from the splash screen to the screen it hands over to,
 * printing and saving what it sees rather than checking app logic. start follows SplashActivity
 * until it reaches one of its end states. It then shows the splash itself when no activity was
 * started, or otherwise builds the started activity from the captured intent. show idles, walks
 * the visible view tree through texts, and renders the decor view into a PNG.
 */
package com.fenvonix.delivery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.delivery.View.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (left out of the normal test run): starts the stand-in server and
 * SplashActivity pointed at it, lets the splash run, prints the texts of the screen it ends on and
 * saves a PNG of that screen to BUILD_DIR/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before the activity is built, since setup() runs the splash's
        // lifecycle straight away; its return value is only printed.
        System.out.println("[start] stand-in server " + TestSupport.start());
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Activity activity = splash.get();
            View buttons = activity.findViewById(R.id.buttons), update = activity.findViewById(R.id.updateview);
            // Any of three end states counts: the splash finished in order to hand over, or it
            // stays up showing its buttons or its update view; with none after 30 seconds the test
            // fails.
            assertTrue("the splash did not end", TestSupport.waitFor(() -> activity.isFinishing()
                    || buttons.getVisibility() == View.VISIBLE || update.getVisibility() == View.VISIBLE, 30000));
            // Robolectric records started activities instead of launching them, so null here means
            // the splash stayed on screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                show(activity);
                return;
            }
            // The next activity class is taken by name from the intent's component, so any next
            // screen works; the same intent is passed on so its extras reach the new activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            try (ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next).setup()) {
                show(started.get());
            }
        }
    }

    /** Lets the screen settle, prints its texts and writes its PNG. */
    private static void show(Activity activity) throws Exception {
        // A condition that is never true makes this a fixed wait of 3 seconds, letting queued work
        // run before the capture.
        TestSupport.waitFor(() -> false, 3000);
        View decor = activity.getWindow().getDecorView();
        System.out.println("[start] screen: " + activity.getClass().getName());
        texts(decor);
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The buildDir system property picks the output root, falling back to target relative to
        // the working directory; mkdirs creates start/ when it is missing.
        File png = new File(System.getProperty("buildDir", "target"), "start/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("[start] PNG of the screen: " + png.getAbsolutePath());
    }

    private static void texts(View view) {
        // A hidden branch is skipped whole, since isShown is false when the view or any ancestor
        // is not visible.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start] text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
