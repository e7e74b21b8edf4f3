/*
 * Checks the password flow end to end. The password is written through MyPreferenceManager before
 * launch, since LoginActivity decides in onCreate whether to show its form. Screens are started
 * from the launcher intent or built directly, their fields are typed into and their buttons
 * clicked. The toast and the next started intent show where each step led.
 */
package com.ixdavia.app.mygallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ixdavia.app.mygallery.utils.MyPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends GalleryTestBase {

    @Test
    public void startWithoutPasswordOpensHome() throws Exception {
        // With nothing stored, the launcher activity still runs first, then forwards to Home and
        // finishes.
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        follow(login, HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void onlyTheRightPasswordOpensHome() throws Exception {
        new MyPreferenceManager(app).setPassword("1234");
        Activity login = launch();

        ((EditText) login.findViewById(R.id.password)).setText("4321");
        login.findViewById(R.id.login).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong password starts nothing and keeps the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.password)).setText("1234");
        login.findViewById(R.id.login).performClick();
        follow(login, HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void changedPasswordIsAskedForAndAnEmptyOneRemovesIt() throws Exception {
        new MyPreferenceManager(app).setPassword("old");

        // A wrong current password blocks the change and starts nothing; the stored "old" stays.
        ChangePasswordActivity change = changePassword("wrong", "new");
        assertEquals("Wrong current password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());

        change = changePassword("old", "new");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        follow(change, HomeActivity.class);
        Activity login = launch();
        // A login screen that is not finishing shows its form, so a password is set; "new" must
        // then open Home.
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.password)).setText("new");
        login.findViewById(R.id.login).performClick();
        follow(login, HomeActivity.class);

        // An empty new password removes protection, so the next launch forwards straight to Home.
        follow(changePassword("new", ""), HomeActivity.class);
        follow(launch(), HomeActivity.class);
    }

    /**
     * Builds a fresh ChangePasswordActivity, types both fields and presses save; the caller checks
     * the toast and any started intent.
     */
    private ChangePasswordActivity changePassword(String current, String next) {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.current_password)).setText(current);
        ((EditText) change.findViewById(R.id.new_password)).setText(next);
        change.findViewById(R.id.save).performClick();
        return change;
    }
}
