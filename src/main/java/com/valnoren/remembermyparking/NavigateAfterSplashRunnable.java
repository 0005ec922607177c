/*
 * When run, this ends the SplashScreen, and it opens MainActivity first only if the screen's
 * resumed flag is set.
 */
package com.valnoren.remembermyparking;

import android.content.Intent;

class NavigateAfterSplashRunnable implements Runnable {
    final SplashScreen splashScreen;

    NavigateAfterSplashRunnable(SplashScreen _splashScreen)
    {
        splashScreen = _splashScreen;
    }

    @Override
    public void run() {
        // If the flag is not set, it only finishes, so no MainActivity is started.
        if (splashScreen.resumed) {
            splashScreen.startActivity(new Intent(splashScreen, MainActivity.class));
            // Finishing after startActivity means Back does not return to the splash.
            splashScreen.finish();
        } else {
            splashScreen.finish();
        }
    }
}
