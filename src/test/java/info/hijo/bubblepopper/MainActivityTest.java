/*
 * Checks the menu screen: that starting it loads the stored settings and the ad, that each of its
 * four labels starts its own screen, and that the about, settings and high score screens show
 * their text or menus.
 */
package info.hijo.bubblepopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsSettingsAndAdAndEachAreaOpensItsScreen() {
        // Both values differ from the defaults, so the checks below prove they came from the file.
        RuntimeEnvironment.getApplication().getSharedPreferences("BubblePopper", Context.MODE_PRIVATE).edit()
                .putBoolean("vibrate", false).putInt("highScore", 7).commit();
        MainActivity main = Launcher.start();

        assertFalse(DataStore.getInstance().getVibrate());
        assertEquals(7, DataStore.getInstance().getHighScore());
        // The ad view here sets its text to Ad only in loadAd, so this shows an ad was requested.
        assertEquals("Ad", ((TextView) main.findViewById(R.id.adView)).getText().toString());
        int[] labels = {R.string.playBtn, R.string.settingsBtn, R.string.highScoreBtn, R.string.aboutBtn};
        Class<?>[] screens = {GameActivity.class, SettingActivity.class, HighScoreActivity.class, AboutActivity.class};
        for (int i = 0; i < labels.length; i++) {
            Launcher.tap(main, labels[i]);
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // the intent it alone started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsItsText() {
        Activity about = Launcher.open(Launcher.start(), R.string.aboutBtn);

        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.aboutText), text.getText().toString());
        assertTrue(text.isShown());
    }

    @Test
    public void settingsAndHighScoreMenusInflateAndHandleTheirItem() {
        MainActivity main = Launcher.start();
        for (int label : new int[] {R.string.settingsBtn, R.string.highScoreBtn}) {
            Activity screen = Launcher.open(main, label);
            RoboMenu menu = new RoboMenu(screen);
            assertTrue(screen.onCreateOptionsMenu(menu));
            // Both calls must report the menu inflated and the settings item handled.
            assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        }
    }
}
