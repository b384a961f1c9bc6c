/*
 * Writes a classic workout's series count, reps, weight and rest into a flat JSON body and reads
 * them back through the workout's setters. WorkoutSerializer calls serialize, and WorkoutProvider
 * calls deserialize on a new ClassicWorkout.
 */
package it.dalrodex.droidbuilding.common.core.serialization.workouts;

import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyClassicWorkoutSerializer
{
	private static final String FIELD_SERIES = "Series";
	private static final String FIELD_REPS = "Reps";
	private static final String FIELD_WEIGHT = "Weight";
	private static final String FIELD_REST = "Rest";
	
	public static JSONObject serialize(ClassicWorkout object) throws JSONException
	{
		JSONObject bodyJSON = new JSONObject();
				
		bodyJSON.put(FIELD_SERIES, object.getSeries());
		bodyJSON.put(FIELD_REPS, object.getReps());
		bodyJSON.put(FIELD_WEIGHT, object.getWeight());
		bodyJSON.put(FIELD_REST, object.getRest());
		
		return bodyJSON;
	}

	public static void deserialize(ClassicWorkout object, JSONObject classicJSONObj) throws JSONException
	{
		// Setters run in order, so if a later key is missing the exception leaves the object with
		// only the earlier fields set.
		object.setSeries(classicJSONObj.getInt(FIELD_SERIES));
		object.setReps(classicJSONObj.getInt(FIELD_REPS));		
		// JSON numbers come back as double and are narrowed to float here, so a stored weight of
		// 72.5 returns as 72.5f.
		object.setWeight((float)classicJSONObj.getDouble(FIELD_WEIGHT));
		object.setRest(classicJSONObj.getLong(FIELD_REST));
	}
}
