/*
 * Container filled by DeserializerHL.getGlobalDataStruct with the export date and the exercise,
 * max-rep and workout-plan lists.
 */
package it.dalrodex.droidbuilding.common.core.serialization;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;

import java.util.ArrayList;
import java.util.Date;

public class GlobalDataStruct {

	/**
	 * Stays null until set; the lists start empty and are replaced wholesale by the deserializer.
	 */
	public Date Date;
	public ArrayList<Exercise> Exercises=new ArrayList<Exercise>();
	public ArrayList<MaxRep> MaxReps=new ArrayList<MaxRep>();
	public ArrayList<WorkoutPlan> WorkoutPlans=new ArrayList<WorkoutPlan>();
	
}
