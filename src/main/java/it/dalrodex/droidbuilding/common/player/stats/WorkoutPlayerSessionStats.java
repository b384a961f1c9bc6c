/*
 * Totals what was actually done in one workout session and compares it with the session's planned
 * stats. The constructor reads the planned stats, groups each wrapper's stats by workout, then
 * walks the wrapper list once to sum time, cardio time, rest time, reps and volume. The getters
 * derive workout time, shares of total time and differences from the plan from these sums, which
 * are fixed once construction ends.
 */
package it.dalrodex.droidbuilding.common.player.stats;

import it.dalrodex.droidbuilding.common.core.NumericalHL;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;
import it.dalrodex.droidbuilding.common.core.stats.WorkoutSessionStats;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapper;
import it.dalrodex.droidbuilding.common.player.wrappers.WorkoutPlayerWrapperList;

import java.util.HashMap;

public class WorkoutPlayerSessionStats
{
	private long _totalTime;
	private long _totalCardioTime;
	private long _totalRestTime;
	private int _totalReps;
	private float _totalVolume;

	public long getTotalTime()
	{
		return _totalTime;
	}

	public long getTotalWorkoutTime()
	{
		// Workout time is what remains after cardio and rest, both of which calcStats also adds
		// into the total: total 300 with cardio 100 and rest 50 gives 150.
		return _totalTime - _totalCardioTime - _totalRestTime;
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

	public float getTotalCardioDiffPerc()
	{
		return NumericalHL.PercDiff(getTotalCardioTime(), _plannedStats.getTotalCardioTime());
	}

	public float getTotalRestDiffPerc()
	{
		return NumericalHL.PercDiff(getTotalRestTime(), _plannedStats.getTotalRestTime());
	}

	public float getTotalRepsDiffPerc()
	{
		return NumericalHL.PercDiff(getTotalReps(), _plannedStats.getTotalReps());
	}

	public float getTotalVolumeDiffPerc()
	{
		return NumericalHL.PercDiff(getTotalVolume(), _plannedStats.getTotalVolume());
	}

	public float getTotalWorkoutPercOverTotalTime()
	{
		// Workout share is the remainder of the other two: total 300, cardio 100 and rest 50 give
		// 33 and 16, hence 51.
		return 100 - getTotalCardioPercOverTotalTime() - getTotalRestPercOverTotalTime();
	}

	public float getTotalCardioPercOverTotalTime()
	{
		// Long division truncates to a whole percent before becoming a float; a zero total returns
		// 0 rather than dividing by zero.
		return getTotalTime() == 0 ? 0 : (getTotalCardioTime() * 100) / getTotalTime();
	}

	public float getTotalRestPercOverTotalTime()
	{
		return getTotalTime() == 0 ? 0 : (getTotalRestTime() * 100) / getTotalTime();
	}

	public WorkoutSessionStats getPlannedStats()
	{
		return _plannedStats;
	}

	private WorkoutSession _session;
	private WorkoutPlayerWrapperList _wrapperList;
	private WorkoutSessionStats _plannedStats;
	private HashMap<IWorkout, WorkoutPlayerWorkoutStats> _wrapperGroups;

	public WorkoutPlayerSessionStats(WorkoutSession session,
									 WorkoutPlayerWrapperList wrapperList)
	{
		_session = session;
		_wrapperList = wrapperList;
		_plannedStats = _session.getStats();

		_wrapperGroups = getWrapperGroups();

		calcStats();
	}

	/**
	 * The first wrapper for a workout supplies the map entry, and later wrappers with an equal key
	 * are merged into it by addStats; the wrappers in this document build fresh stats on each
	 * getStats call, so the merge leaves them untouched.
	 */
	private HashMap<IWorkout, WorkoutPlayerWorkoutStats> getWrapperGroups()
	{
		HashMap<IWorkout, WorkoutPlayerWorkoutStats> wrapperGroups = new HashMap<>();
		for (IWorkoutPlayerWrapper wrapper : _wrapperList)
		{
			IWorkout currentWk = (IWorkout) wrapper.getWorkout();
			WorkoutPlayerWorkoutStats currentStats = wrapper.getStats();

			if (!wrapperGroups.containsKey(currentWk))
			{
				wrapperGroups.put(currentWk, currentStats);
			} else
			{
				wrapperGroups.get(currentWk).addStats(currentStats);
			}
		}
		return wrapperGroups;
	}

	private void calcStats()
	{
		for (IWorkoutPlayerWrapper item : _wrapperList)
		{
			IWorkout wk = (IWorkout) item.getWorkout();
			int wkType = WorkoutType.getWorkoutType(wk);
			WorkoutPlayerWorkoutStats stats = item.getStats();

			_totalTime += stats.WorkoutTime;

			// Weighted stats take this branch whatever the workout type; a timed workout that is
			// neither CARDIO nor REST adds only to the total, so it counts as workout time.
			if (stats instanceof WorkoutPlayerWeightedWorkoutStats)
			{
				_totalVolume += ((WorkoutPlayerWeightedWorkoutStats) stats).Volume;
				_totalReps += ((WorkoutPlayerWeightedWorkoutStats) stats).Reps;
				_totalRestTime += ((WorkoutPlayerWeightedWorkoutStats) stats).RestTime;
				// Weighted rest is kept apart from WorkoutTime, so it joins the total as well as
				// the rest sum.
				_totalTime += ((WorkoutPlayerWeightedWorkoutStats) stats).RestTime;
			} else if (stats instanceof WorkoutPlayerTimedWorkoutStats &&
					   wkType == WorkoutType.CARDIO)
			{
				// timed cardio workout
				_totalCardioTime += stats.WorkoutTime;
			} else if (stats instanceof WorkoutPlayerTimedWorkoutStats &&
					   wkType == WorkoutType.REST)
			{
				// timed rest workout
				_totalRestTime += stats.WorkoutTime;
			}
		}
	}
}
