package com.valnoren.remembermyparking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's launcher activities under Robolectric, the Android host here, and prints what
 * each screen shows as its clock runs. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void phone() {
		hostWithGpsOn();
		Activity splash = Robolectric.setupActivity(SplashScreen.class);
		for (int ms = 0; ms <= 2500; ms += 500) {
			print(ms, splash);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		print(3000, main);
	}

	@Test
	public void watch() {
		hostWithGpsOn();
		Activity watch = Robolectric.setupActivity(MyActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		print(0, watch);
	}

	private static void hostWithGpsOn() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	private static void print(int ms, Activity activity) {
		StringBuilder screen = new StringBuilder();
		describe(activity.getWindow().getDecorView(), screen);
		System.out.println(ms + " ms " + activity.getLocalClassName() + ":" + screen);
	}

	private static void describe(View view, StringBuilder screen) {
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
