/*
 * Hooks ChronoWorkoutPlayer calls on reset, running out and time out; close is called from the
 * player's close.
 */
package it.dalrodex.droidbuilding.common.player;

public interface IChronoWorkoutPlayerNotificator {

	void close();
	void HandleOnReset(ChronoWorkoutPlayer player);
	void HandleOnTimeRunningOut(ChronoWorkoutPlayer player);
	void HandleOnTimeOut(ChronoWorkoutPlayer player);
}
