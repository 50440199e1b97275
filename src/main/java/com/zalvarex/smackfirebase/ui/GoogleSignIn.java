/*
 * Displays the activity_google_sign_in layout; the class adds no behavior beyond setting it as the
 * content view.
 */
package com.zalvarex.smackfirebase.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvarex.smackfirebase.R;

public class GoogleSignIn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sign_in);
    }

}
