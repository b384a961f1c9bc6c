/*
 * Checks that a workout plan has a name. getError returns the code set by the latest Validate
 * call.
 */
package it.dalrodex.droidbuilding.common.core.validators;

import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;

public class PlanValidator implements IValidator<WorkoutPlan> {

	private int _error = 0;

	public static final int ERROR_NONE = 0;
	public static final int ERROR_NAME_MISSING = ERROR_NONE + 1;

	public int getError() {
		return _error;
	}

	@Override
	public boolean Validate(WorkoutPlan plan) {
		boolean valid = true;

		// Null and empty names both give ERROR_NAME_MISSING (1). A name made only of spaces, such
		// as " ", has length 1 and passes.
		if (plan.Name == null) 
		{
			_error = ERROR_NAME_MISSING;
			valid = false;
		} 
		else if (plan.Name.length() == 0)
		{
			_error = ERROR_NAME_MISSING;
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
