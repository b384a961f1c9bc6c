/*
 * Thin view over a weighted workout whose getters delegate on each call to the workout's own
 * totals, without caching. WorkoutSessionStats reads reps, volume and rest through it.
 */
package it.dalrodex.droidbuilding.common.core.stats;

import it.dalrodex.droidbuilding.common.core.data.WeightedWorkout;

public class WeightedWorkoutStats
{
	private WeightedWorkout _wk;
	
	public WeightedWorkout getWorkout()
	{
		return _wk;
	}
	
	public long getRest()
	{
		return _wk.getTotalRest();
	}
	
	public int getSeries()
	{
		return _wk.getTotalSeries();
	}
	
	public int getReps()
	{
		return _wk.getTotalReps();
	}
	
	public float getVolume()
	{
		return _wk.getTotalVolume();
	}
	
	public WeightedWorkoutStats(WeightedWorkout wk)
	{
		_wk = wk;
	}
}
