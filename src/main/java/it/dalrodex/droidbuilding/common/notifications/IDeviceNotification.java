/*
 * Common contract for device alerts: check support, start, query whether it is running, then stop.
 */
package it.dalrodex.droidbuilding.common.notifications;

public interface IDeviceNotification {
	public abstract boolean isSupportedByDevice();

	public abstract boolean isRunning();

	public abstract void startNotification();

	public abstract void stopNotification();
}
