/*
 * Contract for one step the player runs: a unique id, a WORKOUT_* done code, an elapsed time, the
 * wrapped workout, display text and a stats snapshot.
 */
package it.dalrodex.droidbuilding.common.player.wrappers;

import android.content.Context;

import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerWorkoutStats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IWorkoutPlayerWrapper<T>
{
	/**
	 * Marks int parameters that take a WORKOUT_* code; kept only in source.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface IDone
	{
	}

	// 0 non definito
	int WORKOUT_NULL = 0;
	// 1 = fatto
	int WORKOUT_DONE = 1;
	// 2=l'esercizio è stato iniziato ma non completato
	int WORKOUT_DOING = 2;

	String getGuid();

	boolean getCompletelyDone();

	int getDone();

	void setDone(@IDone int done);

	long getTime();

	void setTime(long time);

	T getWorkout();

	String getExerciseName();

	String getDetails(Context context);

	WorkoutPlayerWorkoutStats getStats();
}
