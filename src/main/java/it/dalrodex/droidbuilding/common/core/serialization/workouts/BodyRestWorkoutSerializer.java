/*
 * Converts a rest workout's duration to and from a JSON body with the single key
 * TotalMilliseconds. It follows the same layout as the cardio body, and the outer Type field is
 * what tells the two apart.
 */
package it.dalrodex.droidbuilding.common.core.serialization.workouts;

import it.dalrodex.droidbuilding.common.core.data.RestWorkout;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyRestWorkoutSerializer
{
	private static final String FIELD_TOTALMILLISECONDS = "TotalMilliseconds";
	
	public static JSONObject serialize(RestWorkout object) throws JSONException
	{
		JSONObject bodyJSON = new JSONObject();
				
		bodyJSON.put(FIELD_TOTALMILLISECONDS, object.TotalMilliseconds);
		
		return bodyJSON;
	}
	
	public static void deserialize(RestWorkout object, JSONObject restJSONObj) throws JSONException
	{
		// A missing or non-numeric value throws JSONException and leaves the field unchanged.
		object.TotalMilliseconds = restJSONObj.getLong(FIELD_TOTALMILLISECONDS);
	}
}
