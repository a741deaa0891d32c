/*
 * Shows the stored high score, top speed and total popped count, and lets the player set them back
 * to zero. onCreate measures the screen and builds every text view in code, sizing and placing
 * each one by fractions of the screen width and height. It then fills the three value views
 * through updateStats, which reads from DataStore. A tap on the reset area opens a confirmation
 * dialog. Confirming calls resetStats, which zeroes the three values in DataStore and saves them,
 * and then calls updateStats so the screen shows the zeros.
 */
package info.hijo.bubblepopper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HighScoreActivity extends Activity {

    /**
     * Obtained through DataStore.getInstance(), the same call MainActivity uses, so the values
     * shown here come from that object rather than from anything passed to this activity.
     */
    private DataStore ds = DataStore.getInstance();
    /**
     * Screen size in pixels, set once in onCreate before any view is built; every padding, size
     * and margin below is a fraction of it.
     */
    private Point screen;
    /**
     * The three views whose text updateStats rewrites; the other text views are fixed labels kept
     * only as locals.
     */
    private TextView scoreTxt, speedTxt, poppedTxt;
    private View resetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_score);

        Display display = getWindowManager().getDefaultDisplay();
        screen = getDisplaySize(display);

        RelativeLayout rl = findViewById(R.id.highscoreRL);

        scoreTxt = new TextView(this);
        scoreTxt.setTextColor(Color.WHITE);
        scoreTxt.setTextAppearance(this, R.style.BoldTextLarge);
        // Each text view is centred in the layout at wrap-content size, so its uneven padding is
        // what moves the text off centre. On a 1080 by 1920 screen this padding is 75 left, 393
        // top, 432 right and 1305 bottom pixels, which pushes the score toward the upper left.
        scoreTxt.setPadding((int)(screen.x*0.07f),
                (int)(screen.y*.205f),
                (int)(screen.x*0.4f),
                (int)(screen.y*.68f));
        // A fresh LayoutParams is made for every view added, so no two views share one object and
        // changing one view's rules cannot move another.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(scoreTxt, params);

        speedTxt = new TextView(this);
        speedTxt.setTextAppearance(this, R.style.BoldTextMedium);
        // Same scheme as scoreTxt. The large right padding there and the large left padding here
        // keep the two values in opposite halves of the screen.
        speedTxt.setPadding((int)(screen.x*0.47f),
                (int)(screen.y*.385f),
                (int)(screen.x*0.07f),
                (int)(screen.y*.550f));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(speedTxt, params);

        poppedTxt = new TextView(this);
        poppedTxt.setTextAppearance(this, R.style.BoldTextMedium);
        poppedTxt.setPadding((int)(screen.x*0.16f),
                (int)(screen.y*.535f),
                (int)(screen.x*0.38f),
                (int)(screen.y*.370f));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(poppedTxt, params);

        // A plain View with no content of its own, used only as a tappable rectangle 23% of the
        // width by 13% of the height. It is placed by margins from the top left instead of by
        // centring. The reset label added further down is padded onto roughly the same area.
        resetView = new View(this);
        params = new RelativeLayout.LayoutParams((int)(screen.x * 0.23f), (int)(screen.y * 0.130f));
        params.leftMargin = (int)(screen.x * 0.540f);
        params.topMargin = (int)(screen.y * 0.650f);
        rl.addView(resetView, params);
        resetView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearStatsDialog();
            }
        });


        // top title for layout
        TextView hsTit = new TextView(this);
        hsTit.setTextAppearance(this, R.style.BoldTextMedium);
        // Zero top padding combined with a bottom padding of about 90% of the screen height lifts
        // the title to the top edge.
        hsTit.setPadding((int)(screen.x*0.603f),
                (int)(screen.y*.0f),
                (int)(screen.x*0.114f),
                (int)(screen.y*.906f));
        hsTit.setText(getString(R.string.highScoreTitle));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(hsTit, params);

        // label (high score)
        TextView hsLbl = new TextView(this);
        hsLbl.setTextAppearance(this, R.style.OrangeTextMedium2);
        hsLbl.setPadding((int)(screen.x*0.07f),
                (int)(screen.y*0.144f),
                (int)(screen.x*0.4f),
                (int)(screen.y*.775f));
        hsLbl.setText(getString(R.string.highScoreLbl));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(hsLbl, params);

        // units (high score)
        TextView hsUnit = new TextView(this);
        hsUnit.setTextAppearance(this, R.style.BoldTextMedium2);
        hsUnit.setPadding((int)(screen.x*0.07f),
                (int)(screen.y*0.300f),
                (int)(screen.x*0.4f),
                (int)(screen.y*.625f));
        hsUnit.setText(getString(R.string.highScoreUnit));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(hsUnit, params);

        // label (top speed)
        TextView ts = new TextView(this);
        ts.setTextAppearance(this, R.style.OrangeTextMedium3);
        ts.setPadding((int)(screen.x*0.47f),
                (int)(screen.y*0.330f),
                (int)(screen.x*0.07f),
                (int)(screen.y*.597f));
        ts.setText(getString(R.string.topSpeedLbl));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(ts, params);


        // units (top speed)
        TextView tsUnit = new TextView(this);
        tsUnit.setTextAppearance(this, R.style.BoldTextMedium4);
        tsUnit.setPadding((int)(screen.x*0.47f),
                (int)(screen.y*0.452f),
                (int)(screen.x*0.07f),
                (int)(screen.y*.50f));
        tsUnit.setText(getString(R.string.topSpeedUnit));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(tsUnit, params);


        // label (popped)
        TextView pp = new TextView(this);
        pp.setTextAppearance(this, R.style.OrangeTextMedium3);
        pp.setPadding((int)(screen.x*0.16f),
                (int)(screen.y*0.486f),
                (int)(screen.x*0.38f),
                (int)(screen.y*0.434f));
        pp.setText(getString(R.string.poppedLbl));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(pp, params);

        // units (popped)
        TextView ppUnit = new TextView(this);
        ppUnit.setTextAppearance(this, R.style.BoldTextMedium4);
        ppUnit.setPadding((int)(screen.x*0.16f),
                (int)(screen.y*0.613f),
                (int)(screen.x*0.38f),
                (int)(screen.y*.327f));
        ppUnit.setText(getString(R.string.poppedUnit));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(ppUnit, params);

        // Reset stats
        TextView rs = new TextView(this);
        rs.setTextAppearance(this, R.style.BoldTextMedium4);
        rs.setPadding((int)(screen.x*0.523f),
                (int)(screen.y*0.63f),
                (int)(screen.x*0.194f),
                (int)(screen.y*0.202f));
        // This is only a label; taps on this area are handled by resetView, which was added before
        // it.
        rs.setText(getString(R.string.resetStatsBtn));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(rs, params);


        // Must run after scoreTxt, speedTxt and poppedTxt are created, because updateStats writes
        // to all three fields.
        updateStats();

    }

    /**
     * Concatenating with an empty string turns each DataStore value into its text form. DataStore
     * is read again on every call, so the method also refreshes the screen after resetStats.
     */
    public void updateStats() {
        scoreTxt.setText("" + ds.getHighScore());
        speedTxt.setText(""+ds.getHighSpeed());
        poppedTxt.setText("" + ds.getTotalPopped());
    }

    public void clearStatsDialog (){

        // The reset itself runs only in the positive button's listener. Choosing the negative
        // button, which does nothing, or dismissing the dialog leaves the stats as they were.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder.setMessage(R.string.resetDialog_message);

        alertDialogBuilder.setPositiveButton(R.string.resetDialog_yes,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                // resetStats comes first so that updateStats reads the zeroed values; in the other
                // order the old numbers would stay on screen.
                resetStats();
                updateStats();
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.resetDialog_no,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Sets high score, top speed and total popped to zero, then calls saveSettings after all three
     * setters so that it sees all three zeros.
     */
    public void resetStats(){

        ds.setHighScore(0);
        ds.setHighSpeed(0);
        ds.setTotalPopped(0);
        ds.saveSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_high_score, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled without any further action; every other
            // item goes to the base class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Display.getSize does not exist before API level 13 and throws NoSuchMethodError there, so
     * the catch falls back to the older getWidth and getHeight. Either way the returned Point
     * holds the display size in pixels.
     */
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

    /**
     * Multiplies by the system display density and truncates the result. At density 2.0, 15 dp
     * gives 30 px; at density 1.5 it gives 22.
     */
    public static int dpToPx(int dp)
    {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Divides by the same density and truncates toward zero. At density 1.5, 25 px gives 16, so a
     * round trip back through dpToPx yields 24 and can lose a pixel.
     */
    public static int pxToDp(int px)
    {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Plays only when the DataStore sound setting is on. Each call makes its own MediaPlayer, and
     * the completion listener resets and releases that player, so players from overlapping calls
     * finish independently.
     */
    private void playPopSound()
    {
        if( ds.getSoundEffect()) {

            MediaPlayer mp;

            mp = MediaPlayer.create(this, R.raw.pop44k_2);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });

            mp.start();
        }
    }
}
