/*
 * Totals cardio time, rest time, reps and volume across a plan by adding up each session's
 * WorkoutSessionStats. The sums are computed once in the constructor and held in fields.
 */
package it.dalrodex.droidbuilding.common.core.stats;

import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;

public class WorkoutPlanStats
{
	private WorkoutPlan _plan;
	private long _totalCardioTime;
	private long _totalRestTime;
	private int _totalReps;
	private float _totalVolume;
	
	public WorkoutPlan getPlan()
	{
		return _plan;
	}
	
	public long getTotalCardioTime()
	{
		return _totalCardioTime;
	}
	
	public long getTotalRestTime()
	{
		return _totalRestTime;
	}
	
	/**
	 * The sum is accumulated in an int and only widened to long here.
	 */
	public long getTotalReps()
	{
		return _totalReps;
	}
	
	public float getTotalVolume()
	{
		return _totalVolume;
	}
	
	public WorkoutPlanStats(WorkoutPlan plan)
	{
		_plan = plan;
		calcStats();
	}
	
	private void calcStats()
	{
		// Each session contributes its own four totals, so a plan with no sessions reports zeros.
		for (WorkoutSession session : _plan.Sessions)
		{
			WorkoutSessionStats stats = session.getStats();
			_totalCardioTime += stats.getTotalCardioTime();
			_totalRestTime += stats.getTotalRestTime();
			_totalReps += stats.getTotalReps();
			_totalVolume += stats.getTotalVolume();		
		}
	}
}
