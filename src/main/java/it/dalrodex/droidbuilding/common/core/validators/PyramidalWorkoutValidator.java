/*
 * Checks a pyramidal workout for an exercise id and for at least one series. getError reports 0
 * for none, 1 for a missing exercise and 2 for no series, as set by the latest Validate call.
 */
package it.dalrodex.droidbuilding.common.core.validators;

import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;

public class PyramidalWorkoutValidator implements IValidator<PyramidalWorkout> {

	private int _error = 0;

	public static final int ERROR_NONE = 0;
	public static final int ERROR_EXERCISE_MISSING = ERROR_NONE + 1;
	public static final int ERROR_NO_SERIES_SPECIFIED = ERROR_EXERCISE_MISSING + 1;

	public int getError() {
		return _error;
	}

	@Override
	public boolean Validate(PyramidalWorkout wk) {
		boolean valid = false;

		// The exercise is checked first, so a workout that lacks both an exercise and series
		// reports ERROR_EXERCISE_MISSING (1), not ERROR_NO_SERIES_SPECIFIED (2).
		if (wk.getIdExercise() == null) {
			_error = ERROR_EXERCISE_MISSING;
			valid = false;
		} else {
			if (wk.thereAreNoSeries()) {
				_error = ERROR_NO_SERIES_SPECIFIED;
				valid = false;
			} else {
				_error = ERROR_NONE;
				valid = true;
			}
		}

		return valid;
	}
}
