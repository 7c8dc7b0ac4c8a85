/*
 * Lets the user turn a daily notification on or off and pick its time. Each listener writes the
 * change to MyPreferences at once. The alarm is only scheduled or cancelled in onDestroy, from
 * whatever the preferences then hold.
 */
package com.caldara.latina;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.CompoundButton;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.Calendar;

public class Settings extends Activity {

	private ToggleButton tgNotification;
	private TimePicker tpNotification;
	private MyPreferences myPreference;
	private Intent mNotificationReceiverIntent;
	private PendingIntent mNotificationReceiverPendingIntent;
	private AlarmManager mAlarmManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		tgNotification = (ToggleButton) findViewById(R.id.tbNotification);
		tpNotification = (TimePicker) findViewById(R.id.tpNotification);
		myPreference = new MyPreferences(this);
		tgNotification.setChecked(myPreference.isTurnNotification());
		tpNotification.setCurrentHour(myPreference.getHour());
		tpNotification.setCurrentMinute(myPreference.getMinute());
		tpNotification.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				myPreference.setHour(hourOfDay);
				myPreference.setMinute(minute);
				
			}
		});
		tgNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					myPreference.setTurnNotification(isChecked);
				
			}
		});
		
		
	}

	@Override
	protected void onDestroy() {
		 mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		 mNotificationReceiverIntent = new Intent(Settings.this, AlarmNotificationReceiver.class);
         // Both scheduling and cancelling use this same intent and request code 0, so cancel()
         // matches the alarm set earlier.
         mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(Settings.this, 0, mNotificationReceiverIntent, 0);
         if(myPreference.isTurnNotification()){
         
         	
         	 Calendar mNowCalendar = Calendar.getInstance();

				
             Calendar mFutCalendar = Calendar.getInstance();
             mFutCalendar.set(Calendar.HOUR_OF_DAY, myPreference.getHour());
             mFutCalendar.set(Calendar.MINUTE, myPreference.getMinute());
             mFutCalendar.set(Calendar.SECOND, 0);
             // Targets today at the chosen hour and minute, second 0. If that has passed, it moves
             // to tomorrow. For example, at 21:00 with 08:30 chosen, the target is tomorrow 08:30,
             // 11.5 hours ahead. Choosing the current minute also rolls over a day.
             if ( mFutCalendar.getTimeInMillis() < mNowCalendar.getTimeInMillis()) {
             	mFutCalendar.add(Calendar.DATE, 1);
             }
				
				// ELAPSED_REALTIME counts from boot, so the wall-clock gap is added to
				// elapsedRealtime(). The alarm then repeats every INTERVAL_DAY.
				long mdateDiff =  mFutCalendar.getTimeInMillis() - mNowCalendar.getTimeInMillis();
				mAlarmManager.setRepeating(
						AlarmManager.ELAPSED_REALTIME,
						SystemClock.elapsedRealtime() + mdateDiff,
						AlarmManager.INTERVAL_DAY,
						mNotificationReceiverPendingIntent);
         }else{
        	 
         	
     		mAlarmManager.cancel(mNotificationReceiverPendingIntent);
         }
		super.onDestroy();
	}
	
		

}
