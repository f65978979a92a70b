/*
 * Launch screen whose start button opens the chapter menu with a fade-in and fade-out, then
 * finishes so the splash is not left on the back stack.
 */
package com.nordalio.mughalemperor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Button start = (Button) findViewById(R.id.button);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Must follow startActivity so the animations apply to that switch.
                overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
                finish();
            }
        });
    }
}
