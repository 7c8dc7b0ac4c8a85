/*
 * Checks the daily reminder. Settings stores hour, minute and the on switch in MyPreferences, and
 * on closing it either schedules one repeating elapsed-realtime alarm for the receiver or cancels
 * it. The main screen's pause reschedules from the current setting, and the receiver posts a
 * notification that opens the main screen.
 */
package com.caldara.latina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReminderTest extends AppTest {
	static final long HOUR = 3600000;

	/** Sets the reminder in Settings to now plus the given hours, switched on or off, and closes it. */
	void settings(Intent intent, int hours, boolean on) {
		ActivityController<Settings> c = controller(Settings.class, intent);
		Calendar time = Calendar.getInstance();
		time.add(Calendar.HOUR_OF_DAY, hours);
		TimePicker picker = c.get().findViewById(R.id.tpNotification);
		picker.setHour(time.get(Calendar.HOUR_OF_DAY));
		picker.setMinute(time.get(Calendar.MINUTE));
		((ToggleButton) c.get().findViewById(R.id.tbNotification)).setChecked(!on);
		((ToggleButton) c.get().findViewById(R.id.tbNotification)).setChecked(on);
		// Flipping the toggle to the opposite state first makes its listener fire even when it
		// already held the wanted state.
		MyPreferences pref = new MyPreferences(app);
		assertEquals(time.get(Calendar.HOUR_OF_DAY), pref.getHour());
		assertEquals(time.get(Calendar.MINUTE), pref.getMinute());
		assertEquals(on, pref.isTurnNotification());
		// Closing is where Settings sets or cancels the alarm.
		c.close();
	}

	List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The one alarm is a daily one for the receiver, due in the given hours (less the seconds of this minute). */
	void assertDailyAlarmIn(long hours) {
		assertEquals(1, alarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Measured against the same elapsed-realtime clock the alarm uses.
		long due = alarm.triggerAtTime - SystemClock.elapsedRealtime();
		// The 61 s window allows for the seconds of the current minute, which the picker drops.
		assertTrue(due + " ms", due <= hours * HOUR && due > hours * HOUR - 61000);
		assertEquals(AlarmNotificationReceiver.class, classOf(shadowOf(alarm.operation).getSavedIntent()));
	}

	@Test
	public void closingSettingsSchedulesTheNextOccurrenceOrCancels() {
		// One hour ago is already past, so the alarm falls due in 23 hours, on the next day.
		settings(new Intent(app, Settings.class), -1, true);
		assertDailyAlarmIn(23);
		settings(new Intent(app, Settings.class), 0, false);
		assertEquals(0, alarms().size());
	}

	@Test
	public void mainScreenPauseFollowsTheCurrentSetting() {
		ActivityController<BibliaLatinoamericanaActivity> main = controller(BibliaLatinoamericanaActivity.class,
				new Intent(app, BibliaLatinoamericanaActivity.class));
		Intent settings = next(main.get());
		// The main screen is paused while Settings runs, as it would be behind it; its next pause
		// then schedules from the setting just saved.
		main.pause();
		settings(settings, 2, true);
		main.resume().pause();
		assertDailyAlarmIn(2);
		main.resume();
		settings(settings, 2, false);
		// With the reminder off, the main screen's pause cancels the alarm.
		main.pause();
		assertEquals(0, alarms().size());
	}

	@Test
	public void receiverPostsPalabraDelDiaThatOpensTheMainScreen() {
		// The explicit intent goes straight to the receiver, and idle lets it run.
		app.sendBroadcast(new Intent(app, AlarmNotificationReceiver.class));
		idle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Palabra del dia", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The text is today's date: weekday, day, month and year.
		assertEquals(new SimpleDateFormat("E dd - MM - yyyy").format(new Date()),
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(BibliaLatinoamericanaActivity.class, classOf(shadowOf(n.contentIntent).getSavedIntent()));
	}
}
