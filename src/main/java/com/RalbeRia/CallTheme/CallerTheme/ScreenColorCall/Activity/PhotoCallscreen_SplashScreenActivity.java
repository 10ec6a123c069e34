/*
 * Shows a full-screen splash for three seconds, then opens the home screen and closes itself. The
 * delay is a Handler post that onDestroy cancels if the splash goes away first.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

public class PhotoCallscreen_SplashScreenActivity extends AppCompatActivity {
    public Handler handler = new Handler();
    public LaunchMainRunnable launchMain = new LaunchMainRunnable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.callerscreen_activity_splash_screen);

        // The delay is 3000 ms. The Handler was created with this activity on the main thread, so
        // run() executes there.
        handler.postDelayed(launchMain, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends cancels the pending start of the main screen.
        handler.removeCallbacks(launchMain);
    }

    public class LaunchMainRunnable implements Runnable {


        @Override
        public void run() {
            startActivity(new Intent(PhotoCallscreen_SplashScreenActivity.this, PhotoCallscreen_HomeActivity.class));

            // Finishing removes the splash from the back stack, so pressing back from home does
            // not return here.
            finish();
        }
    }

}
