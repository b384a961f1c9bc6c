/*
 * Flashes the screen on by acquiring and releasing, in a loop on a background thread, a wake lock
 * that turns on a dimmed screen. The first cycle waits delay, and each cycle then holds the lock
 * for blinkDuration and releases it for sleepDuration. Interruption is the stop signal: each catch
 * restores the interrupted flag, which ends the loop. isRunning reports whether the worker thread
 * is still alive.
 */
package it.dalrodex.droidbuilding.common.notifications;

import android.content.Context;
import android.os.PowerManager;

public class BlinkScreenWakeDeviceNotification implements IDeviceNotification {
	// private members
	private Thread thread;
	private PowerManager.WakeLock wakeLock;
	private boolean firstTimeThreadRun;

	private long delay;
	private long blinkDuration;
	private long sleepDuration;

	public static final String WAKELOCK_TAG = "it.dalrodex.droidbuilding.common.notifications.BlinkScreenDeviceNotification";

	@Override
	public boolean isSupportedByDevice() {
		return true;
	}

	@Override
	public boolean isRunning() {
		return this.thread != null && this.thread.isAlive();
	}

	public BlinkScreenWakeDeviceNotification(Context context, long delay, long blinkDuration, long sleepDuration) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    // ACQUIRE_CAUSES_WAKEUP makes acquire switch the screen on, instead of only keeping it
	    // from turning off.
	    this.wakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), BlinkScreenWakeDeviceNotification.WAKELOCK_TAG);
		
		this.delay = delay;
		this.blinkDuration = blinkDuration;
		this.sleepDuration = sleepDuration;
	}

	public void startNotification() {
		this.firstTimeThreadRun = true;
		
		this.thread = new Thread(new Runnable() {
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					// if it's the first time I start the thread, I wait "delay"
					// miliseconds to start blinking
					if (firstTimeThreadRun) {
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Restoring the flag makes the while test fail, and it makes any later
							// sleep in this cycle throw at once.
							Thread.currentThread().interrupt();
						}

						firstTimeThreadRun = false;
					}

					// blink
					try
					{
						// Each acquire is matched by the release below within the same cycle.
						// Exceptions from either call are ignored so that the loop keeps going.
						wakeLock.acquire();
					} 
					catch(Exception e)
					{
					}

					try {
						Thread.sleep(blinkDuration);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					}
					
					// sleep
					try
					{
						wakeLock.release();
					} 
					catch(Exception e)
					{
					}					
					
					try {
						Thread.sleep(sleepDuration);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					}
				}
			}
		});

		this.thread.start();
	}

	@Override
	public void stopNotification() {
		if (this.isRunning()) {
			// Only interrupts the worker. It finishes its current cycle quickly because each sleep
			// returns early, and releases the lock it holds.
			this.thread.interrupt();
		}
	}
}
