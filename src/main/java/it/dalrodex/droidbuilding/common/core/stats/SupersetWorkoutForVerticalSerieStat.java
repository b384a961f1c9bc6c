/*
 * Sums rest, reps and volume over one vertical series of a superset workout, meaning the entries
 * that getWorkoutSerie returns for the given index. The totals are computed once in the
 * constructor, and the getters return those stored values.
 */
package it.dalrodex.droidbuilding.common.core.stats;

import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;

import java.util.ArrayList;

public class SupersetWorkoutForVerticalSerieStat
{
	private SupersetWorkout _workout;
	private int _serieIndex;
	private long _totalRestTime;
	private int _totalReps;
	private float _totalVolume;
	
	public SupersetWorkout getWorkout()
	{
		return _workout;
	}
	
	public long getTotalRestTime()
	{
		return _totalRestTime;
	}
	
	public int getTotalReps()
	{
		return _totalReps;
	}
	
	public float getTotalVolume()
	{
		return _totalVolume;
	}
	
	public SupersetWorkoutForVerticalSerieStat(SupersetWorkout workout, int serieIndex)
	{
		_workout = workout;
		_serieIndex = serieIndex;
		// Calculated once, so changes made to the workout after construction do not show up in the
		// totals.
		calcStats();
	}
	
	private void calcStats()
	{
		ArrayList<SupersetWorkout.WorkoutSerieResult> series = _workout.getWorkoutSerie(_serieIndex);
		
		// Each entry adds its own rest, reps and volume. For example, rests of 60000 and 90000
		// give 150000, and an empty series leaves every total at zero.
		for (int i = 0; i <= series.size() - 1; i++)
		{
			_totalRestTime += series.get(i).Workout.Rest;
			_totalReps += series.get(i).Workout.Reps;
			_totalVolume += series.get(i).Workout.getVolume();
		}
	}
}
