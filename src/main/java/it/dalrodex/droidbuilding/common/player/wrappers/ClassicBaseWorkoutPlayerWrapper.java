/*
 * Wraps one series of a classic workout together with the rest that follows it, so it tracks two
 * done codes and two timers. The caller sets codes and elapsed times through the setters, and
 * getCompletelyDone and getStats read them back. Planned reps, volume, rest and display text come
 * from the base workout, while getWorkout returns the separate IWorkout, which session stats use
 * as a grouping key.
 */
package it.dalrodex.droidbuilding.common.player.wrappers;

import android.content.Context;

import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerWeightedWorkoutStats;
import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerWorkoutStats;

import java.util.UUID;

public class ClassicBaseWorkoutPlayerWrapper implements IWorkoutPlayerWrapperWithRest<ClassicBaseWorkout>, IWorkoutPlayerWrapperSupportsSeries
{
	/**
	 * Holds a WORKOUT_* code, while _doneRest holds a REST_* code that is negative when the rest
	 * was skipped.
	 */
	private int _done;
	private long _time;
	private int _doneRest;
	private long _timeRest;
	private IWorkout _workout;
	private ClassicBaseWorkout _baseWorkout;
	private String _guidRest;
	private String _guid;
	private String _exerciseName;
	private int _serieIndex;
	private int _workoutSerieCount;

	@Override
	public String getGuid()
	{
		return _guid;
	}

	@Override
	public boolean getCompletelyDone()
	{
		// True only when the set is done and its rest is done or skipped for either reason; a rest
		// still null or in progress keeps it false.
		return (getDone() == IWorkoutPlayerWrapper.WORKOUT_DONE &&
				getDoneRest() == IWorkoutPlayerWrapperWithRest.REST_DONE) ||
			   (getDone() == IWorkoutPlayerWrapper.WORKOUT_DONE &&
				getDoneRest() == IWorkoutPlayerWrapperWithRest.REST_SKIP_CAUSE_FOLLOWED_BY_REST_WORKOUT) ||
			   (getDone() == IWorkoutPlayerWrapper.WORKOUT_DONE &&
				getDoneRest() == IWorkoutPlayerWrapperWithRest.REST_SKIP_CAUSE_REST_ZERO);
	}

	@Override
	public int getDone()
	{
		return _done;
	}

	@Override
	public void setDone(int value)
	{
		_done = value;
	}

	@Override
	public long getTime()
	{
		return _time;
	}

	@Override
	public void setTime(long value)
	{
		_time = value;
	}

	@Override
	public int getSerieIndex()
	{
		return _serieIndex;
	}

	@Override
	public int getWorkoutSerieCount()
	{
		return _workoutSerieCount;
	}

	@Override
	public String getGUIDRest()
	{
		return _guidRest;
	}

	@Override
	public int getDoneRest()
	{
		return _doneRest;
	}

	@Override
	public void setDoneRest(int value)
	{
		_doneRest = value;
	}

	@Override
	public long getTimeRest()
	{
		return _timeRest;
	}

	@Override
	public void setTimeRest(long value)
	{
		_timeRest = value;
	}

	@Override
	public IWorkout getWorkout()
	{
		return _workout;
	}

	@Override
	public String getExerciseName()
	{
		return _exerciseName;
	}

	@Override
	public String getDetails(Context context)
	{
		return _baseWorkout.displayString(context, IWorkout.VIEWSTRING_DISPLAYREPSANDWEIGHT);
	}

	@Override
	public WorkoutPlayerWorkoutStats getStats()
	{
		// An in-progress set already counts its full planned reps and volume along with the time
		// so far; a set still at WORKOUT_NULL reports zeros.
		WorkoutPlayerWeightedWorkoutStats stats = new WorkoutPlayerWeightedWorkoutStats();
		if (getDone() == IWorkoutPlayerWrapper.WORKOUT_DONE ||
			getDone() == IWorkoutPlayerWrapper.WORKOUT_DOING)
		{
			stats.WorkoutTime = getTime();
			stats.Reps = _baseWorkout.Reps;
			stats.Volume = _baseWorkout.getVolume();
		}

		// Skipped rests add no rest time.
		if (getDoneRest() == IWorkoutPlayerWrapperWithRest.REST_DONE ||
			getDoneRest() == IWorkoutPlayerWrapperWithRest.REST_DOING)
		{
			// An unfinished rest counts with the time spent so far.
			stats.RestTime = getTimeRest();
		}

		return stats;
	}

	@Override
	public long getRest()
	{
		// Planned rest from the base workout, as opposed to the measured rest time kept in
		// _timeRest.
		return _baseWorkout.Rest;
	}

	@Override
	public String getRestDetails(Context context)
	{
		return _baseWorkout.displayString(context, IWorkout.VIEWSTRING_DISPLAYONLYREST);
	}

	public ClassicBaseWorkoutPlayerWrapper(Context context,
										   IWorkout workout,
										   ClassicBaseWorkout baseWorkout,
										   IExerciseProvider exerciseProvider,
										   int serieIndex,
										   int workoutSerieCount)
	{
		_workout = workout;
		_baseWorkout = baseWorkout;
		// The set and its rest each get their own random id.
		_guid = UUID.randomUUID().toString();
		_guidRest = UUID.randomUUID().toString();
		_serieIndex = serieIndex;
		_workoutSerieCount = workoutSerieCount;

		// The name is looked up by the id from workout, not baseWorkout, and stays null when there
		// is no provider.
		if (exerciseProvider != null)
		{
			_exerciseName = exerciseProvider.getExercise(_workout.getIdExercise()).Description;
		}
	}
}
