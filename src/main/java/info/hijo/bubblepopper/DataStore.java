/*
 * Keeps the player's three settings and three stats in one shared instance and mirrors them to a
 * private preferences file named BubblePopper, one key per field. setActivity must come before
 * loadSettings or saveSettings, since both reach the file through that activity. Setters change
 * memory only, and nothing reaches the file until saveSettings writes all six values together.
 */
package info.hijo.bubblepopper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's single store of settings and stats. MainActivity hands it an activity and loads it at
 * startup; every screen then reads and changes the same instance, and saveSettings writes it to the
 * app's SharedPreferences.
 */
public class DataStore {

    /**
     * Built when the class loads, so getInstance never returns null and every caller shares these
     * fields.
     */
    private static final DataStore instance = new DataStore();

    /**
     * Used only to open the preferences file; until setActivity is called it is null and getPrefs
     * throws a NullPointerException.
     */
    private Activity activity;
    private boolean soundEffect = true;
    private boolean vibrate = true;
    /**
     * A scale on the 50 dp bubble that GameActivity draws: at density 2 that is 100 px, and a
     * scale of 0.75 gives 75 px.
     */
    private float bubbleSize = 1f;
    private int highScore, highSpeed, totalPopped;

    public static DataStore getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private SharedPreferences getPrefs() {
        return activity.getSharedPreferences("BubblePopper", Context.MODE_PRIVATE);
    }

    public void loadSettings() {
        SharedPreferences prefs = getPrefs();
        // Each missing key falls back to the value its field starts with, so a first start gives
        // sound and vibration on, scale 1 and zero stats.
        soundEffect = prefs.getBoolean("soundEffect", true);
        vibrate = prefs.getBoolean("vibrate", true);
        bubbleSize = prefs.getFloat("bubbleSize", 1f);
        highScore = prefs.getInt("highScore", 0);
        highSpeed = prefs.getInt("highSpeed", 0);
        totalPopped = prefs.getInt("totalPopped", 0);
    }

    public void saveSettings() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read of the same file right after sees the new values.
        getPrefs().edit()
                .putBoolean("soundEffect", soundEffect)
                .putBoolean("vibrate", vibrate)
                .putFloat("bubbleSize", bubbleSize)
                .putInt("highScore", highScore)
                .putInt("highSpeed", highSpeed)
                .putInt("totalPopped", totalPopped)
                .apply();
    }

    public boolean getSoundEffect() {
        return soundEffect;
    }

    public void setSoundEffect(boolean soundEffect) {
        this.soundEffect = soundEffect;
    }

    public boolean getVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public float getBubbleSize() {
        return bubbleSize;
    }

    public void setBubbleSize(float bubbleSize) {
        this.bubbleSize = bubbleSize;
    }

    public int getHighScore() {
        return highScore;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }

    public int getHighSpeed() {
        return highSpeed;
    }

    public void setHighSpeed(int highSpeed) {
        this.highSpeed = highSpeed;
    }

    public int getTotalPopped() {
        return totalPopped;
    }

    public void setTotalPopped(int totalPopped) {
        this.totalPopped = totalPopped;
    }
}
