package info.hijo.bubblepopper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here, doing the device's part: it opens MainActivity as
 * the launcher does and, for each named menu area (play, settings, highscore, about), taps it as a
 * finger would. Each screen it shows is drawn to target/screens/NAME.png. The tests use its start,
 * tap and open as well.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("screens", String.join(" ", args));
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        MainActivity main = start();
        draw(main, "main");
        String[] names = {"play", "settings", "highscore", "about"};
        int[] labels = {R.string.playBtn, R.string.settingsBtn, R.string.highScoreBtn, R.string.aboutBtn};
        for (String screen : System.getProperty("screens", "").split(" ")) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(screen)) {
                    Activity activity = open(main, labels[i]);
                    // Let a game run for three seconds, so that its first bubbles show.
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
                    draw(activity, screen);
                    System.out.println("target/screens/" + screen + ".png");
                }
            }
        }
    }

    /** Starts the activity that the launcher intent of this package resolves to. */
    static MainActivity start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (MainActivity) open(intent);
    }

    /** Taps the label with this text and starts the activity that the tap asks for. */
    static Activity open(Activity from, int label) {
        tap(from, label);
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Touches down and up in the middle of the text of the label with this text, through the window. */
    static void tap(Activity activity, int label) {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        TextView text = (TextView) found.get(0);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        float x = at[0] + text.getPaddingLeft() + (text.getWidth() - text.getPaddingLeft() - text.getPaddingRight()) / 2f;
        float y = at[1] + text.getPaddingTop() + (text.getHeight() - text.getPaddingTop() - text.getPaddingBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void draw(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
