/*
 * Drives GameActivity on Robolectric's paused main looper, moving its clock forward so each posted
 * tick runs in simulated time. The first test enters through the menu and follows a bubble from
 * spawn to pop, then waits for the next bubble to escape and end the round. The second starts the
 * game directly, pops once and pauses. Both then read the stats straight from the preferences file
 * that DataStore writes.
 */
package info.hijo.bubblepopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Same file name and mode as DataStore.getPrefs, so these reads see what saveSettings wrote.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("BubblePopper", Context.MODE_PRIVATE);

    @Test
    public void bubblesRiseAndPopAndAnEscapeEndsTheRoundWithItsStatsSaved() {
        MainActivity main = Launcher.start();
        List<MediaPlayer> played = SettingActivityTest.playersOfThePop(main);
        Activity game = Launcher.open(main, R.string.playBtn);
        RelativeLayout rl = game.findViewById(R.id.gameRL);
        // At speed 60 a bubble comes every 60000 / 60 = 1000 ms of ticks, so 1500 ms gives one
        // bubble after the status text: two children, with the bubble at index 1.
        idle(1500);
        assertEquals(2, rl.getChildCount());
        View bubble = rl.getChildAt(1);
        float y = bubble.getTranslationY();
        idle(100);
        assertTrue(bubble.getTranslationY() < y);

        SettingActivityTest.touch(bubble);
        assertNull(bubble.getParent());
        assertTrue(played.get(0).isPlaying());
        assertEquals(50, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(game.getString(R.string.gameStatus, 1, 60), ((TextView) rl.getChildAt(0)).getText().toString());

        // A bubble added at 2000 ms rises 80 percent of the height by 10 s at 10 s per screen,
        // then at speed 70 covers the rest plus its own height in under 2 s, so the round ends
        // near 12 s with score 1 and speed 70, before speed 80 at 20 s.
        idle(15000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.gameOver, 1), shadowOf(dialog).getMessage().toString());
        assertEquals(1, prefs.getInt("highScore", -1));
        assertEquals(70, prefs.getInt("highSpeed", -1));
        assertEquals(1, prefs.getInt("totalPopped", -1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void leavingEndsTheRoundAndKeepsAHigherStoredScore() {
        prefs.edit().putBoolean("soundEffect", false).putBoolean("vibrate", false)
                .putInt("highScore", 5).putInt("highSpeed", 200).putInt("totalPopped", 3).commit();
        Launcher.start();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        RelativeLayout rl = controller.get().findViewById(R.id.gameRL);
        idle(1500);
        SettingActivityTest.touch(rl.getChildAt(1));

        // Pausing ends the round: 1 is below the stored 5 and 60 below 200, so both stay, while
        // the total becomes 3 + 1 = 4.
        controller.pause();
        assertEquals(5, prefs.getInt("highScore", -1));
        assertEquals(200, prefs.getInt("highSpeed", -1));
        assertEquals(4, prefs.getInt("totalPopped", -1));
        assertTrue(controller.get().isFinishing());
        // With the tick removed, no bubble spawns at 2000 ms, so only the status text is left.
        idle(3000);
        assertEquals(1, rl.getChildCount());
    }

    /**
     * SystemClock.uptimeMillis follows this clock, so dt in step sees the simulated time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
