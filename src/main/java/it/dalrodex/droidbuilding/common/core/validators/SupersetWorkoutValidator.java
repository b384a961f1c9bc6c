/*
 * Validates a superset workout. It needs at least one serie, every pyramidal serie must have the
 * same number of series, and each pyramidal serie must pass PyramidalWorkoutValidator. The first
 * failure ends the check: getError gives its code, and for a per-serie failure getErrorSerie gives
 * the serie that failed.
 */
package it.dalrodex.droidbuilding.common.core.validators;

import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetSerieWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;

public class SupersetWorkoutValidator implements IValidator<SupersetWorkout> {

	private int _error = 0;
	/**
	 * Assigned only when one of the two per-serie errors is found.
	 */
	private SupersetSerieWorkout _errorSerie;

	public static final int ERROR_NONE = 0;
	public static final int ERROR_NO_SERIES = ERROR_NONE + 1;

	// errors of the single series
	public static final int ERROR_EXERCISE_MISSING_IN_ONE_SERIE = ERROR_NO_SERIES + 1;
	public static final int ERROR_NO_SERIES_SPECIFIED_IN_ONE_SERIE = ERROR_EXERCISE_MISSING_IN_ONE_SERIE + 1;

	// checks across the series
	public static final int ERROR_DIFFERENT_NUMBER_OF_SERIES_BETWEEN_SERIES = ERROR_NO_SERIES_SPECIFIED_IN_ONE_SERIE + 1;

	public int getError() {
		return _error;
	}

	public SupersetSerieWorkout getErrorSerie() {
		return _errorSerie;
	}

	@Override
	public boolean Validate(SupersetWorkout wk) {
		boolean valid = false;

		// check there are series
		if (wk.Series.size() != 0) {
			// -1 means no pyramidal serie has been seen yet; the first one's series count becomes
			// the reference. Series whose RefWorkout is not pyramidal are skipped. With counts 3,
			// 3 and 4, the third serie returns ERROR_DIFFERENT_NUMBER_OF_SERIES_BETWEEN_SERIES
			// (4).
			int lastSeriesNumber = -1;

			for (SupersetSerieWorkout s : wk.Series) {
				// check pyramidal series
				if (s.RefWorkout instanceof PyramidalWorkout) {
					// the first pyramidal serie sets the number of series
					// the following ones are compared with
					if (lastSeriesNumber == -1)
						lastSeriesNumber = ((PyramidalWorkout) s.RefWorkout).Series
								.size();
					else {
						// check different number of series
						if (lastSeriesNumber != ((PyramidalWorkout) s.RefWorkout).Series
								.size()) {
							_error = ERROR_DIFFERENT_NUMBER_OF_SERIES_BETWEEN_SERIES;
							return false;
						}
					}

					// Runs after the count check, so a serie with a wrong count and a missing
					// exercise reports the count error. The switch maps the pyramidal codes 1 and
					// 2 to this class's codes 2 and 3.
					PyramidalWorkoutValidator validator = new PyramidalWorkoutValidator();
					if (!validator.Validate((PyramidalWorkout) s.RefWorkout))
							switch (validator.getError()) {
							case PyramidalWorkoutValidator.ERROR_EXERCISE_MISSING:
								_error = ERROR_EXERCISE_MISSING_IN_ONE_SERIE;
								_errorSerie = s;
								return false;
							case PyramidalWorkoutValidator.ERROR_NO_SERIES_SPECIFIED:
								_error = ERROR_NO_SERIES_SPECIFIED_IN_ONE_SERIE;
								_errorSerie = s;
								return false;
							}
				}
			}

			_error = ERROR_NONE;
			valid = true;
		} else {
			// An empty Series list gives ERROR_NO_SERIES (1) and false. Series itself must not be
			// null.
			_error = ERROR_NO_SERIES;
		}

		return valid;
	}
}
