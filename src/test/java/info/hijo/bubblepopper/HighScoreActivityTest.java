/*
 * Checks the high score screen against stats seeded in the preferences file, then answers its
 * reset dialog No and then Yes. No must leave the screen and the shared DataStore unchanged, while
 * Yes must zero the screen and the file.
 */
package info.hijo.bubblepopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HighScoreActivityTest {

    @Test
    public void showsTheStatsAndResetsThemOnlyOnYes() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BubblePopper", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are on file before Launcher.start loads them.
        prefs.edit().putInt("highScore", 12).putInt("highSpeed", 90).putInt("totalPopped", 345).commit();
        Activity highScore = Launcher.open(Launcher.start(), R.string.highScoreBtn);
        RelativeLayout rl = highScore.findViewById(R.id.highscoreRL);
        assertStats(rl, "12", "90", "345");

        answerReset(highScore, DialogInterface.BUTTON_NEGATIVE);
        assertStats(rl, "12", "90", "345");
        assertEquals(12, DataStore.getInstance().getHighScore());

        answerReset(highScore, DialogInterface.BUTTON_POSITIVE);
        assertStats(rl, "0", "0", "0");
        assertEquals(0, prefs.getInt("highScore", -1));
        assertEquals(0, prefs.getInt("highSpeed", -1));
        assertEquals(0, prefs.getInt("totalPopped", -1));
    }

    /**
     * Taps the reset label, checks that the latest dialog asks the reset question, clicks the
     * given button and idles so that what the click posts runs before the caller checks.
     */
    private static void answerReset(Activity highScore, int button) {
        Launcher.tap(highScore, R.string.resetStatsBtn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(highScore.getString(R.string.resetDialog_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The stats are the layout's first children, in the order score, speed, total popped.
     */
    private static void assertStats(RelativeLayout rl, String... stats) {
        for (int i = 0; i < stats.length; i++) {
            assertEquals(stats[i], ((TextView) rl.getChildAt(i)).getText().toString());
        }
    }
}
