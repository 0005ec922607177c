/*
 * Clears the text of the supplied TextView when run.
 */
package com.valnoren.remembermyparking;

import android.widget.TextView;

class ClearTextRunnable implements Runnable {

    final SplashScreen splashScreen;
    final TextView textView;

    ClearTextRunnable(SplashScreen _splashScreen, TextView _textView)
    {
        splashScreen = _splashScreen;
        textView = _textView;
    }

    @Override
    public void run() {
        // Setting an empty string blanks the view without hiding or removing it.
        textView.setText("");
    }
}
