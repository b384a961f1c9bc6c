/*
 * Package-private contract that turns an object into a JSONObject and rebuilds it from a JSON
 * string.
 */
package it.dalrodex.droidbuilding.common.core.serialization.workouts;

import org.json.JSONException;
import org.json.JSONObject;

interface IObjectSerializer<T>
{
	JSONObject serialize(T object) throws JSONException;
	T deserialize(String value) throws JSONException;
}
