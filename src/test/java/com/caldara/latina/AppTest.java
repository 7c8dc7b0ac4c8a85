/*
 * Base class for Robolectric screen tests. Each screen is built through controller, which drives
 * it to the resumed state, records it so close can shut it after the test, and drains the main
 * looper. The helpers find widgets by child position inside the action bar and the verse
 * container, so the tests depend on the child order of those layouts. next reads the intent a
 * screen started most recently, and start launches that intent as the next screen.
 */
package com.caldara.latina;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts screens as the app does and closes them after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	<T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
		// setup() runs create, start, post-create and resume; idle then runs the work those
		// callbacks posted.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controllers.add(c);
		idle();
		return c;
	}

	<T extends Activity> T start(Intent intent) {
		// The cast is unchecked because the class only becomes known at runtime, from the intent's
		// component name.
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) classOf(intent);
		return controller(type, intent).get();
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	Intent read(int bookId, String bookName, int cantCap) {
		return new Intent(app, Read.class).putExtra("n", 1).putExtra("cantCap", cantCap)
				.putExtra("bookId", bookId).putExtra("bookName", bookName);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String title(Activity a) {
		// Treats the first child of the action bar as the title view.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.actionbar)).getChildAt(0)).getText().toString();
	}

	/**
	 * Buttons sit inside the second child of the action bar, and button is their index within it.
	 */
	static void tap(Activity a, int button) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.actionbar)).getChildAt(1)).getChildAt(button).performClick();
	}

	/** Taps an action-bar button (0 is the first) and then the item at pos of the popup it opens. */
	static void pick(Activity a, int button, int pos) {
		tap(a, button);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup content is the ListView that QuickAction builds, and the click fires its item
		// listener.
		list.performItemClick(null, pos, pos);
		idle();
	}

	static TextView verseView(Activity a, int i) {
		return (TextView) ((ViewGroup) a.findViewById(R.id.llShow)).getChildAt(i);
	}

	static String verse(Activity a, int i) {
		return verseView(a, i).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void close() {
		for (ActivityController<?> c : controllers)
			c.close();
	}
}
