/*
 * Converts a cardio workout's duration to and from a JSON body with the single key
 * TotalMilliseconds. WorkoutSerializer uses serialize when writing, and WorkoutProvider fills a
 * new CardioWorkout through deserialize.
 */
package it.dalrodex.droidbuilding.common.core.serialization.workouts;

import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyCardioWorkoutSerializer
{
	private static final String FIELD_TOTALMILLISECONDS = "TotalMilliseconds";
	
	public static JSONObject serialize(CardioWorkout object) throws JSONException
	{
		JSONObject bodyJSON = new JSONObject();
				
		bodyJSON.put(FIELD_TOTALMILLISECONDS, object.TotalMilliseconds);
		
		return bodyJSON;
	}
	
	public static void deserialize(CardioWorkout object, JSONObject cardioJSONObj) throws JSONException
	{
		// getLong throws JSONException when the key is absent, so a body without a duration does
		// not load.
		object.TotalMilliseconds = cardioJSONObj.getLong(FIELD_TOTALMILLISECONDS);
	}
}
