/*
 * Given an IMaxRepCalc, implementers return an ArrayList of MaxRep results.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import it.dalrodex.droidbuilding.common.core.data.MaxRep;

import java.util.ArrayList;

public interface ICompositeWorkoutMaxRepsCalc{
	ArrayList<MaxRep> getOneRm(IMaxRepCalc maxRepCalc);
}
