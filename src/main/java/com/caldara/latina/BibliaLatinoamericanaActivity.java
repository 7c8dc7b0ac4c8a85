/*
 * Main screen: a ViewPager with three tabs whose fragments come from FrameMenuBible, plus
 * scheduling of the daily notification alarm. onCreate calls iniciar, which creates myPreference
 * and wires the pager and tab indicator. It then opens Settings while isFirstTimeAlarm is true.
 * Each onPause reads the stored on/off flag, hour and minute again, then schedules or cancels the
 * repeating broadcast to AlarmNotificationReceiver.
 */
package com.caldara.latina;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Calendar;

public class BibliaLatinoamericanaActivity extends FragmentActivity {

	/**
	 * Tab titles. Their count is the page count, and ICONS is indexed by the same positions, so
	 * both arrays must keep the same length and order.
	 */
	private static final String[] CONTENT = new String[] { "Antiguo Testamento",
			"Nuevo Testamento", "Favoritos" };
	private MyPreferences myPreference;

	private static final int[] ICONS = new int[] {
		R.drawable.perm_group_old,
		R.drawable.perm_group_new,
		R.drawable.perm_group_favorite
    };
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must run before the check below, because it assigns myPreference, which is still null
		// until then.
		iniciar("YOUR_INTERSTITIAL_AD_UNIT_ID", "YOUR_ADMOB_ID");
		
		if(myPreference.isFirstTimeAlarm()){
			// The flag is cleared before Settings starts, so Settings opens only once
			// automatically.
			myPreference.setFirstTimeAlarm(false);
			Intent intent = new Intent(this, Settings.class);					
			startActivity(intent);			
		}
		
	}
	
    /**
     * Stores both ad ids only when the stored interstitial id equals the empty string. If a
     * non-empty id is already stored, both values stay as they are.
     */
    public void iniciar(String AdInterstitials, String AdId) {
    	
    	myPreference = new MyPreferences(this);
    	String adIntertiId = myPreference.getAdIntertiId();
    	if (adIntertiId.equals(""))
    	{
    			myPreference.setAdIntertiId(AdInterstitials);
    			myPreference.setAdMobId(AdId);
    	}
    	
		FragmentPagerAdapter adapter = new BibleMenuAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The pager gets its adapter first, because the indicator builds its tabs from the pager's
		// adapter.
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
    }
	
	/**
	 * Unlike iniciar, this overwrites both stored ad ids every time.
	 */
	public void setParameter(String adId, String AdIdIntr, Activity context) {
		myPreference = new MyPreferences(this);
		myPreference.setAdId(adId);
		myPreference.setAdIntertiId(AdIdIntr);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Rescheduling on every pause means settings changed in other activities, such as
		// Settings, take effect when this screen is left.
		this.setAlarm();
		super.onPause();
	}
	
	private void setAlarm(){
		try{		    
			// Settings may have changed since onCreate, so the stored values are read again.
			myPreference = new MyPreferences(this);
			AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			// create an Intent and set the class which will execute when Alarm
			// triggers; the onReceive() method of this class will execute when
			// the alarm triggers
			Intent mNotificationReceiverIntent = new Intent(this, AlarmNotificationReceiver.class);

			// The same receiver intent and request code 0 are used on every call, so the
			// PendingIntent matches the earlier one. setRepeating then replaces the earlier alarm,
			// and cancel removes it.
			PendingIntent mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(this, 0, mNotificationReceiverIntent, 0);

			// set time for the alarm
			if(myPreference.isTurnNotification()){
				// create an object that getcurrent time
				Calendar mNowCalendar = Calendar.getInstance();
				Calendar mFutCalendar = Calendar.getInstance();

				mFutCalendar.set(Calendar.HOUR_OF_DAY, myPreference.getHour());
				mFutCalendar.set(Calendar.MINUTE, myPreference.getMinute());
				mFutCalendar.set(Calendar.SECOND, 0);
				// If the chosen time has already passed today, the first alarm moves to tomorrow.
				// For example, at 21:30 with 08:00 stored, 08:00 today is past, so one day is
				// added and the delay is 10.5 hours.
				if (mFutCalendar.getTimeInMillis() < mNowCalendar
						.getTimeInMillis()) {
					mFutCalendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				// The wall-clock delay is added to elapsedRealtime, because ELAPSED_REALTIME
				// alarms count from boot. That alarm type does not wake a sleeping device, and it
				// repeats every INTERVAL_DAY after the first trigger.
				long mdateDiff = mFutCalendar.getTimeInMillis()
						- mNowCalendar.getTimeInMillis();
				// Use setRepeating() to schedule a recurring alarm

				mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
						SystemClock.elapsedRealtime() + mdateDiff,
						AlarmManager.INTERVAL_DAY, mNotificationReceiverPendingIntent);
			}
			else{
				mAlarmManager.cancel(mNotificationReceiverPendingIntent);
			}

		} catch (Exception e) {

		}
	}
	
	class BibleMenuAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {
		public BibleMenuAdapter(FragmentManager fm) {
			super(fm);
		}

		 @Override
		    public Fragment getItem(int position) {
				// Each position gets a fragment from FrameMenuBible, built from the position and
				// this activity.
				return FrameMenuBible.newInstance(position,
						BibliaLatinoamericanaActivity.this);
		    }

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT, and the title is shown in upper case.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getIconResId(int index) {		
			// No modulo here, so index must be below ICONS.length.
			return ICONS[index];
		}
	}
}
