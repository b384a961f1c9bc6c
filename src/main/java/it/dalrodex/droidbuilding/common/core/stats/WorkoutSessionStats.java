/*
 * Adds up a session's workouts by type: cardio time, rest time, reps and volume. Timed workouts
 * add to cardio or rest time, and weighted ones add their reps, volume and rest through
 * WeightedWorkoutStats. The totals are computed once in the constructor.
 */
package it.dalrodex.droidbuilding.common.core.stats;

import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.TimedWorkout;
import it.dalrodex.droidbuilding.common.core.data.WeightedWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;

public class WorkoutSessionStats
{
	private WorkoutSession _session;
	private long _totalCardioTime;
	private long _totalRestTime;
	private int _totalReps;
	private float _totalVolume;	
	
	public WorkoutSession getSession()
	{
		return _session;
	}
	
	public long getTotalCardioTime()
	{
		return _totalCardioTime;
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
	
	public WorkoutSessionStats(WorkoutSession session)
	{
		_session = session;
		calcStats();		
	}
	
	private void calcStats()
	{
		for (IWorkout wk : _session.Workouts)
		{
			// The type code decides which cast follows, so it must agree with the workout's actual
			// class.
			int type = WorkoutType.getWorkoutType(wk);
			
			// Cardio and rest must be TimedWorkout. Every other type is cast to WeightedWorkout and
			// throws ClassCastException if it is not one.
			switch (type)
			{
			case WorkoutType.CARDIO:
				TimedWorkoutStats statsCardio = ((TimedWorkout)wk).getStats();
				_totalCardioTime += statsCardio.getWorkoutTime();
				break;
				
			case WorkoutType.REST:
				TimedWorkoutStats statsRest = ((TimedWorkout)wk).getStats();
				_totalRestTime += statsRest.getWorkoutTime();
				break;
	
			default:
				WeightedWorkoutStats statsWeight = ((WeightedWorkout)wk).getStats();
				_totalReps += statsWeight.getReps();
				_totalVolume += statsWeight.getVolume();
				// Rest between weighted sets goes into the same total as standalone REST workouts.
				// So a 60000 ms rest workout plus 30000 ms of set rest gives 90000.
				_totalRestTime += statsWeight.getRest();
				break;
			}		
		}
	}
}
