/*
 * Looks up an exercise by id; wrappers show its Description as the exercise name.
 */
package it.dalrodex.droidbuilding.common.player.wrappers;

import it.dalrodex.droidbuilding.common.core.data.Exercise;

public interface IExerciseProvider
{
	Exercise getExercise(long idExercise);
}
