/*
 * In onCreate, MyPreferenceManager decides whether a password is needed. When none is set, or it
 * was removed, HomeActivity opens and onCreate returns before any layout is set. Otherwise the
 * form is shown, and only a click whose text passes isLogin reaches openHome.
 */
package com.ixdavia.app.mygallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixdavia.app.mygallery.utils.MyPreferenceManager;
import com.ixdavia.app.mygallery.utils.Utility;

/**
 * Launcher screen. Without a password it goes straight on to HomeActivity; otherwise the right
 * password opens it.
 */
public class LoginActivity extends MainActivity {

    private MyPreferenceManager preferenceManager;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new MyPreferenceManager(this);

        // A password saved as empty means the protection was removed.
        if (!preferenceManager.isPasswordSet() || preferenceManager.isPasswordRemoved()) {
            openHome();
            // Returning skips the layout and the listener, so on this path the password field
            // stays null.
            return;
        }

        setContentView(R.layout.activity_login);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceManager.isLogin(password.getText().toString())) {
                    openHome();
                } else {
                    // A wrong password only shows the error; the screen stays and the field keeps
                    // its text.
                    Utility.showError(LoginActivity.this, "Wrong password");
                }
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        // Finishing keeps the login screen off the stack, so back from HomeActivity does not
        // return to it.
        finish();
    }
}
