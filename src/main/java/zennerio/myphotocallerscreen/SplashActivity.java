/*
 * Shows the splash layout for two seconds, then starts MainActivity.
 */
package zennerio.myphotocallerscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import zennerio.myphotocallerscreen.Splash.Splesh.MainActivity;

/**
 * Shows the splash screen, then opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler is created on the main thread, so the runnable runs on the UI thread after
        // SPLASH_TIME_OUT milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing takes the splash off the back stack, so Back from the main screen does
                // not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
