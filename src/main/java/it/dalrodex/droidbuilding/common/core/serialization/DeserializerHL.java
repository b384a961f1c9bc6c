/*
 * Parses a JSON export string into a GlobalDataStruct holding the export date, exercises, max reps
 * and workout plans. Each plan holds sessions, and each session holds workouts.
 * getGlobalDataStruct is the entry point. Each nested helper throws JSONException for a missing
 * required key or a wrongly typed value, and the exception rises to the entry point. There it
 * becomes ERR_CODE_FAIL and a null result. Each workout is built as the subclass chosen by its
 * TypeId, and superset series recurse back into getWorkoutFromJSONObject for their embedded
 * workouts.
 */
package it.dalrodex.droidbuilding.common.core.serialization;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetSerieWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;
import it.dalrodex.droidbuilding.common.core.data.WeightedWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeserializerHL {

	/**
	 * Codes written to errCode[0]; ERR_CODE_NULL marks success.
	 */
	public static final int ERR_CODE_FAIL=1;
	public static final int ERR_CODE_NULL=0;
	/**
	 * errCode is an out-parameter and needs at least one element. ExportDate, Exercises, MaxReps
	 * and WorkoutPlans are all required, so a missing one yields ERR_CODE_FAIL and null instead of
	 * a partial struct.
	 */
	public static GlobalDataStruct getGlobalDataStruct(String jsonString, Integer[] errCode) {
		GlobalDataStruct gds=new GlobalDataStruct();
		try {
			JSONObject eds=new JSONObject(jsonString);
			gds.Date=CalendarHL.getDate(eds.getLong("ExportDate"));
			gds.Exercises=getExercisesListFromJSONArray(eds.getJSONArray("Exercises"));
			gds.MaxReps=getMaxRepListFromJSONArray(eds.getJSONArray("MaxReps"));
			gds.WorkoutPlans=getWorkoutPlanFromJSONArray(eds.getJSONArray("WorkoutPlans"));
		} catch (JSONException e) {
			errCode[0]=ERR_CODE_FAIL;
			return null;
		}
		errCode[0]=ERR_CODE_NULL;
		return gds;
	}

	/**
	 * Keeps array order; an empty array gives an empty list.
	 */
	public static ArrayList<Exercise> getExercisesListFromJSONArray(JSONArray exercisesJSONArray) throws JSONException {
		ArrayList<Exercise> exercises=new ArrayList<Exercise>();
		Exercise exercise;
		for(int i=0;i<=exercisesJSONArray.length()-1;i++) {
			exercise=getExerciseFromJSONObject(exercisesJSONArray.getJSONObject(i));
			exercises.add(exercise);
		}		
		return exercises;
	}

	/**
	 * Same loop as the exercise list, one MaxRep per array element.
	 */
	public static ArrayList<MaxRep> getMaxRepListFromJSONArray(JSONArray maxRepJSONArray) throws JSONException  {
		ArrayList<MaxRep> maxReps=new ArrayList<MaxRep>();
		MaxRep mr;
		for(int i=0;i<=maxRepJSONArray.length()-1;i++) {
			mr=getMaxRepFromJSONObject(maxRepJSONArray.getJSONObject(i));
			maxReps.add(mr);
		}	
		return maxReps;
	}

	/**
	 * Same loop again, one WorkoutPlan per array element.
	 */
	public static ArrayList<WorkoutPlan> getWorkoutPlanFromJSONArray(JSONArray plansJSONArray) throws JSONException  {
		ArrayList<WorkoutPlan> plans=new ArrayList<WorkoutPlan>();
		WorkoutPlan mr;
		for(int i=0;i<=plansJSONArray.length()-1;i++) {
			mr=getWorkoutPlanFromJSONObject(plansJSONArray.getJSONObject(i));
			plans.add(mr);
		}	
		return plans;
	}
	
	/**
	 * ExerciseId and Description are required; a missing TypeId becomes 0.
	 */
	public static Exercise getExerciseFromJSONObject(JSONObject exerciseJSONObj) throws JSONException  {
		Exercise ex=new Exercise();
		ex.IdExercise=exerciseJSONObj.getLong("ExerciseId");
		ex.Description=exerciseJSONObj.getString("Description");
		ex.TypeId=exerciseJSONObj.optInt("TypeId",0);
		return ex;
	}

	/**
	 * Weight and Value are read as strings and parsed with Float.valueOf, so a non-numeric string
	 * raises NumberFormatException rather than JSONException. All other keys are required.
	 */
	public static MaxRep getMaxRepFromJSONObject(JSONObject maxRepJSONObj) throws JSONException  {
		MaxRep mr = new MaxRep();
		mr.Date=CalendarHL.getDate(maxRepJSONObj.getLong("Date"));
		mr.IdExercise=maxRepJSONObj.getLong("ExerciseId");
		mr.IdMaxRep=maxRepJSONObj.getLong("MaxRepId");
		mr.IdMaxRepCalc=maxRepJSONObj.getLong("MaxRepCalcId");
		mr.IdUm=maxRepJSONObj.getLong("UMId");
		mr.Reps=maxRepJSONObj.getInt("Reps");
		mr.Weight=Float.valueOf(maxRepJSONObj.getString("Weight"));
		mr.Value=Float.valueOf(maxRepJSONObj.getString("Value"));
		return mr;
	}

	/**
	 * Only WorkoutPlanId and WorkoutSessions are required. Name and Notes fall back to optString
	 * defaults, and a missing DtStart or DtEnd becomes 0.
	 */
	public static WorkoutPlan getWorkoutPlanFromJSONObject(JSONObject planJSONObj) throws JSONException  {
		WorkoutPlan pl = new WorkoutPlan();
		pl.IdWorkoutPlan=planJSONObj.getLong("WorkoutPlanId");
		pl.Name=planJSONObj.optString("Name");
		pl.DtStart=planJSONObj.optLong("DtStart");
		pl.DtEnd=planJSONObj.optLong("DtEnd");
		pl.Notes=planJSONObj.optString("Notes");
		
		JSONArray sessionJSONArray=planJSONObj.getJSONArray("WorkoutSessions");
		pl.Sessions=new ArrayList<WorkoutSession>();
		WorkoutSession ss;
		for (int i=0;i<=sessionJSONArray.length()-1;i++) {
			ss = getWorkoutSessionFromJSONObject(sessionJSONArray.getJSONObject(i));
			pl.Sessions.add(ss);
		}
		
		return pl;
	}
	
	/**
	 * WorkoutPlanId and WorkoutSessionId are required; a missing Day becomes 0.
	 */
	public static WorkoutSession getWorkoutSessionFromJSONObject(JSONObject sessionJSONObj) throws JSONException  {
		WorkoutSession ss = new WorkoutSession();
		ss.IdWorkoutPlan=sessionJSONObj.getLong("WorkoutPlanId");
		ss.IdWorkoutSession=sessionJSONObj.getLong("WorkoutSessionId");
		ss.Day=sessionJSONObj.optInt("Day");
		ss.Notes=sessionJSONObj.optString("Notes");
		
		JSONArray workoutJSONArray=sessionJSONObj.getJSONArray("Workouts");
		ss.Workouts=new ArrayList<IWorkout>();
		IWorkout wk;
		for (int i=0;i<=workoutJSONArray.length()-1;i++) {
			wk=getWorkoutFromJSONObject(workoutJSONArray.getJSONObject(i));
			ss.Workouts.add(wk);
		}
		
		return ss;
	}
	
	/**
	 * TypeId selects the concrete class and its type-specific setter, and an unknown TypeId throws
	 * JSONException so the whole import fails. Common fields are set afterwards: WorkoutId is
	 * required, while WorkoutSessionId and ExerciseId are optional.
	 */
	public static IWorkout getWorkoutFromJSONObject(JSONObject workoutJSONObj) throws JSONException {
		IWorkout wk=null;
		int type=workoutJSONObj.getInt("TypeId");
		switch (type) {
			case WorkoutType.CLASSIC:
				wk=new ClassicWorkout();
				setWorkoutClassicFromJSONObject(workoutJSONObj, (ClassicWorkout)wk);
				break;
			case WorkoutType.PYRAMIDAL:
				wk=new PyramidalWorkout();
				setWorkoutPyramidalFromJSONObject(workoutJSONObj, (PyramidalWorkout)wk);
				break;
			case WorkoutType.CARDIO:
				wk=new CardioWorkout();
				setWorkoutCardioFromJSONObject(workoutJSONObj, (CardioWorkout)wk);
				break;
			case WorkoutType.REST:
				wk=new RestWorkout();
				setWorkoutRestFromJSONObject(workoutJSONObj, (RestWorkout)wk);
				break;
			case WorkoutType.SUPERSET:
				wk=new SupersetWorkout();
				setWorkoutSupersetFromJSONObject(workoutJSONObj, (SupersetWorkout)wk);
				break;
			default:
				throw new JSONException("Unknown workout TypeId " + type);
		}
		
		wk.setIdWorkout(workoutJSONObj.getLong("WorkoutId"));
		if (workoutJSONObj.has("WorkoutSessionId") && !workoutJSONObj.isNull("WorkoutSessionId")) { //may be actually null
			long idWorkoutSession=workoutJSONObj.getLong("WorkoutSessionId");
			// Only positive IDs are applied, so 0 or a negative value leaves the workout's own
			// value untouched.
			if (idWorkoutSession>0) wk.setIdWorkoutSession(idWorkoutSession);
		}
		if (workoutJSONObj.has("ExerciseId") && !workoutJSONObj.isNull("ExerciseId")) { //may be actually null
			long idExercise=workoutJSONObj.getLong("ExerciseId");
			// Same rule as for the session: "ExerciseId": 0 means setIdExercise is never called.
			if (idExercise>0) {
				wk.setIdExercise(idExercise);
			}
		}
		return wk;
	}

	/**
	 * All five keys are required. IdUm is read as an int here, while pyramidal series read it as a
	 * long. Weight is narrowed from double to float.
	 */
	public static void setWorkoutClassicFromJSONObject(JSONObject workoutJSONObj, ClassicWorkout wk) throws JSONException {
		wk.setReps(workoutJSONObj.getInt("Reps"));
		wk.setRest(workoutJSONObj.getLong("Rest"));
		wk.setSeries(workoutJSONObj.getInt("Series"));
		wk.setIdUm(workoutJSONObj.getInt("IdUm"));
		wk.setWeight((float)workoutJSONObj.getDouble("Weight"));
	}

	/**
	 * Appends one ClassicBaseWorkout per element to wk.Series without creating that list, so
	 * Series must already exist on a new PyramidalWorkout.
	 */
	public static void setWorkoutPyramidalFromJSONObject(JSONObject workoutJSONObj, PyramidalWorkout wk) throws JSONException  {
		JSONArray pyramidalSeriesJSONArray=workoutJSONObj.getJSONArray("PyramidalSeries");
		ClassicBaseWorkout serie;
		JSONObject serieJSONObject;
		for(int i=0;i<=pyramidalSeriesJSONArray.length()-1;i++) {
			serie=new ClassicBaseWorkout();
			serieJSONObject=pyramidalSeriesJSONArray.getJSONObject(i);
			
			serie.Id=serieJSONObject.getLong("PyramidalSerieId");
			serie.Reps=serieJSONObject.getInt("Reps");
			serie.Weight=(float)serieJSONObject.getDouble("Weight");
			serie.Rest=serieJSONObject.getLong("Rest");
			serie.IdUm=serieJSONObject.getLong("IdUm");
			
			wk.Series.add(serie);
		}
	}
	
	/**
	 * Each series embeds a complete workout under RefWorkout, parsed recursively with its own
	 * TypeId and cast to WeightedWorkout. RefWorkoutId is read separately from that embedded
	 * object's WorkoutId.
	 */
	public static void setWorkoutSupersetFromJSONObject(JSONObject workoutJSONObj, SupersetWorkout wk) throws JSONException  {
		JSONArray supersetSeriesJSONArray=workoutJSONObj.getJSONArray("SupersetSeries");
		SupersetSerieWorkout serie;
		JSONObject serieJSONObject;
		for(int i=0;i<=supersetSeriesJSONArray.length()-1;i++) {
			serie=new SupersetSerieWorkout();
			serieJSONObject=supersetSeriesJSONArray.getJSONObject(i);
			
			serie.Id=serieJSONObject.getLong("Id");
			serie.RefWorkoutId=serieJSONObject.getLong("RefWorkoutId");
			serie.RefWorkout=(WeightedWorkout) getWorkoutFromJSONObject(serieJSONObject.getJSONObject("RefWorkout"));
			
			wk.Series.add(serie);
		}
	}
	
	/**
	 * A rest workout carries only its duration in milliseconds.
	 */
	public static void setWorkoutRestFromJSONObject(JSONObject workoutJSONObj, RestWorkout wk) throws JSONException  {
		wk.TotalMilliseconds=workoutJSONObj.getLong("TotalMilliseconds");
	}

	/**
	 * Reads the same single field as a rest workout.
	 */
	public static void setWorkoutCardioFromJSONObject(JSONObject workoutJSONObj, CardioWorkout wk) throws JSONException  {
		wk.TotalMilliseconds=workoutJSONObj.getLong("TotalMilliseconds");	
	}

}
