/*
 * Builds a settings screen in code on top of the layout's RelativeLayout, placing each bubble and
 * label at a fraction of the measured screen size so the layout scales with the display. The
 * DataStore singleton holds the shared state: the sound and vibration bubbles flip its flags on
 * touch, and the four size bubbles write their Float tag as the bubble size. updateBubble redraws
 * the size bubbles from that stored value after every change, using bubble1 for selected and
 * bubble2 for unselected. The only call to ds.saveSettings() is in onBackPressed.
 */
package info.hijo.bubblepopper;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity {

    /**
     * Width and height in pixels, set in onCreate before any margin or padding is computed from
     * it.
     */
    private Point screen;
    private DataStore ds = DataStore.getInstance();
    /**
     * Holds the four size bubbles in smallest-to-largest order, so updateBubble can restyle them
     * all in one loop.
     */
    private List<ImageView> sizeList = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Display display = getWindowManager().getDefaultDisplay();
        screen = getDisplaySize(display);

        final RelativeLayout rl = findViewById(R.id.settingRL);

        Boolean sound = ds.getSoundEffect();
        Boolean vibrate = ds.getVibrate();

        ImageView soundBubble = new ImageView(this);
        if(sound)
            soundBubble.setImageResource(R.drawable.bubble1);
        else
            soundBubble.setImageResource(R.drawable.bubble2);
        // The margins put the bubble's centre at 38% of the width and 70% of the height. For
        // example, at 1080 px wide and density 3, dpToPx(50) is 150, so leftMargin is (int)(410.4
        // - 75) = 335.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(50), dpToPx(50));
        params.leftMargin = (int) (.38f*screen.x-dpToPx(50)/2);
        params.topMargin = (int) (.7f*screen.y-dpToPx(50)/2);
        // The tag records only the starting state. The listener reads and flips the current value
        // in ds instead.
        soundBubble.setTag(sound);
        soundBubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener does not check the MotionEvent action, so it toggles on whatever
                // touch event reaches it. Returning false leaves the event unconsumed.
                if(ds.getSoundEffect()) {
                    ds.setSoundEffect(false);
                    ((ImageView) v).setImageResource(R.drawable.bubble2);
                } else {
                    ds.setSoundEffect(true);
                    ((ImageView) v).setImageResource(R.drawable.bubble1);
                    // Plays only when sound was just switched on, so turning sound on gives
                    // audible feedback.
                    playPopSound();
                }
                return false;
            }
        });
        rl.addView(soundBubble, params);

        ImageView vibrateBubble = new ImageView(this);
        if(vibrate)
            vibrateBubble.setImageResource(R.drawable.bubble1);
        else
            vibrateBubble.setImageResource(R.drawable.bubble2);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(dpToPx(50), dpToPx(50));
        params1.leftMargin = (int) (.74f*screen.x-dpToPx(50)/2);
        params1.topMargin = (int) (.81f*screen.y-dpToPx(50)/2);
        vibrateBubble.setTag(vibrate);
        vibrateBubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(ds.getVibrate()) {
                    ds.setVibrate(false);
                    ((ImageView) v).setImageResource(R.drawable.bubble2);
                } else {
                    ds.setVibrate(true);
                    ((ImageView) v).setImageResource(R.drawable.bubble1);
                    // Like the sound bubble, it gives feedback only when vibration is turned on.
                    vibrate();
                }
                return false;
            }
        });
        rl.addView(vibrateBubble, params1);

        ImageView size1Bubble = new ImageView(this);
        // Each size bubble is drawn at its own pixel size, and its Float tag is the value stored
        // as the bubble size.
        int bSize = dpToPx(37);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(bSize, bSize);
        params2.leftMargin = (int) (.168f*screen.x-bSize/2);
        params2.topMargin = (int) (.284f*screen.y-bSize/2);
        size1Bubble.setTag(.75f);
        sizeList.add(size1Bubble);
        rl.addView(size1Bubble, params2);

        ImageView size2Bubble = new ImageView(this);
        bSize = dpToPx(44);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(bSize, bSize);
        params3.leftMargin = (int) (.239f*screen.x-bSize/2);
        params3.topMargin = (int) (.375f*screen.y-bSize/2);
        size2Bubble.setTag(.88f);
        sizeList.add(size2Bubble);
        rl.addView(size2Bubble, params3);

        ImageView size3Bubble = new ImageView(this);
        bSize = dpToPx(50);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(bSize, bSize);
        params4.leftMargin = (int) (.448f*screen.x-bSize/2);
        params4.topMargin = (int) (.408f*screen.y-bSize/2);
        size3Bubble.setTag(1f);
        sizeList.add(size3Bubble);
        rl.addView(size3Bubble, params4);

        ImageView size4Bubble = new ImageView(this);
        bSize = dpToPx(62);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(bSize, bSize);
        params5.leftMargin = (int) (.594f*screen.x-bSize/2);
        params5.topMargin = (int) (.299f*screen.y-bSize/2);
        size4Bubble.setTag(1.25f);
        sizeList.add(size4Bubble);
        rl.addView(size4Bubble, params5);

        for(ImageView v:sizeList) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The tag is a Float, autoboxed from a float literal, so the cast unboxes it.
                    // updateBubble then moves the highlight to this bubble.
                    ds.setBubbleSize((float)v.getTag());
                    updateBubble();
                    return false;
                }
            });
        }

        // Run once here so the bubble matching the saved size is highlighted before any touch.
        updateBubble();

        //title
        TextView ssTit = new TextView(this);
        ssTit.setTextAppearance(this, R.style.BoldTextMedium);
        // CENTER_IN_PARENT centres the padded box, and the unequal paddings shift the text inside
        // it. Here the left padding is 0.603 of the width against 0.114 on the right, and the
        // bottom padding is 0.906 of the height with none on top, so the title sits near the top
        // right.
        ssTit.setPadding((int) (.603f*screen.x), (int) (.0f*screen.y),(int) (.114f*screen.x),(int) (.906f*screen.y));
        ssTit.setText(getString(R.string.settingTitle));
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(ssTit, params6);

        //bubble size
        TextView bs = new TextView(this);
        bs.setTextAppearance(this, R.style.BoldTextMedium2);
        // Same technique: the large right and bottom paddings push this label towards the upper
        // left.
        bs.setPadding((int) (.033f*screen.x), (int) (.145f*screen.y),(int) (.256f*screen.x),(int) (.781f*screen.y));
        bs.setText(getString(R.string.bubbleSize));
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params7.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(bs, params7);

        //game effect
        TextView gs = new TextView(this);
        gs.setTextAppearance(this, R.style.BoldTextMedium2);
        // The large left padding places this heading on the right, just above the middle.
        gs.setPadding((int) (.5f*screen.x), (int) (.516f*screen.y),(int) (.069f*screen.x),(int) (.352f*screen.y));
        gs.setText(getString(R.string.gameEffect));
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params8.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(gs, params8);

        //sound on/off
        TextView ss = new TextView(this);
        ss.setTextAppearance(this, R.style.OrangeTextMedium2);
        // Padding that offsets this label onto the left side, just below the heading.
        ss.setPadding((int) (.194f*screen.x), (int) (.586f*screen.y),(int) (.439f*screen.x),(int) (.322f*screen.y));
        ss.setText(getString(R.string.sound));
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params9.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(ss, params9);

        //vibrate on/off
        TextView vb = new TextView(this);
        vb.setTextAppearance(this, R.style.OrangeTextMedium2);
        // Padding that places this label on the right, lower down, by the vibrate bubble.
        vb.setPadding((int) (.558f*screen.x), (int) (.697f*screen.y),(int) (.083f*screen.x),(int) (.214f*screen.y));
        vb.setText(getString(R.string.vibrate));
        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params10.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(vb, params10);

    }

    private void updateBubble(){
        for(ImageView v:sizeList) {
            // Uses exact float equality, so a stored size that is not one of 0.75, 0.88, 1 or 1.25
            // leaves all four bubbles drawn unselected.
            if((float)v.getTag()==ds.getBubbleSize()) {
                v.setImageResource(R.drawable.bubble1);
            } else {
                v.setImageResource(R.drawable.bubble2);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // Called before super, because super.onBackPressed() finishes the activity.
        ds.saveSettings();
        super.onBackPressed();
    }

    //display size
    @SuppressWarnings("deprecation")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    //convert dp to pixel
    public static int dpToPx(int dp)
    {
        // Uses the system display density and truncates. For example, at density 2.75, 37 dp gives
        // (int)101.75 = 101 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    //convert pixel to dp
    public static int pxToDp(int px)
    {
        // The inverse of dpToPx, also truncating. At density 3, 100 px gives 33 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
    //play pop sound
    private void playPopSound() {
        if(ds.getSoundEffect()) {
            // A new player is created for each pop. The completion listener resets and releases
            // it, so players don't pile up across repeated taps.
            MediaPlayer mp = MediaPlayer.create(this, R.raw.pop44k_2);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });
            mp.start();
        }
    }
    //vibrate
    private void vibrate(){
        if(ds.getVibrate()) {
            Vibrator v = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
            // Vibrates for 50 milliseconds.
            v.vibrate(50);
        }
    }
}
