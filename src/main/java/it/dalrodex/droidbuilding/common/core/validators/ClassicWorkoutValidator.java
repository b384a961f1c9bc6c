/*
 * Checks that a classic workout has an exercise id. The boolean result and the code kept for
 * getError always agree: true goes with ERROR_NONE (0) and false with ERROR_EXERCISE_MISSING (1).
 */
package it.dalrodex.droidbuilding.common.core.validators;

import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;

public class ClassicWorkoutValidator implements IValidator<ClassicWorkout> {

	private int _error = 0;

	public static final int ERROR_NONE = 0;
	public static final int ERROR_EXERCISE_MISSING = ERROR_NONE + 1;

	public int getError() {
		return _error;
	}

	@Override
	public boolean Validate(ClassicWorkout wk) {
		boolean valid = false;

		if (wk.getIdExercise() == null) 
		{
			_error = ERROR_EXERCISE_MISSING;
			valid = false;
		} 
		else
		{
			_error = ERROR_NONE;
			valid = true;
		}
	

		return valid;
	}
}
