/*
 * Contract for turning an automatically computed workout weight into an adjusted one.
 */
package it.dalrodex.droidbuilding.common.core.manipulation;

public interface IWorkoutWeightManipulation {
	
	float ManipulateWeight (float actualAutomaticWeight);
	
}
