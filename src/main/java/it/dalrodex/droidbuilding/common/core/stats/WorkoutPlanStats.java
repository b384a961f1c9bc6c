package it.dalrodex.droidbuilding.common.core.stats;

import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;

/**
 * Sums the stats of each session once, at construction.
 */
public class WorkoutPlanStats
{
	private WorkoutPlan _plan;
	private long _totalCardioTime;
	private long _totalRestTime;
	private int _totalReps;
	private long _totalVolume;
	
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
	
	public long getTotalReps()
	{
		return _totalReps;
	}
	
	public long getTotalVolume()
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
		for (WorkoutSession session : _plan.Sessions)
		{
			WorkoutSessionStats stats = session.getStats();
			_totalCardioTime += stats.getTotalCardioTime();
			_totalRestTime += stats.getTotalRestTime();
			_totalReps += stats.getTotalReps();
			// Compound assignment narrows each float session volume into the long total and drops
			// the fraction at each step. For example, 12.5 then 7.5 gives 12, then 19.
			_totalVolume += stats.getTotalVolume();		
		}
	}
}
