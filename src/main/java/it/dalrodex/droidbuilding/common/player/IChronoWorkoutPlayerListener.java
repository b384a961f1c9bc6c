/*
 * Timer callbacks sent by ChronoWorkoutPlayer, on top of the inherited session callbacks.
 */
package it.dalrodex.droidbuilding.common.player;

public interface IChronoWorkoutPlayerListener extends IWorkoutPlayerListener {
	
	void onStartChrono(ChronoWorkoutPlayer player);
	void onStopChrono(ChronoWorkoutPlayer player); 
	void onResetChrono(ChronoWorkoutPlayer player);
	/**
	 * Sent on each refresh while running, about every 100 ms, and on each reset.
	 */
	void onTickChrono(ChronoWorkoutPlayer player);
	void onCommitCurrent(ChronoWorkoutPlayer player);	
	void onFinishingPlannedRest(ChronoWorkoutPlayer player);
	void onFinishedPlannedRest(ChronoWorkoutPlayer player);
	void onRepeatCurrent(ChronoWorkoutPlayer player); 
}
