/*
 * Wraps a timed workout and reads its TotalMilliseconds on each call, so later changes to the
 * workout are reflected.
 */
package it.dalrodex.droidbuilding.common.core.stats;

import it.dalrodex.droidbuilding.common.core.data.TimedWorkout;

public class TimedWorkoutStats
{
	private TimedWorkout _wk;
	
	public TimedWorkout getWorkout()
	{
		return _wk;
	}
	
	public long getWorkoutTime()
	{
		return _wk.TotalMilliseconds;
	}
	
	public TimedWorkoutStats(TimedWorkout wk)
	{
		_wk = wk;
	}
}
