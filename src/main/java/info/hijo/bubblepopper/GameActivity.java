package info.hijo.bubblepopper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The game. Bubbles rise from below the screen at the game's speed in bubbles per minute, which
 * starts at 60 and goes up by 10 every 10 seconds. Touching a bubble pops it for one point. The
 * round ends when a bubble rises past the top edge or the player leaves the screen, and its stats
 * are then stored in the DataStore.
 */
public class GameActivity extends Activity {

    // The round moves on one step about every TICK ms, by the time that has passed since the last.
    private static final int TICK = 20;

    private Point screen;
    private DataStore ds = DataStore.getInstance();
    private List<ImageView> bubbles = new ArrayList<ImageView>();
    private Random random = new Random();
    private Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout rl;
    private TextView statusTxt;
    private int score, speed = 60, elapsed, sinceBubble;
    private long last;
    private boolean over;

    private final Runnable tick = new Runnable() {
        public void run() {
            step();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        Display display = getWindowManager().getDefaultDisplay();
        screen = getDisplaySize(display);

        rl = findViewById(R.id.gameRL);

        //score and speed
        statusTxt = new TextView(this);
        statusTxt.setTextAppearance(this, R.style.BoldTextMedium4);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (.03f*screen.x);
        params.topMargin = (int) (.01f*screen.y);
        rl.addView(statusTxt, params);
        updateStatus();

        last = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK);
    }

    private void step() {
        long now = SystemClock.uptimeMillis();
        int dt = (int) (now - last);
        last = now;
        elapsed += dt;
        speed = 60 + 10 * (elapsed / 10000);
        sinceBubble += dt;
        if(sinceBubble >= 60000 / speed) {
            sinceBubble = 0;
            addBubble();
        }
        // At any speed a bubble crosses the screen's height in 600 / speed seconds.
        float rise = screen.y * speed / 600f * dt / 1000f;
        for(ImageView b:bubbles) {
            b.setTranslationY(b.getTranslationY() - rise);
            if(b.getTranslationY() + b.getLayoutParams().height < 0) {
                gameOver();
                return;
            }
        }
        updateStatus();
        handler.postDelayed(tick, TICK);
    }

    private void addBubble() {
        ImageView bubble = new ImageView(this);
        bubble.setImageResource(R.drawable.bubble1);
        int bSize = (int) (dpToPx(50) * ds.getBubbleSize());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bSize, bSize);
        params.leftMargin = random.nextInt(screen.x - bSize);
        // It starts just below the bottom edge.
        bubble.setTranslationY(screen.y);
        bubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pop((ImageView) v);
                return true;
            }
        });
        bubbles.add(bubble);
        rl.addView(bubble, params);
    }

    private void pop(ImageView bubble) {
        bubbles.remove(bubble);
        rl.removeView(bubble);
        score++;
        updateStatus();
        playPopSound();
        vibrate();
    }

    private void updateStatus() {
        statusTxt.setText(getString(R.string.gameStatus, score, speed));
    }

    private void gameOver() {
        endRound();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.gameOver, score));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.gameOverBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Stops the timer and stores the round's stats, once per round.
     */
    private void endRound() {
        if(over)
            return;
        over = true;
        handler.removeCallbacks(tick);
        if(score > ds.getHighScore())
            ds.setHighScore(score);
        if(speed > ds.getHighSpeed())
            ds.setHighSpeed(speed);
        ds.setTotalPopped(ds.getTotalPopped() + score);
        ds.saveSettings();
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends the round and returns to the menu.
        super.onPause();
        endRound();
        finish();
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
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    //play pop sound
    private void playPopSound() {
        if(ds.getSoundEffect()) {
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
            v.vibrate(50);
        }
    }
}
