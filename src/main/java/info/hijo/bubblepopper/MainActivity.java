/*
 * Serves as the main menu: it loads saved settings into DataStore, requests a banner ad, and
 * builds four screen-scaled buttons that each open another activity. Each button is a tap view
 * plus a centred label that reuse one LayoutParams object, so both cover the same rectangle. Only
 * the tap view gets a click listener, which starts GameActivity, SettingActivity,
 * HighScoreActivity or AboutActivity.
 */
package info.hijo.bubblepopper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

    /**
     * HighScoreActivity reads its values through the same getInstance call, after the settings are
     * loaded here.
     */
    private DataStore ds = DataStore.getInstance();

    private final String TAG = "BubblePopper";
    private View settingView, playView, highScoreView, aboutView;
    private ImageView imageView;
    private Point screen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //Create ad
        AdView mAdView = findViewById(R.id.adView);
        // The ads library marks requests from the listed test devices and from the emulator as
        // test requests.
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // Register test devices.
        adBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

        AdRequest adRequest = adBuilder.build();
        mAdView.loadAd(adRequest);

        //Load the saved settings.
        ds.setActivity(this);
        ds.loadSettings();

        Display display = getWindowManager().getDefaultDisplay();
        screen = getDisplaySize(display);

        RelativeLayout rl = findViewById(R.id.my_relative_layout);


        playView = new ImageView(this);
        // Sizes and margins are fractions of the screen in pixels. On a 1080 by 1920 screen the
        // play button is 648 by 652, at left 410 and top 357.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(screen.x * 0.600f), (int)(screen.y * 0.340f));
        params.leftMargin = (int)(screen.x * 0.380f);
        params.topMargin = (int)(screen.y * 0.186f);
        rl.addView(playView, params);
        TextView playText = new TextView(this);
        playText.setText(R.string.playBtn);
        playText.setTextAppearance(this, R.style.BoldTextLarge);
        playText.setGravity(Gravity.CENTER);
        // The label is added with the same params as playView, so it fills the same rectangle.
        // Because it is added later it draws above the tap view, and its gravity centres the text
        // inside that rectangle.
        rl.addView(playText, params);


        settingView = new View(this);
        // A new params object is created for each button; changing the previous one instead would
        // also move the play button and its label.
        params = new RelativeLayout.LayoutParams((int) (screen.x * 0.389f), (int) (screen.y * 0.223f));
        params.leftMargin = (int)(screen.x * 0.489f);
        params.topMargin = (int)(screen.y * 0.541f);
        rl.addView(settingView, params);
        TextView settingText = new TextView(this);
        settingText.setText(R.string.settingsBtn);
        settingText.setTextAppearance(this, R.style.BoldTextMedium3);
        settingText.setGravity(Gravity.CENTER);
        rl.addView(settingText, params);

        highScoreView = new ImageView(this);
        params = new RelativeLayout.LayoutParams((int)(screen.x * 0.409f), (int)(screen.y * 0.230f));
        params.leftMargin =(int)(screen.x * 0.016f);
        params.topMargin = (int)(screen.y * 0.397f);
        rl.addView(highScoreView, params);
        TextView highScoreText = new TextView(this);
        highScoreText.setText(R.string.highScoreBtn);
        highScoreText.setTextAppearance(this, R.style.BoldTextMedium2);
        highScoreText.setGravity(Gravity.CENTER);
        rl.addView(highScoreText, params);

        aboutView = new ImageView(this);
        params = new RelativeLayout.LayoutParams((int)(screen.x * 0.342f), (int)(screen.y * 0.192f));
        params.leftMargin = (int)(screen.x * 0.150f);
        params.topMargin = (int)(screen.y * 0.639f);
        rl.addView(aboutView, params);
        TextView aboutText = new TextView(this);
        aboutText.setText(R.string.aboutBtn);
        aboutText.setTextAppearance(this, R.style.BoldTextMedium3);
        aboutText.setGravity(Gravity.CENTER);
        rl.addView(aboutText, params);

        // Each listener only starts its activity; this menu stays on the back stack underneath.
        playView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, GameActivity.class);
                startActivity(intent);
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        highScoreView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HighScoreActivity.class);
                startActivity(intent);
            }
        });

        aboutView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });




    }


    /**
     * Same fallback as in HighScoreActivity: getSize where the platform has it, otherwise the
     * older getWidth and getHeight.
     */
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();

        try
        {
            display.getSize(point);
        }
        catch (NoSuchMethodError ignore)
        {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }

        return point;
    }
}
