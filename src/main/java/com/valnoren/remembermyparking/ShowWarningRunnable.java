/*
 * When run, replaces the supplied TextView's text with a bold red Warning heading and a line
 * telling the user not to drive while using the app.
 */
package com.valnoren.remembermyparking;

import android.text.Html;
import android.widget.TextView;

class ShowWarningRunnable implements Runnable {

    final SplashScreen splashScreen;
    final TextView textView;

    ShowWarningRunnable(SplashScreen _splashScreen, TextView _textView)
    {
        splashScreen = _splashScreen;
        textView = _textView;
    }

    @Override
    public void run() {
        // Html.fromHtml turns the markup into styled text, so colour, bold and the line break
        // render instead of literal tags.
        textView.setText(Html.fromHtml("<font color=\"#ff0000\"><b>Warning</b></font><br>" +
                "Do not use this app while driving"));
    }
}
