/*
 * On save, the current password is checked only when one is stored; the new field's text is then
 * stored unchanged, a toast reports the result, and goBack reopens HomeActivity. The save button,
 * the back key and, through MainActivity, the up arrow all end in goBack, which finishes this
 * screen, so it never stays on the stack once left.
 */
package com.ixdavia.app.mygallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixdavia.app.mygallery.utils.MyPreferenceManager;
import com.ixdavia.app.mygallery.utils.Utility;

/**
 * Sets, changes or removes (empty new password) the app's password. HomeActivity finishes when it
 * opens this screen, so every way out opens HomeActivity again.
 */
public class ChangePasswordActivity extends MainActivity {

    private MyPreferenceManager preferenceManager;
    private EditText currentPassword;
    private EditText newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        enableBackButton();

        // Created before the click listener below, which reads it on every save.
        preferenceManager = new MyPreferenceManager(this);
        currentPassword = findViewById(R.id.current_password);
        newPassword = findViewById(R.id.new_password);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current password is checked only once one has been set.
                if (preferenceManager.isPasswordSet()
                        && !preferenceManager.isLogin(currentPassword.getText().toString())) {
                    // Returning here stores nothing and keeps the screen open with both fields as
                    // typed, so the user can try again.
                    Utility.showError(ChangePasswordActivity.this, "Wrong current password");
                    return;
                }
                String password = newPassword.getText().toString();
                // Stored as typed, so an empty string is saved as well; LoginActivity then skips
                // its form through isPasswordRemoved.
                preferenceManager.setPassword(password);
                Utility.showSuccess(ChangePasswordActivity.this,
                        password.isEmpty() ? "Password removed" : "Password changed");
                goBack();
            }
        });
    }

    private void goBack() {
        startActivity(new Intent(ChangePasswordActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back, which would only finish this screen and leave no HomeActivity
        // to return to.
        goBack();
    }
}
