/*
 * IntentService that vibrates in a repeating pattern taken from the intent extras until the
 * service is destroyed. onHandleIntent loops on the worker thread, while onDestroy, called on the
 * main thread, sets the volatile stop flag that ends the loop after its current sleep.
 */
package it.dalrodex.droidbuilding.common.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

public class VibratorService extends IntentService {

	public static final String TAG = "VibratorService";
	
	public static final String PARAM_DELAY = "Delay";
	public static final String PARAM_VIBRATIONDURATION = "VibrationDuration";
	public static final String PARAM_SLEEPDURATION = "SleepDuration";

	private volatile boolean stopServiceRequest;

	public VibratorService() {
		super("VibratorService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("VibrationService", "OnHandleIntent");

		long delay = intent.getLongExtra(PARAM_DELAY, 0);
		long duration = intent.getLongExtra(PARAM_VIBRATIONDURATION, 0);
		long sleep = intent.getLongExtra(PARAM_SLEEPDURATION, 0);
		
		// Wait delay, vibrate duration, pause sleep; repeat index 1 loops from the vibration, so
		// the delay comes only first. Missing extras read as 0.
		long[] pattern = { delay, duration, sleep };

		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		stopServiceRequest = false;
		do {
			Log.i("VibrationService", "Vibration is up and running");
			v.vibrate(pattern, 1);

			// Each pass re-issues vibrate after one full pattern length, e.g. 1000 + 500 + 2000 =
			// 3500 ms, and the stop flag is checked only after this sleep.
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
