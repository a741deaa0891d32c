package info.hijo.bubblepopper;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen. Its layout shows the app's name, version and a short description; back returns to
 * the menu.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
