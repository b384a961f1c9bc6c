/*
 * Stores a pyramidal workout as a JSON array under Series, with one object per step holding that
 * step's reps, weight and rest. Deserialize rebuilds each step as a ClassicBaseWorkout and adds it
 * to the workout's list in array order. It is called from WorkoutSerializer and WorkoutProvider in
 * the same way as the other body serializers.
 */
package it.dalrodex.droidbuilding.common.core.serialization.workouts;

import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyPyramidalWorkoutSerializer
{
	private static final String FIELD_SERIES = "Series";
	private static final String FIELD_REPS = "Reps";
	private static final String FIELD_WEIGHT = "Weight";
	private static final String FIELD_REST = "Rest";
	
	public static JSONObject serialize(PyramidalWorkout object) throws JSONException
	{
		JSONObject bodyJSON = new JSONObject();
		
		// serialize series
		JSONArray series = new JSONArray();
		
		// Array order follows list order, so step 0 is written first and is read back first.
		for (ClassicBaseWorkout workout : object.Series)
		{
			JSONObject item = new JSONObject(); 
			item.put(FIELD_REPS, workout.Reps);
			item.put(FIELD_WEIGHT, workout.Weight);
			item.put(FIELD_REST, workout.Rest);
			
			series.put(item);
		}
		
		bodyJSON.put(FIELD_SERIES, series);
				
		return bodyJSON;
	}

	public static void deserialize(PyramidalWorkout object, JSONObject pyramidalJSONObj) throws JSONException
	{
		JSONArray array = pyramidalJSONObj.getJSONArray(FIELD_SERIES);
		
		// An empty array runs no passes and adds no steps.
		for (int i = 0; i <= array.length() - 1; i++)
		{
			JSONObject workoutJSONobj = array.getJSONObject(i);
			
			ClassicBaseWorkout serie = new ClassicBaseWorkout();
			serie.Reps = workoutJSONobj.getInt(FIELD_REPS);
			serie.Weight = (float)workoutJSONobj.getDouble(FIELD_WEIGHT);
			serie.Rest = workoutJSONobj.getLong(FIELD_REST);
			
			// Appends rather than replaces, so any entries already in Series stay ahead of the
			// loaded ones.
			object.Series.add(serie);
		}
	}
}
