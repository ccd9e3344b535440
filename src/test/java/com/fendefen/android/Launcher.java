package com.fendefen.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendefen.android.activity.splash.Splash;

/**
 * Runs the app as a phone does (README's run command; not part of the test run): starts Splash with
 * the stand-in server of -Dstandin.port as HTTP proxy, follows each screen it opens by itself, prints
 * each screen's visible text and saves its screenshot under target/screens/. Then starts it again, as
 * a later start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	private int shot;

	@Test
	public void run() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Without -Dstandin.port, port 8099 is used.
		System.setProperty("http.proxyPort", System.getProperty("standin.port", "8099"));
		System.out.println("== first start");
		follow(new Intent());
		System.out.println("== later start");
		follow(new Intent());
	}

	private void follow(Intent intent) throws Exception {
		Class<?> screen = Splash.class;
		while (screen != null) {
			// Each screen is built with the intent that started it. The first screen of each start
			// gets an empty intent.
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
			Intent next = null;
			// The main looper is run every 20 ms until the screen starts another, for at most 15
			// seconds.
			long end = System.currentTimeMillis() + 15000;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
				next = shadowOf(activity).getNextStartedActivity();
			}
			// The screen is shown even when it started nothing, so the last one reached is also
			// captured.
			show(activity);
			intent = next;
			// An intent without a component names no class to build, so it ends the chain just
			// like no intent at all.
			screen = next == null || next.getComponent() == null ? null
					: Class.forName(next.getComponent().getClassName());
		}
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("-- " + activity.getClass().getSimpleName() + ":" + text);
		File dir = new File("target/screens");
		dir.mkdirs();
		// A view that was never laid out has zero size, and Bitmap.createBitmap rejects zero
		// dimensions, hence the floor of one pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The counter pads to two digits, for example 01-Splash.png, so files sort in the order
		// the screens were visited.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot " + file.getPath());
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden view hides its whole subtree, so nothing under it is printed.
		if (!view.isShown()) {
			return;
		}
		// Texts are appended depth first, in child order, each in brackets, and empty ones are
		// skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
