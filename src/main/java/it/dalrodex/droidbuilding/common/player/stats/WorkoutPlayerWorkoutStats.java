/*
 * Base stats for one player step: an elapsed time, which addStats sums into this object.
 */
package it.dalrodex.droidbuilding.common.player.stats;

public class WorkoutPlayerWorkoutStats
{
	public long WorkoutTime;

	public void addStats(WorkoutPlayerWorkoutStats stats)
	{
		WorkoutTime += stats.WorkoutTime;
	}
}
