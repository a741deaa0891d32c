/*
 * Drives the settings screen by touch. Children 0 and 1 toggle sound and vibration, and children 2
 * to 5 choose a bubble size, with bubble1 marking on or chosen and bubble2 marking off. The test
 * checks that turning a setting on gives its pop or a 50 ms buzz, that turning it off gives
 * neither, and that back saves the choices for the next start. The helpers are shared with
 * GameActivityTest.
 */
package info.hijo.bubblepopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void bubblesToggleAndSelectAndBackSavesForTheNextStart() {
        MainActivity main = Launcher.start();
        List<MediaPlayer> played = playersOfThePop(main);
        Activity settings = Launcher.open(main, R.string.settingsBtn);
        RelativeLayout rl = settings.findViewById(R.id.settingRL);
        ImageView sound = (ImageView) rl.getChildAt(0), vibrate = (ImageView) rl.getChildAt(1);
        Vibrator vibrator = (Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE);
        // The defaults show sound and vibration on and child 4 chosen, the size the default scale
        // 1 maps to.
        assertShown(rl, R.drawable.bubble1, R.drawable.bubble1, R.drawable.bubble2, R.drawable.bubble2, R.drawable.bubble1, R.drawable.bubble2);

        touch(sound);
        touch(vibrate);
        assertShown(rl, R.drawable.bubble2, R.drawable.bubble2);
        assertEquals(0, played.size());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        touch(sound);
        touch(vibrate);
        assertShown(rl, R.drawable.bubble1, R.drawable.bubble1);
        assertTrue(played.get(0).isPlaying());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        touch(vibrate);
        touch(rl.getChildAt(2));
        assertShown(rl, R.drawable.bubble1, R.drawable.bubble2, R.drawable.bubble1, R.drawable.bubble2, R.drawable.bubble2, R.drawable.bubble2);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // Memory is set away from the saved vibration and size, so the values read after the
        // restart must come from the file.
        DataStore.getInstance().setVibrate(true);
        DataStore.getInstance().setBubbleSize(1f);
        Launcher.start();
        assertTrue(DataStore.getInstance().getSoundEffect());
        assertFalse(DataStore.getInstance().getVibrate());
        assertEquals(.75f, DataStore.getInstance().getBubbleSize(), 0f);
    }

    /** Lets MediaPlayer.create play the pop, and collects each player it makes. */
    static List<MediaPlayer> playersOfThePop(Context context) {
        Uri pop = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.pop44k_2);
        // MediaInfo gives the pop a 100 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, pop), new ShadowMediaPlayer.MediaInfo(100, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Each player made after this is added, so an empty list shows no pop was played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    static void touch(android.view.View view) {
        // A single down event is enough for listeners that act on any touch, as GameActivity's
        // bubble listener does.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static void assertShown(RelativeLayout rl, int... drawables) {
        for (int i = 0; i < drawables.length; i++) {
            ImageView bubble = (ImageView) rl.getChildAt(i);
            // Compares the resource each drawable was made from, naming the failing child's index.
            assertEquals("bubble " + i, drawables[i], shadowOf(bubble.getDrawable()).getCreatedFromResId());
        }
    }
}
