/*
 * Repeats a vibration on a background thread until stopped: after an initial delay it starts a
 * vibration of vibrationDuration ms, sleeps sleepDuration ms and loops. startNotification builds
 * and starts the thread; stopNotification clears the shared volatile running flag and cancels the
 * vibration in progress, and the loop sees the flag at its next check.
 */
package it.dalrodex.droidbuilding.common.notifications;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrationDeviceWithThreadNotification implements IDeviceNotification {

	private Thread thread;
	private boolean firstTimeThreadRun;
	private volatile boolean isRunningThread;
	private Vibrator v;

	private Activity activity;
	private long delay;
	private long vibrationDuration;
	private long sleepDuration;
	
	public static boolean isSupportedByDevice(Context context){
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		return v.hasVibrator();		
	}	

	public boolean isSupportedByDevice(){
		return v.hasVibrator();		
	}	
	public boolean isRunning(){return this.isRunningThread;}
	
	public VibrationDeviceWithThreadNotification(Activity activity, long delay, long vibrationDuration, long sleepDuration) {
		this.activity = activity;
		this.delay = delay;
		this.vibrationDuration = vibrationDuration;
		this.sleepDuration = sleepDuration;

		v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);		
	}

	public void startNotification(){

		firstTimeThreadRun = true;
		thread = new Thread(new Runnable() {
			public void run() {
				// The loop also ends once the field holds a newer thread, so a thread from an
				// earlier startNotification call stops after a later call replaces it.
				while (isRunningThread && thread == Thread.currentThread()) {
					if (firstTimeThreadRun){
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {e.printStackTrace();}
						firstTimeThreadRun = false;
					}

					// vibrate returns without waiting, so the period is sleepDuration alone: with
					// 500 and 1500, a half-second buzz starts every 1.5 s.
					v.vibrate(vibrationDuration);

					try {Thread.sleep(sleepDuration);} catch (InterruptedException e) {e.printStackTrace();}
				}
			}
		});

		this.isRunningThread = true;
		thread.start();
	}

	public void stopNotification(){
		if (isRunning())
			this.isRunningThread = false;	

		v.cancel();
	}

}
