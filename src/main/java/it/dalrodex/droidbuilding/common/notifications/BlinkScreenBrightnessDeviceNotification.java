/*
 * Blinks the screen from a background thread that repeatedly sets the Activity window's brightness
 * to 0 and then back to the value saved at start. Each window change is posted to the UI thread
 * with runOnUiThread, and the worker only sleeps between them. startNotification saves the
 * brightness and launches the loop. stopNotification clears the running flag and restores the
 * saved brightness.
 */
package it.dalrodex.droidbuilding.common.notifications;

import android.app.Activity;
import android.view.WindowManager;

public class BlinkScreenBrightnessDeviceNotification implements IDeviceNotification {
	// private members
	private static final float OFF_SCREEN_BRIGHTNESS = 0.0f;

	/**
	 * Volatile because the worker thread reads it while stopNotification writes it from the
	 * caller's thread.
	 */
	private volatile boolean isRunningThread;
	private boolean firstTimeThreadRun;
	private Activity activity;
	private Thread thread;

	private long delay;
	private long blinkDuration;
	private long sleepDuration;

	/**
	 * Captured in startNotification. Both the restore step of each cycle and stopNotification
	 * write this value back.
	 */
	private float originalWindowBrightness;

	private float getScreenBrightness() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		return lp.screenBrightness;
	}

	private void setScreenBrightness(float value) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = value;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public boolean isSupportedByDevice() {
		return true;
	}

	@Override
	public boolean isRunning() {
		return this.isRunningThread;
	}

	public BlinkScreenBrightnessDeviceNotification(Activity activity, long delay, long blinkDuration,
			long sleepDuration) {
		this.activity = activity;
		this.delay = delay;
		this.blinkDuration = blinkDuration;
		this.sleepDuration = sleepDuration;
	}

	public void startNotification() {
		this.firstTimeThreadRun = true;
		
		this.originalWindowBrightness = getScreenBrightness();

		this.thread = new Thread(new Runnable() {
			public void run() {
				// The loop also exits when the thread field no longer points to this worker, so a
				// worker left over from an earlier startNotification stops once a newer one
				// replaces it.
				while (isRunningThread && thread == Thread.currentThread()) {
					// if it's the first time I start the thread, I wait "delay"
					// miliseconds to start blinking
					if (firstTimeThreadRun) {
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						firstTimeThreadRun = false;
					}

					// blink
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setScreenBrightness(OFF_SCREEN_BRIGHTNESS);
						}
					});

					try {
						// The screen stays dark for sleepDuration and then at the saved brightness
						// for blinkDuration. For example, 200 and 800 give a 1000 ms cycle.
						Thread.sleep(sleepDuration);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// restore the original brightness
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setScreenBrightness(originalWindowBrightness);
						}
					});
					
					try {
						Thread.sleep(blinkDuration);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Must be set before start: the loop tests this flag first, and a worker that saw false
		// would exit at once.
		this.isRunningThread = true;
		this.thread.start();
	}

	@Override
	public void stopNotification() {
		// The worker is not interrupted. It leaves at its next loop test, after the step it is in.
		if (this.isRunning()) {
			this.isRunningThread = false;
		}
		
		setScreenBrightness(originalWindowBrightness);
	}
}
