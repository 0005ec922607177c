/*
 * Walks the splash screen in 500 ms steps and prints what it shows at each one. It then builds
 * MainActivity from the intent the splash started and prints it. The watch screen is printed once,
 * after a single idle. Each print is one line of the visible texts and id-bearing views.
 */
package com.valnoren.remembermyparking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app's launcher activities under Robolectric, the Android host here, and prints what
 * each screen shows as its clock runs. Not a test: the README's start command runs it.
 */
public class StartApp extends AppHost {

	@Test
	public void phone() {
		Activity splash = Robolectric.setupActivity(SplashScreen.class);
		for (int ms = 0; ms <= 2500; ms += 500) {
			print(ms, splash);
			idle(500);
		}
		// Six passes of 500 ms bring the clock to 3000 ms, when the splash has started
		// MainActivity; building from that intent gives it the same extras.
		Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		print(3000, main);
	}

	@Test
	public void watch() {
		Activity watch = Robolectric.setupActivity(MyActivity.class);
		idle(0);
		print(0, watch);
	}

	private static void print(int ms, Activity activity) {
		StringBuilder screen = new StringBuilder();
		describe(activity.getWindow().getDecorView(), screen);
		System.out.println(ms + " ms " + activity.getLocalClassName() + ":" + screen);
	}

	private static void describe(View view, StringBuilder screen) {
		// Returning here skips a hidden view's whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			screen.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
		} else if (view.getId() > 0 && !(view instanceof ViewGroup)) {
			screen.append(" <").append(view.getResources().getResourceEntryName(view.getId()))
					.append(view.isClickable() ? "" : " off").append('>');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
