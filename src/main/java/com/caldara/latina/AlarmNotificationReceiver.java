/*
 * Builds and posts the daily notification when the broadcast scheduled by
 * BibliaLatinoamericanaActivity.setAlarm arrives. Each onReceive makes a content intent for the
 * main activity and uses the current date as the notification text. It adds a sound and a
 * vibration pattern, then posts the notification under one fixed id, so a new alarm replaces a
 * notification that is still showing.
 */
package com.caldara.latina;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmNotificationReceiver";

    /**
     * The same id goes to every notify call, so each alarm replaces the earlier notification
     * rather than adding a second one.
     */
    private static final int MY_NOTIFICATION_ID = 1;

    private final CharSequence tickerText = "Palabra del dia";
    private final CharSequence contentTitle = "Palabra del dia";
    private final CharSequence contentText = "This is contentText";
    private PendingIntent mContentIntent;
    private Intent mNotificationIntent;
    private Uri soundURI = Uri.parse("android.resource://alarmtest.example/2131034112");
    /**
     * Timings in milliseconds that alternate between off and on: wait 0, vibrate 200, pause 200,
     * vibrate 300.
     */
    private long[] mVibratePattern = { 0, 200, 200, 300 };

    @SuppressLint("NewApi")
	@Override
    public void onReceive(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity, and
        // starting an activity from it requires a new task.
        mNotificationIntent = new Intent(context,BibliaLatinoamericanaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens BibliaLatinoamericanaActivity, and setAutoCancel below then removes it.
        mContentIntent = PendingIntent.getActivity(context, 0, mNotificationIntent, 0);
     // Get a Date object of the current time
        Date mDate = new Date();

        // Set up a SimpleDateFormat to describe the pattern
        SimpleDateFormat mSDF = new SimpleDateFormat("E dd - MM - yyyy");
        // Build the Notification
        Notification.Builder notificationBuilder = new Notification.Builder(context)
        .setTicker(tickerText)
        .setSmallIcon(R.drawable.ic_launcher)
        .setAutoCancel(true)
        .setContentTitle(contentTitle)
        .setContentText(mSDF.format(mDate))
        .setContentIntent(mContentIntent)
        .setSound(soundURI)
        .setVibrate(mVibratePattern);        
        // Get the NotificationManager
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pass the Notification to the NotificationManager:
        mNotificationManager.notify(MY_NOTIFICATION_ID, notificationBuilder.getNotification());
        // Logs the wall-clock time of posting in the default date-time format.
        Log.i(TAG, "Sending notification at:" + DateFormat.getDateTimeInstance().format(new Date()));
    }
}
