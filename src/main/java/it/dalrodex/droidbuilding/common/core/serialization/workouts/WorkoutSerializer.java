/*
 * Writes any workout as a JSON envelope holding its three ids, its numeric type code and a
 * type-specific Body made by one of the Body serializers. Reading takes the JSON text, pulls the
 * same keys out and hands them to WorkoutProvider, which chooses the class from the type code.
 * Serialize returns a JSONObject, but deserialize takes a String, so callers convert between the
 * two with toString.
 */
package it.dalrodex.droidbuilding.common.core.serialization.workouts;

import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutSerializer implements IObjectSerializer<IWorkout>
{
	
	private static final String FIELD_TYPE = "Type";
	private static final String FIELD_BODY = "Body";
	private static final String FIELD_IDEXERCISE = "IdExercise";
	private static final String FIELD_IDWORKOUT = "IdWorkout";
	private static final String FIELD_IDWORKOUTSESSION = "IdWorkoutSession";

	@Override
	public JSONObject serialize(IWorkout object) throws JSONException
	{
		JSONObject bodyJSON = new JSONObject();
		// The code is computed once and used for both the Type field and the body dispatch, so the
		// two always agree.
		int type = WorkoutType.getWorkoutType(object);
		
		bodyJSON.put(FIELD_IDWORKOUTSESSION, object.getIdWorkoutSession());
		bodyJSON.put(FIELD_IDWORKOUT, object.getIdWorkout());
		bodyJSON.put(FIELD_IDEXERCISE, object.getIdExercise());	
		bodyJSON.put(FIELD_TYPE, type);
		
		JSONObject body = null;
		
		switch (type)
		{
		case WorkoutType.CLASSIC:
			body = BodyClassicWorkoutSerializer.serialize((ClassicWorkout)object);
			break;
			
		case WorkoutType.PYRAMIDAL:
			body = BodyPyramidalWorkoutSerializer.serialize((PyramidalWorkout)object);
			break;
			
		case WorkoutType.CARDIO:
			body = BodyCardioWorkoutSerializer.serialize((CardioWorkout)object);
			break;
	
		case WorkoutType.REST:
			body = BodyRestWorkoutSerializer.serialize((RestWorkout)object);
			break;
			
		// An unrecognised type leaves body null, and the result then has no Body key.
		default:
			break;
		}
		
		// Without this check a null body would be put under Body. Because deserialize requires
		// Body, output without it fails at getJSONObject when read back.
		if (body != null)
		{		
			bodyJSON.put(FIELD_BODY, body);
		}
				
		return bodyJSON;
	}

	@Override
	public IWorkout deserialize(String value) throws JSONException
	{
		// Every key read below is required, and the first missing one throws JSONException.
		JSONObject workout = new JSONObject (value);
		
		long idWorkoutSession = workout.getLong(FIELD_IDWORKOUTSESSION);
		long idWorkout = workout.getLong(FIELD_IDWORKOUT);
		long idExercise = workout.getLong(FIELD_IDEXERCISE);
		int type = workout.getInt(FIELD_TYPE);
		JSONObject body = workout.getJSONObject(FIELD_BODY);
		
		// The ids are passed in a different order here than they were read, so they must match the
		// provider's parameter order: workout, session, exercise.
		return WorkoutProvider.getWorkout(idWorkout, idWorkoutSession, idExercise, type, body);		
	}
}
