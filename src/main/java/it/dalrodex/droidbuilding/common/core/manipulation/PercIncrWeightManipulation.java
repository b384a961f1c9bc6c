/*
 * Raises a weight by a fixed percentage given at construction, then rounds the result through
 * NumericalHL.
 */
package it.dalrodex.droidbuilding.common.core.manipulation;

import it.dalrodex.droidbuilding.common.core.NumericalHL;

public class PercIncrWeightManipulation implements IWorkoutWeightManipulation {
	private float perc;
	
	public PercIncrWeightManipulation(float perc) {
		this.perc=perc;
	}

	@Override
	public float ManipulateWeight(float actualAutomaticWeight) {
		// Adds perc percent of the weight to the weight itself: 80 with perc 10 gives 80/100*10+80
		// = 88 before rounding, and a negative perc lowers the weight.
		return NumericalHL.round((actualAutomaticWeight/100)*perc+actualAutomaticWeight,1).floatValue();
	}

}
