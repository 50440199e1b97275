/*
 * Shows the main layout and wires its login button to a click handler that only writes a debug log
 * entry; no sign-in or navigation happens here.
 */
package com.zalvarex.xmppmessenger;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loginBtn = findViewById(R.id.loginButton);
        loginBtn.setOnClickListener((view) -> {
            Log.d(TAG, "user clicked login");
        });
    }
}
