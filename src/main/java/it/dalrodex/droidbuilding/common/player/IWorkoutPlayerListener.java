/*
 * Session-level callbacks of a workout player: start and finish of a session, entry into a workout
 * or rest step, and index moves.
 */
package it.dalrodex.droidbuilding.common.player;

import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerSessionStats;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapper;

public interface IWorkoutPlayerListener {

	void onStartSession();
	void onWorkout(IWorkoutPlayerWrapper item, String currentGuid, String previousGuid);
	/**
	 * ChronoWorkoutPlayer uses rest as its timer limit in milliseconds.
	 */
	void onRest(IWorkoutPlayerWrapper item, String currentGuid, String previousGuid, long rest);
	void onMove(int previousIndex, int currentIndex); 
	void onMoveManual(int previousIndex, int currentIndex);
	void onFinishSession(WorkoutPlayerSessionStats stats);
}
