/*
 * Launches the main activity with the package's launcher intent, runs the main-thread work queued
 * during startup, prints the on-screen text and list items, and renders the window into a PNG. The
 * test method drives these steps in order, and print walks the view tree recursively.
 */
package com.caldara.latina;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, prints what the main screen shows and saves a screenshot
 * to target/main-screen.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h600dp")
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<BibliaLatinoamericanaActivity> controller =
				Robolectric.buildActivity(BibliaLatinoamericanaActivity.class, launch).setup();
		// Runs the tasks posted to the main looper during setup, so the printed views and the
		// screenshot reflect them.
		shadowOf(Looper.getMainLooper()).idle();
		View root = controller.get().getWindow().getDecorView();
		print(root);
		// The size comes from the layout done during setup; createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/main-screen.png");
		controller.close();
	}

	private static void print(View view) {
		// An off-screen view returns here, so none of its children are printed either.
		if (!view.getGlobalVisibleRect(new Rect()))
			return;
		// ListView is tested before ViewGroup because it is one; reading the adapter prints every
		// item, including rows scrolled out of view.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println("  " + list.getAdapter().getItem(i));
		} else if (view instanceof TextView) {
			// Buttons and other TextView subclasses are caught here too.
			System.out.println("[" + ((TextView) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
