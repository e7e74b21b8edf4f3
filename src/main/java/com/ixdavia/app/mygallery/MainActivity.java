package com.ixdavia.app.mygallery;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity with the support action bar.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shows the action bar's up arrow. Each screen handles android.R.id.home itself.
     */
    public void enableBackButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
