/*
 * Runs the vibration notification through an alarm. startNotification hands the inner listener to
 * WakefulIntentService, which calls scheduleAlarms to set the alarm and later sendWakefulWork to
 * start VibratorWakefulService with the timing values as extras. The listener is an inner class,
 * so it reads delay, sleepDuration, vibrationDuration and context from the enclosing instance at
 * the moment each call runs. stopNotification cancels the alarm and stops the service. isRunning
 * is only a flag set by these two methods.
 */
package it.dalrodex.droidbuilding.common.notifications;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class VibrationDeviceWithAlarmManagerNotification implements IDeviceNotification {
	
	public class VibratorWakefulServiceListener implements WakefulIntentService.AlarmListener {

		/**
		 * NewApi is suppressed because setExact and setExactAndAllowWhileIdle are only called
		 * behind the SDK checks below.
		 */
		@SuppressLint("NewApi")
		@Override
		public void scheduleAlarms(AlarmManager am, PendingIntent pi, Context context) {			
			// milliseconds since boot
			long currentTimeMillis = SystemClock.elapsedRealtime();
			// Below KitKat, set() may be batched. From M, the AllowWhileIdle variant lets the alarm
			// fire during Doze.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				// ELAPSED_REALTIME_WAKEUP counts time since boot, so wall-clock changes do not
				// move it, and it wakes the device. The alarm is due 1000 ms after now.
				am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentTimeMillis + 1000, pi);
			} else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentTimeMillis + 1000, pi);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentTimeMillis + 1000, pi);
			}
		}

		@Override
		public void sendWakefulWork(Context ctxt) {
			// intent for the wakeful service started by the alarm manager
			Intent intent = new Intent(context, VibratorWakefulService.class);
			intent.addCategory("VibratorService");
			// Uses the same extra keys that VibrationDeviceWithServiceNotification puts on its
			// intent for VibratorService.
			intent.putExtra("Delay", delay);
			intent.putExtra("SleepDuration", sleepDuration);
			intent.putExtra("VibrationDuration", vibrationDuration);

			// WakefulIntentService starts the service while keeping the device awake for the work.
			WakefulIntentService.sendWakefulWork(ctxt, intent);
		}

		@Override
		public long getMaxAge(Context ctxt) {
			// 30 minutes in milliseconds
			return 30 * 60 * 1000;
		}
	}
	
	// private members
	private long delay;
	private long vibrationDuration;
	private long sleepDuration;
	private boolean isRunning;
	private Context context;
	private Vibrator v;

	@Override
	public boolean isSupportedByDevice() {
		return v.hasVibrator();
	}

	@Override
	public boolean isRunning() {
		return this.isRunning;
	}

	public VibrationDeviceWithAlarmManagerNotification(Context context, long delay, long vibrationDuration,
			long sleepDuration) {
		this.context = context;
		this.delay = delay;
		this.vibrationDuration = vibrationDuration;
		this.sleepDuration = sleepDuration;

		this.v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void startNotification() {
		Log.i("VibrationNotification", "Start vibrate notification service");
		// A new listener is passed on every start. The alarm it sets is a one-shot alarm, due one
		// second later.
		WakefulIntentService.scheduleAlarms(new VibratorWakefulServiceListener(), context);

		this.isRunning = true;
	}

	@Override
	public void stopNotification() {
		Log.i("VibrationNotification", "Stop vibrate notification service");
		// Removes the alarm if it has not fired yet.
		WakefulIntentService.cancelAlarms(context);
		// Ends the vibration loop of the service the alarm started.
		context.stopService(new Intent(context, VibratorWakefulService.class));
		this.isRunning = false;
	}
}
