/*
 * Turns an in-memory export of exercises, max-rep records and workout plans into one org.json
 * tree, built top-down. createGlobalDataStructJSONObject builds one array per list and reports
 * failure through its error array. Each plan nests its sessions, each session nests its workouts,
 * and each workout gets common keys plus type-specific ones picked by WorkoutType. Pyramidal and
 * superset workouts add a series array, and each superset series embeds a full workout object by
 * calling back into createWorkoutJSONObject. Every method is static and keeps no state, and the
 * helpers let JSONException rise to the caller.
 */
package it.dalrodex.droidbuilding.common.core.serialization;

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
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.CardioWorkoutsContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.ClassicWorkoutContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.ExerciseContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.GlobalDataStructContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.MaxRepContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.PyramidalSeriesWorkoutsContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.RestWorkoutsContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.SupersetSeriesWorkoutContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.WorkoutContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.WorkoutPlanContract;
import it.dalrodex.droidbuilding.common.core.serialization.contracts.WorkoutSessionContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerializerHL {

    /* Constants */
    public static final int ERR_CODE_NULL = 0;
    /**
     * ERR_CODE_FAIL goes into error[0] when a JSONException was caught; ERR_CODE_NULL, above, goes
     * there on success.
     */
    public static final int ERR_CODE_FAIL = 1;

    /* Class methods */

    /**
     * Create a JSON representation of a GlobalDataStruct object
     **/
    public static JSONObject createGlobalDataStructJSONObject(GlobalDataStruct exportDataStruct, Integer[] error) {
        // The caller must pass an error array of length at least one; slot 0 ends as ERR_CODE_NULL
        // with a non-null result, or as ERR_CODE_FAIL with null.
        JSONObject edsJSON = new JSONObject();

        // Only JSONException is caught; any other exception, such as the NullPointerException from
        // a null list in exportDataStruct, propagates and leaves error[0] unchanged.
        try {
            /* Global information */
            edsJSON.put(GlobalDataStructContract.FIELD_NAME_DATE, exportDataStruct.Date.getTime());

            /* Exercises */
            edsJSON.put(GlobalDataStructContract.FIELD_NAME_EXERCISES, createExercisesListJSONArray(exportDataStruct.Exercises));

            /* MaxRep */
            edsJSON.put(GlobalDataStructContract.FIELD_NAME_MAXREPS, createMaxRepsListJSONArray(exportDataStruct.MaxReps));

            /* WorkoutPlan */
            edsJSON.put(GlobalDataStructContract.FIELD_NAME_PLANS, createWorkoutPlanListJSONArray(exportDataStruct.WorkoutPlans));

        } catch (JSONException e) {
            // The partly filled edsJSON is dropped, so a failure never returns half an export.
            error[0] = SerializerHL.ERR_CODE_FAIL;
            return null;
        }

        error[0] = SerializerHL.ERR_CODE_NULL;
        return edsJSON;
    }

    /**
     * Order follows the list; an empty list gives an empty array, and a null list throws
     * NullPointerException from the for-each.
     */
    public static JSONArray createExercisesListJSONArray(ArrayList<Exercise> exercises) throws JSONException {
        JSONArray exercisesListJSON = new JSONArray();

        for (Exercise ex : exercises) {
            JSONObject obj = createExerciseJSONObject(ex);
            exercisesListJSON.put(obj);
        }

        return exercisesListJSON;
    }

    public static JSONArray createMaxRepsListJSONArray(ArrayList<MaxRep> maxReps) throws JSONException {
        JSONArray maxRepsListJSON = new JSONArray();

        for (MaxRep mr : maxReps) {
            JSONObject obj = createMaxRepJSONObject(mr);
            maxRepsListJSON.put(obj);
        }

        return maxRepsListJSON;
    }

    /**
     * Each plan expands into its whole session and workout subtree, so any JSONException deep in
     * that tree surfaces here and fails the export.
     */
    public static JSONArray createWorkoutPlanListJSONArray(ArrayList<WorkoutPlan> plans) throws JSONException {
        JSONArray workoutPlanListJSON = new JSONArray();

        for (WorkoutPlan pl : plans) {
            JSONObject obj = createWorkoutPlanJSONObject(pl);
            workoutPlanListJSON.put(obj);
        }

        return workoutPlanListJSON;
    }

    /**
     * TypeId is copied from the exercise field, while workouts get theirs computed by WorkoutType.
     */
    public static JSONObject createExerciseJSONObject(Exercise ex) throws JSONException {
        JSONObject exerciseJSON = new JSONObject();

        exerciseJSON.put(ExerciseContract.FIELD_NAME_EXERCISE_ID, ex.IdExercise);
        exerciseJSON.put(ExerciseContract.FIELD_NAME_DESCRIPTION, ex.Description);
        exerciseJSON.put(ExerciseContract.FIELD_NAME_TYPE, ex.TypeId);

        return exerciseJSON;
    }

    public static JSONObject createMaxRepJSONObject(MaxRep maxRep) throws JSONException {
        JSONObject maxRepJSON = new JSONObject();

        // The date is stored as getTime() of the field, the same conversion used for ExportDate,
        // not as the object itself.
        maxRepJSON.put(MaxRepContract.FIELD_NAME_DATE, maxRep.Date.getTime());
        maxRepJSON.put(MaxRepContract.FIELD_NAME_EXERCISE_ID, maxRep.IdExercise);
        maxRepJSON.put(MaxRepContract.FIELD_NAME_MAXREP_ID, maxRep.IdMaxRep);
        maxRepJSON.put(MaxRepContract.FIELD_NAME_MAXREPCALC_ID, maxRep.IdMaxRepCalc);
        maxRepJSON.put(MaxRepContract.FIELD_NAME_UM_ID, maxRep.IdUm);
        maxRepJSON.put(MaxRepContract.FIELD_NAME_REPS, maxRep.Reps);
        maxRepJSON.put(MaxRepContract.FIELD_NAME_WEIGHT, maxRep.Weight);
        maxRepJSON.put(MaxRepContract.FIELD_NAME_VALUE, maxRep.Value);

        return maxRepJSON;
    }

    public static JSONObject createWorkoutPlanJSONObject(WorkoutPlan plan) throws JSONException {
        JSONObject planJSON = new JSONObject();

        planJSON.put(WorkoutPlanContract.FIELD_NAME_WORKOUTPLAN_ID, plan.IdWorkoutPlan);
        planJSON.put(WorkoutPlanContract.FIELD_NAME_NAME, plan.Name);
        // DtStart and DtEnd go in as the objects themselves, with no getTime() call, so their JSON
        // form depends on their type. In org.json a null value removes the key, so a null date or
        // Notes leaves that key out.
        planJSON.put(WorkoutPlanContract.FIELD_NAME_DATESTART, plan.DtStart);
        planJSON.put(WorkoutPlanContract.FIELD_NAME_DATEEND, plan.DtEnd);
        planJSON.put(WorkoutPlanContract.FIELD_NAME_NOTES, plan.Notes);

        JSONArray sessionListJSON = new JSONArray();

        // i <= size() - 1 is the same bound as i < size(); an empty Sessions list gives an empty
        // array.
        for (int i = 0; i <= plan.Sessions.size() - 1; i++) {
            sessionListJSON.put(createWorkoutSessionJSONObject(plan.Sessions.get(i)));
        }

        // The nested array key comes from GlobalDataStructContract, not WorkoutPlanContract, as
        // for every nested key in this class.
        planJSON.put(GlobalDataStructContract.FIELD_NAME_SESSIONS, sessionListJSON);

        return planJSON;
    }

    public static JSONObject createWorkoutSessionJSONObject(WorkoutSession session) throws JSONException {
        JSONObject sessionJSON = new JSONObject();

        sessionJSON.put(WorkoutSessionContract.FIELD_NAME_WORKOUTPLAN_ID, session.IdWorkoutPlan);
        sessionJSON.put(WorkoutSessionContract.FIELD_NAME_WORKOUTSESSION_ID, session.IdWorkoutSession);
        sessionJSON.put(WorkoutSessionContract.FIELD_NAME_DAY, session.Day);
        sessionJSON.put(WorkoutSessionContract.FIELD_NAME_NOTES, session.Notes);

        JSONArray workoutListJSON = new JSONArray();

        for (int i = 0; i <= session.Workouts.size() - 1; i++) {
            // The loop index becomes the workout's Item, so positions start at 0: the third
            // workout in a session gets Item 2.
            workoutListJSON.put(createWorkoutJSONObject(session.Workouts.get(i), i));
        }

        sessionJSON.put(GlobalDataStructContract.FIELD_NAME_WORKOUTS, workoutListJSON);

        return sessionJSON;
    }

    /**
     * item is written unchanged; session serialization passes the workout's position, while
     * superset series pass a fixed 1 for their embedded workout.
     */
    public static JSONObject createWorkoutJSONObject(IWorkout workout, int item) throws JSONException {
        JSONObject workoutJSON = new JSONObject();

        workoutJSON.put(WorkoutContract.FIELD_NAME_WORKOUT_ID, workout.getIdWorkout());
        workoutJSON.put(WorkoutContract.FIELD_NAME_WORKOUTSESSION_ID, workout.getIdWorkoutSession());
        workoutJSON.put(WorkoutContract.FIELD_NAME_EXERCISE_ID, workout.getIdExercise());
        workoutJSON.put(WorkoutContract.FIELD_NAME_ITEM, item);
        // TypeId is also the value switched on below.
        workoutJSON.put(WorkoutContract.FIELD_NAME_TYPE_ID, WorkoutType.getWorkoutType(workout));

        // Each case casts to the class matching the type id, so WorkoutType must return the id
        // that fits the runtime class or a ClassCastException aborts the export. The type-specific
        // keys go into this same object, so a key string equal to a base key would overwrite it.
        switch (WorkoutType.getWorkoutType(workout)) {
            case WorkoutType.CLASSIC:
                completeClassicWorkoutJSONObject((ClassicWorkout) workout, workoutJSON);
                break;
            case WorkoutType.PYRAMIDAL:
                completePyramidalWorkoutJSONObject((PyramidalWorkout) workout, workoutJSON);
                break;
            case WorkoutType.CARDIO:
                completeCardioWorkoutJSONObject((CardioWorkout) workout, workoutJSON);
                break;
            case WorkoutType.REST:
                completeRestWorkoutJSONObject((RestWorkout) workout, workoutJSON);
                break;
            case WorkoutType.SUPERSET:
                completeSupersetWorkoutJSONObject((SupersetWorkout) workout, workoutJSON);
                break;
            // An unmatched type id leaves only the five base keys in the object.
            default:
                break;
        }

        return workoutJSON;
    }

    /**
     * item restarts at 0 on each call, so a pyramidal workout numbers its series 0, 1, 2 and so
     * on, independent of the workout's own Item.
     */
    public static JSONArray createPyramidalSeriesWorkoutJSONArray(ArrayList<ClassicBaseWorkout> series) throws JSONException {
        JSONArray seriesJSONArray = new JSONArray();

        int item = 0;
        for (ClassicBaseWorkout serie : series) {
            JSONObject serieJSONObject = new JSONObject();

            serieJSONObject.put(PyramidalSeriesWorkoutsContract.FIELD_NAME_PYRAMIDAL_SERIE_ID, serie.Id);
            serieJSONObject.put(PyramidalSeriesWorkoutsContract.FIELD_NAME_ITEM, item);
            serieJSONObject.put(PyramidalSeriesWorkoutsContract.FIELD_NAME_REPS, serie.Reps);
            serieJSONObject.put(PyramidalSeriesWorkoutsContract.FIELD_NAME_WEIGHT, serie.Weight);
            serieJSONObject.put(PyramidalSeriesWorkoutsContract.FIELD_NAME_REST, serie.Rest);
            serieJSONObject.put(PyramidalSeriesWorkoutsContract.FIELD_NAME_UM_ID, serie.IdUm);

            seriesJSONArray.put(serieJSONObject);

            item++;
        }

        return seriesJSONArray;
    }

    public static JSONArray createSupersetSeriesWorkoutJSONArray(ArrayList<SupersetSerieWorkout> series) throws JSONException {
        JSONArray seriesJSONArray = new JSONArray();

        // Numbers series from 0 per call, just as the pyramidal array does.
        int item = 0;
        for (SupersetSerieWorkout serie : series) {
            JSONObject serieJSONObject = new JSONObject();

            serieJSONObject.put(SupersetSeriesWorkoutContract.FIELD_NAME_SUPERSET_SERIE_ID, serie.Id);
            serieJSONObject.put(SupersetSeriesWorkoutContract.FIELD_NAME_ITEM, item);
            serieJSONObject.put(SupersetSeriesWorkoutContract.FIELD_NAME_REF_WORKOUT_ID, serie.RefWorkoutId);
            // The referenced workout is serialized in full through createWorkoutJSONObject with
            // item fixed at 1, so it carries its own type-specific keys, and a superset reference
            // recurses into this method again; RefWorkoutId is written beside it as a plain id.
            serieJSONObject.put(GlobalDataStructContract.FIELD_NAME_REFWORKOUT, createWorkoutJSONObject(serie.RefWorkout, 1));

            seriesJSONArray.put(serieJSONObject);

            item++;
        }

        return seriesJSONArray;
    }

    /**
     * Writes flat keys into the workout object built by createWorkoutJSONObject instead of a
     * sub-object, so every key here shares one namespace with the base keys.
     */
    public static void completeClassicWorkoutJSONObject(ClassicWorkout workout, JSONObject workoutJSON) throws JSONException {
        workoutJSON.put(ClassicWorkoutContract.FIELD_NAME_REPS, workout.getReps());
        workoutJSON.put(ClassicWorkoutContract.FIELD_NAME_REST, workout.getRest());
        workoutJSON.put(ClassicWorkoutContract.FIELD_NAME_SERIES, workout.getSeries());
        workoutJSON.put(ClassicWorkoutContract.FIELD_NAME_UM_ID, workout.getIdUm());
        workoutJSON.put(ClassicWorkoutContract.FIELD_NAME_WEIGHT, workout.getWeight());
    }

    /**
     * The series list goes under PyramidalSeries, while the keys inside each series come from
     * PyramidalSeriesWorkoutsContract.
     */
    public static void completePyramidalWorkoutJSONObject(PyramidalWorkout workout, JSONObject workoutJSON) throws JSONException {
        //Series
        workoutJSON.put(GlobalDataStructContract.FIELD_NAME_PYRAMIDALWORKOUTSERIES, createPyramidalSeriesWorkoutJSONArray(workout.Series));
    }

    /**
     * Same layout as the pyramidal case, with entries built by
     * createSupersetSeriesWorkoutJSONArray under SupersetSeries.
     */
    public static void completeSupersetWorkoutJSONObject(SupersetWorkout workout, JSONObject workoutJSON) throws JSONException {
        //Series
        workoutJSON.put(GlobalDataStructContract.FIELD_NAME_SUPERSETWORKOUTSERIES, createSupersetSeriesWorkoutJSONArray(workout.Series));
    }

    /**
     * Rest and cardio workouts each add one key; the two contracts spell TotalMilliseconds
     * identically, so both types store it under the same key string.
     */
    public static void completeRestWorkoutJSONObject(RestWorkout workout, JSONObject workoutJSON) throws JSONException {
        workoutJSON.put(RestWorkoutsContract.FIELD_NAME_TOTALMILLISECONDS, workout.TotalMilliseconds);
    }

    public static void completeCardioWorkoutJSONObject(CardioWorkout workout, JSONObject workoutJSON) throws JSONException {
        workoutJSON.put(CardioWorkoutsContract.FIELD_NAME_TOTALMILLISECONDS, workout.TotalMilliseconds);
    }
}
