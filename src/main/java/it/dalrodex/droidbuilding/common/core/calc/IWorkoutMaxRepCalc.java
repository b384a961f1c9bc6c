/*
 * Given an IMaxRepCalc, implementers return a single MaxRep result.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import it.dalrodex.droidbuilding.common.core.data.MaxRep;

public interface IWorkoutMaxRepCalc{
	MaxRep getOneRm(IMaxRepCalc maxRepCalc);
}
