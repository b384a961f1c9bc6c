/*
 * Vibrates in a repeating pattern through the Vibrator system service. startNotification and
 * stopNotification map directly to vibrate and cancel. isRunning is a flag set alongside those
 * calls, not a query of the device.
 */
package it.dalrodex.droidbuilding.common.notifications;

import android.content.Context;
import android.os.Vibrator;

public class VibrationDeviceNotification implements IDeviceNotification {
	// private members
	private long[] pattern;
	private boolean isRunning;
	private Vibrator v;

	/**
	 * Determines if the vibration notification is supported by the device
	 */
	public static boolean isSupportedByDevice(Context context) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		return v.hasVibrator();
	}

	@Override
	public boolean isSupportedByDevice() {
		return v.hasVibrator();
	}

	@Override
	public boolean isRunning() {
		return this.isRunning;
	}

	public VibrationDeviceNotification(Context context, long delay, long vibrationDuration, long sleepDuration) {
		// Vibrator patterns alternate off and on times, and repeat index 0 restarts at delay. With
		// 1000, 500 and 2000, the first buzz starts after 1000 ms and lasts 500 ms, and then 3000
		// ms pass before the next one.
		this.pattern = new long[] { delay, vibrationDuration, sleepDuration };

		this.v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void startNotification() {
		this.v.vibrate(this.pattern, 0);
		this.isRunning = true;
	}

	
	@Override
	public void stopNotification() {
		this.v.cancel();
		this.isRunning = false;
	}		
}
