/*
 * Builds a concrete workout from a type code, three ids and a JSON body. The type code selects the
 * workout class and the matching Body serializer, which fills in the fields. The ids are set
 * afterwards. The String overload parses the text and absorbs errors by logging them, while the
 * JSONObject overload passes them on to its caller.
 */
package it.dalrodex.droidbuilding.common.core.serialization.workouts;

import android.util.Log;

import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutProvider
{
	private static final String DEBUG_TAG = "droidBuilding";
	
	/**
	 * On malformed JSON, a missing field or an unknown type code, this logs the error and returns
	 * null instead of throwing.
	 */
	public static IWorkout getWorkout(long idWorkout, long idWorkoutSession, long idExercise, int type, String body)
	{
		IWorkout workout = null;
		
		try
		{
			// Parsing happens inside the try block, so malformed text ends in the catch block with
			// workout still null.
			JSONObject bodyJSON = new JSONObject(body);	
			
			workout = getWorkout(idWorkout, idWorkoutSession, idExercise, type, bodyJSON);
		}
		catch (JSONException e)
		{			
			Log.e(DEBUG_TAG, "Error during workout creation.", e);
			
			e.printStackTrace();
		}
		
		return workout;
	}

	/**
	 * Throws JSONException for an unknown type or a bad body, so callers such as
	 * WorkoutSerializer.deserialize must handle the failure.
	 */
	public static IWorkout getWorkout(long idWorkout, long idWorkoutSession, long idExercise, int type, JSONObject body) throws JSONException
	{
		IWorkout workout = null;
		
		// These type codes must match the ones WorkoutSerializer writes.
		switch (type)
		{
		case WorkoutType.CLASSIC:
			workout = new ClassicWorkout();
			BodyClassicWorkoutSerializer.deserialize((ClassicWorkout)workout, body);
			break;
			
		case WorkoutType.PYRAMIDAL:
			workout = new PyramidalWorkout();
			BodyPyramidalWorkoutSerializer.deserialize((PyramidalWorkout)workout, body);
			break;
			
		case WorkoutType.CARDIO:
			workout = new CardioWorkout();
			BodyCardioWorkoutSerializer.deserialize((CardioWorkout)workout, body);
			break;
	
		case WorkoutType.REST:
			workout = new RestWorkout();
			BodyRestWorkoutSerializer.deserialize((RestWorkout)workout, body);
			break;
			
		// Throwing here keeps the null workout from reaching the setters below, and it turns an
		// unknown code into the same error path as bad JSON.
		default:
			throw new JSONException("Unknown workout type " + type);
		}
		
		// Ids are set only after the body loads, so a body failure never produces a
		// half-identified workout.
		workout.setIdExercise(idExercise);
		workout.setIdWorkoutSession(idWorkoutSession);
		workout.setIdWorkout(idWorkout);
		
		return workout;
	}
}
