/*
 * The same repeating vibration as VibratorService, run through the wakeful intent service library,
 * so doWakefulWork runs on its worker thread while the library holds a wake lock. onDestroy sets
 * the volatile stop flag; the loop ends after its current sleep and cancels the vibration.
 */
package it.dalrodex.droidbuilding.common.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class VibratorWakefulService extends WakefulIntentService {

	public static final String TAG = "VibratorService";

	/**
	 * These keys use the same strings as in VibratorService, so one intent's extras work for
	 * either service.
	 */
	public static final String PARAM_DELAY = "Delay";
	public static final String PARAM_VIBRATIONDURATION = "VibrationDuration";
	public static final String PARAM_SLEEPDURATION = "SleepDuration";

	private volatile boolean stopServiceRequest;

	public VibratorWakefulService() {
		super("VibratorWakefulService");
	}
	
	@Override
	protected void doWakefulWork(Intent intent) {		
		Log.i("VibrationService", "OnHandleIntent");

		long delay = intent.getLongExtra(PARAM_DELAY, 0);
		long duration = intent.getLongExtra(PARAM_VIBRATIONDURATION, 0);
		long sleep = intent.getLongExtra(PARAM_SLEEPDURATION, 0);
		
		long[] pattern = { delay, duration, sleep };

		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		stopServiceRequest = false;
		do {
			Log.i("VibrationService", "Vibration is up and running");
			v.vibrate(pattern, 1);

			// Sleeping one full pattern length keeps this method running, and the wake lock held,
			// until the stop flag is seen.
			try {Thread.sleep(delay + duration + sleep);} catch (InterruptedException e) {e.printStackTrace();}

		} while (!stopServiceRequest);
		v.cancel();

		Log.i("VibrationService", "Stop service request. End service.");
	}	

	@Override
	public void onDestroy() {
		Log.i("VibrationService", "OnDestroy");
		
		stopServiceRequest = true;

		super.onDestroy();
	}

}
