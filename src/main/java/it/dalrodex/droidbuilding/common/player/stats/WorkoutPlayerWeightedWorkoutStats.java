/*
 * Adds reps, rest time and volume to the base stats; addStats sums these only when the other
 * object is weighted too, otherwise it adds just the time.
 */
package it.dalrodex.droidbuilding.common.player.stats;

public class WorkoutPlayerWeightedWorkoutStats extends WorkoutPlayerWorkoutStats
{
	public int Reps;
	public long RestTime;
	public float Volume;

	@Override
	public void addStats(WorkoutPlayerWorkoutStats stats)
	{
		super.addStats(stats);

		if (stats instanceof WorkoutPlayerWeightedWorkoutStats)
		{
			WorkoutPlayerWeightedWorkoutStats tmpStats = (WorkoutPlayerWeightedWorkoutStats) stats;
			RestTime += tmpStats.RestTime;
			Reps += tmpStats.Reps;
			Volume += tmpStats.Volume;
		}
	}
}
