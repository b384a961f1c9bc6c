/*
 * Runs the vibration inside VibratorService, started with delay, sleep and vibration durations as
 * intent extras. A partial wake lock keeps the CPU awake while the notification runs.
 * startNotification takes the lock before starting the service, and stopNotification releases it
 * and stops the service. isRunning is a flag only.
 */
package it.dalrodex.droidbuilding.common.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

public class VibrationDeviceWithServiceNotification implements IDeviceNotification {
	// private members
	private long delay;
	private long vibrationDuration;
	private long sleepDuration;
	private boolean isRunning;
	private Context context;
	private PowerManager.WakeLock wakeLock;
	private Vibrator v;

	@Override
	public boolean isSupportedByDevice() {
		return v.hasVibrator();
	}

	@Override
	public boolean isRunning() {
		return this.isRunning;
	}

	public VibrationDeviceWithServiceNotification(Context context, long delay, long vibrationDuration,
			long sleepDuration) {
		this.context = context;
		this.delay = delay;
		this.vibrationDuration = vibrationDuration;
		this.sleepDuration = sleepDuration;

		this.v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void startNotification() {
		acquireWakeLock();
		
		Log.i("VibrationNotification", "Start vibrate notification service");
		Intent intent = new Intent(context, VibratorService.class);		
		intent.addCategory("VibratorService");
		intent.putExtra("Delay", delay);
		intent.putExtra("SleepDuration", sleepDuration);
		intent.putExtra("VibrationDuration", vibrationDuration);
		
		context.startService(intent);

		this.isRunning = true;
	}

		@Override
	public void stopNotification() {
		releaseWakeLock();		
		
		Log.i("VibrationNotification", "Stop vibrate notification service");
		Intent intent = new Intent(context, VibratorService.class);		
        intent.addCategory("VibratorService");
		context.stopService(intent);
		this.isRunning = false;
	}

	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    // PARTIAL_WAKE_LOCK keeps the CPU running but not the screen. A new lock is created and
	    // stored on each start, so the release in stopNotification acts on the latest one.
	    this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "VibrationDeviceWithServiceNotification wakelock");	    
	    wakeLock.acquire();
	}
	
	private void releaseWakeLock()  {
	    // Covers a stop that comes before any start, when no lock exists yet.
	    if (wakeLock != null) {
	    	wakeLock.release();
	    }
	}

}
