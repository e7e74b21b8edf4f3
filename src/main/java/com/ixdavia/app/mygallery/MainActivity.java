/*
 * Base activity that adds an up arrow on request and routes a click on it to onBackPressed, so
 * each subclass handles up and back in one method.
 */
package com.ixdavia.app.mygallery;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: an AppCompat activity with the support action bar.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shows the action bar's up arrow, which does what back does.
     */
    public void enableBackButton() {
        // Null when the theme gives no support action bar; then no arrow is shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // True tells the framework the item was handled, so it is passed on no further.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
