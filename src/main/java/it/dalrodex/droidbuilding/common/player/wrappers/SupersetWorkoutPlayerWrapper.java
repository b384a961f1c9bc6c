/*
 * Wraps the series at one index of a superset, covering the sub-workouts that getWorkoutSerie
 * returns for that index. Reps, volume and rest come from the superset's own stats for that
 * series, while the caller sets the done code and one elapsed time covering the whole series.
 * Display text is built once in the constructor as markup and read through getFormattedDetails.
 */
package it.dalrodex.droidbuilding.common.player.wrappers;

import android.content.Context;

import it.dalrodex.droidbuilding.common.R;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;
import it.dalrodex.droidbuilding.common.core.stats.SupersetWorkoutForVerticalSerieStat;
import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerWeightedWorkoutStats;
import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerWorkoutStats;

import java.util.ArrayList;
import java.util.UUID;

public class SupersetWorkoutPlayerWrapper implements IWorkoutPlayerWrapper<SupersetWorkout>, IWorkoutPlayerWrapperSupportsSeries
{
	private int _done;
	private long _time;
	private SupersetWorkout _workout;
	private String _guid;
	private String _exerciseName;
	private int _serieIndex;
	private int _workoutSerieCount;
	private IExerciseProvider _exerciseProvider;
	private String _details;

	@Override
	public String getGuid()
	{
		return _guid;
	}

	@Override
	public boolean getCompletelyDone()
	{
		// With no separate rest state, done means completely done.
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
	public SupersetWorkout getWorkout()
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
		return "";
	}

	@Override
	public WorkoutPlayerWorkoutStats getStats()
	{
		WorkoutPlayerWeightedWorkoutStats stats = new WorkoutPlayerWeightedWorkoutStats();
		if (getDone() == IWorkoutPlayerWrapper.WORKOUT_DONE ||
			getDone() == IWorkoutPlayerWrapper.WORKOUT_DOING)
		{
			// Reps, volume and rest are the superset's planned figures for this series; only the
			// time comes from the caller.
			SupersetWorkoutForVerticalSerieStat
				wkStats = getWorkout().getStatsForVerticalSerie(_serieIndex);
			stats.Reps = wkStats.getTotalReps();
			stats.Volume = wkStats.getTotalVolume();
			stats.RestTime = wkStats.getTotalRestTime();

			// Planned rest is taken out of the single timer and the result is clamped at zero:
			// time 90 with rest 60 gives 30, time 40 with rest 60 gives 0, and session totals add
			// the rest back, giving 90 and 60.
			stats.WorkoutTime = stats.RestTime > getTime() ? 0 : getTime() - stats.RestTime;
		}
		return stats;
	}

	public String getFormattedDetails()
	{
		return _details;
	}

	public SupersetWorkoutPlayerWrapper(Context context,
										SupersetWorkout workout,
										IExerciseProvider exerciseProvider,
										int serieIndex, int workoutSerieCount)
	{
		_workout = workout;
		_serieIndex = serieIndex;
		_workoutSerieCount = workoutSerieCount;
		_guid = UUID.randomUUID().toString();
		// Shows the superset label resource instead of an exercise name.
		_exerciseName = context.getString(R.string.superset);
		_exerciseProvider = exerciseProvider;

		// Must run after _exerciseProvider is set, since the builder reads that field.
		_details = getDetailsFromSupersetWorkout(context, workout, serieIndex);
	}

	private String getDetailsFromSupersetWorkout(Context context, SupersetWorkout workout, int serieIndex)
	{
		String ret = "";
		ArrayList<SupersetWorkout.WorkoutSerieResult>
			subworkouts = workout.getWorkoutSerie(serieIndex);

		// Each sub-workout becomes a bold, enlarged exercise name, a break, then its weight and
		// rest text; breaks separate entries, with none after the last.
		for (int i = 0; i <= subworkouts.size() - 1; i++)
		{
			SupersetWorkout.WorkoutSerieResult res = subworkouts.get(i);

			// Without a provider nothing is appended, so the details stay empty.
			if (_exerciseProvider != null)
			{
				Exercise e = _exerciseProvider.getExercise(res.IdExercise);
				ret += "<big><b>" + e.Description + "</b></big><br>" +
					   res.Workout.displayString(context, IWorkout.VIEWSTRING_DISPLAYWEIGHT | IWorkout.VIEWSTRING_DISPLAYREST);
				if (i != subworkouts.size() - 1)
				{
					ret += "<br>";
				}
			}
		}

		return ret;
	}
}
