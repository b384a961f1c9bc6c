/*
 * Wraps a timed workout, rest workouts included, tracking one done code and one elapsed time with
 * no separate rest phase. Its stats are of the timed kind, so session totals file the time as
 * cardio or rest according to the workout type.
 */
package it.dalrodex.droidbuilding.common.player.wrappers;

import android.content.Context;

import it.dalrodex.droidbuilding.common.R;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.TimedWorkout;
import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerTimedWorkoutStats;
import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerWorkoutStats;

import java.util.UUID;

public class TimedWorkoutPlayerWrapper implements IWorkoutPlayerWrapper<TimedWorkout>
{
	private int _done;
	private long _time;
	private TimedWorkout _workout;
	private String _guid;
	private String exerciseName;

	@Override
	public String getGuid()
	{
		return _guid;
	}

	@Override
	public boolean getCompletelyDone()
	{
		// With no rest phase, done means completely done.
		return getDone() == IWorkoutPlayerWrapper.WORKOUT_DONE;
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
	public TimedWorkout getWorkout()
	{
		return _workout;
	}

	@Override
	public String getExerciseName()
	{
		return exerciseName;
	}

	@Override
	public String getDetails(Context context)
	{
		return _workout.displayString(context, 0);
	}

	@Override
	public WorkoutPlayerWorkoutStats getStats()
	{
		// Time counts once the step is in progress or done; at WORKOUT_NULL the stats report zero.
		WorkoutPlayerTimedWorkoutStats stats = new WorkoutPlayerTimedWorkoutStats();
		if (getDone() == IWorkoutPlayerWrapper.WORKOUT_DONE ||
			getDone() == IWorkoutPlayerWrapper.WORKOUT_DOING)
		{
			stats.WorkoutTime = getTime();
		}
		return stats;
	}

	public TimedWorkoutPlayerWrapper(Context context,
									 TimedWorkout workout,
									 IExerciseProvider exerciseProvider)
	{
		_workout = workout;

		_guid = UUID.randomUUID().toString();

		// Rest workouts take the rest label, and other timed workouts look up their exercise name,
		// which stays null without a provider.
		if (_workout instanceof RestWorkout)
		{
			exerciseName = context.getString(R.string.rest);
		} else if (exerciseProvider != null)
		{
			exerciseName = exerciseProvider.getExercise(workout.getIdExercise()).Description;
		}
	}
}
