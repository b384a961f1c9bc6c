/*
 * Encodes and decodes the messages exchanged over the Wearable data layer to start a workout on
 * the other device: an exercise list, a workout session, the player settings, and a received flag.
 * Each message has a small holder struct, a fixed data-item path, a Create method that builds a
 * PutDataMapRequest at that path, and a TryGet method that reads the first matching item out of a
 * DataEventBuffer into the struct. Exercise lists and sessions travel as JSON text built by
 * SerializerHL and read back by DeserializerHL, while settings and the flag are stored as plain
 * DataMap values. Each Create method also stamps the current time.
 */
package it.dalrodex.droidbuilding.common.wearable;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.core.serialization.DeserializerHL;
import it.dalrodex.droidbuilding.common.core.serialization.SerializerHL;
import it.dalrodex.droidbuilding.common.player.config.ChronoWorkoutPlayerConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sender and receiver must use the same path and key constants for a message to be found.
 */
public class IntercommunicationHL {

    /**
     * Exercise list carried by the exercises request; TryGetExercisesPlayRequest replaces it with
     * the decoded list.
     */
    public static class ExercisesPlayRequestStruct
    {
        public ArrayList<Exercise> AllExercises;

        public ExercisesPlayRequestStruct(ArrayList<Exercise> allExercises)
        {
            AllExercises = allExercises;
        }
    }

    public static class SessionPlayRequestStruct
    {
        public WorkoutSession Session;

        public SessionPlayRequestStruct(WorkoutSession session)
        {
            Session = session;
        }
    }

    public static class ConfigPlayRequestStruct
    {
        public ChronoWorkoutPlayerConfig Config;

        public ConfigPlayRequestStruct(ChronoWorkoutPlayerConfig config)
        {
            Config = config;
        }
    }

    public static class SessionPlayReceivedStruct
    {
        public boolean Value;

        /**
         * Takes a boxed Boolean that is unboxed into Value, so a null argument throws
         * NullPointerException.
         */
        public SessionPlayReceivedStruct(Boolean value)
        {
            Value = value;
        }
    }

    /**
     * Paths of the four data items; TryGet methods look for them inside the item URI.
     */
    public static final String EXERCISES_PLAY_MAIN_NODE = "/droidBuilding/ExercisesPlayRequest";
    public static final String SESSION_PLAY_MAIN_NODE = "/droidBuilding/SessionPlayRequest";
    public static final String CONFIG_PLAY_MAIN_NODE = "/droidBuilding/ConfigPlayRequest";
    public static final String SESSION_PLAY_RECEIVED_MAIN_NODE = "/droidBuilding/SessionPlayReceived";

    /**
     * Several keys share the text "time", which is safe because each lives in a different data
     * item.
     */
    public static final String SESSION_PLAY_RECEIVED_VALUE = "value";
    public static final String SESSION_PLAY_RECEIVED_TIME = "time";
    public static final String SESSION_PLAY_REQUEST_SESSION = "session";
    public static final String SESSION_PLAY_REQUEST_TIME = "time";
    public static final String EXERCISES_PLAY_VALUE = "value";
    public static final String EXERCISES_PLAY_REQUEST_TIME = "time";
    public static final String CONFIG_PLAY_REQUEST_TIME = "time";

    /**
     * Serializes the exercises to a JSON array and stores its text, since the DataMap holds the
     * list as one string.
     */
    public static PutDataMapRequest CreateExercisesPlayRequest(ExercisesPlayRequestStruct struct) throws JSONException
    {
        JSONArray Value = SerializerHL.createExercisesListJSONArray(struct.AllExercises);

        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(EXERCISES_PLAY_MAIN_NODE);
        putDataMapRequest.getDataMap().putString(EXERCISES_PLAY_VALUE, Value.toString());
        // The current time makes each put differ from the last, so the data layer reports it as a
        // change even when the exercises are the same; receivers never read this key.
        putDataMapRequest.getDataMap().putLong(EXERCISES_PLAY_REQUEST_TIME, System.currentTimeMillis());

        return putDataMapRequest;
    }

    /**
     * Returns true after decoding the first event whose URI holds the exercises path; later
     * matching events in the same buffer are ignored, and bad JSON surfaces as JSONException.
     */
    public static boolean TryGetExercisesPlayRequest(DataEventBuffer dataEventBuffer, ExercisesPlayRequestStruct struct) throws JSONException
    {
        for (DataEvent Event : dataEventBuffer)
        {
            // A data item URI holds the source node ahead of the path, so the path is found with
            // contains rather than compared whole.
            if (Event.getDataItem().getUri().toString().contains(EXERCISES_PLAY_MAIN_NODE))
            {
                // The class is named in full because the local variable of the same name already
                // hides the simple class name inside its own initializer.
                DataMapItem DataMapItem = com.google.android.gms.wearable.DataMapItem.fromDataItem(Event.getDataItem());
                String Value = DataMapItem.getDataMap().getString(EXERCISES_PLAY_VALUE);
                JSONArray ValueJSON = new JSONArray(Value);
                // Overwrites the caller's list with a new one decoded from the JSON array.
                struct.AllExercises = DeserializerHL.getExercisesListFromJSONArray(ValueJSON);
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the whole session as the text of one JSON object under the session key.
     */
    public static PutDataMapRequest CreateSessionPlayRequest(SessionPlayRequestStruct struct) throws JSONException
    {
        JSONObject Value = SerializerHL.createWorkoutSessionJSONObject(struct.Session);

        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(SESSION_PLAY_MAIN_NODE);
        putDataMapRequest.getDataMap().putString(SESSION_PLAY_REQUEST_SESSION, Value.toString());
        putDataMapRequest.getDataMap().putLong(SESSION_PLAY_REQUEST_TIME, System.currentTimeMillis());

        return putDataMapRequest;
    }

    /**
     * Same scan as TryGetExercisesPlayRequest, decoding a JSON object into a WorkoutSession.
     */
    public static boolean TryGetSessionPlayRequest(DataEventBuffer dataEventBuffer, SessionPlayRequestStruct struct) throws JSONException
    {
        for (DataEvent Event : dataEventBuffer)
        {
            if (Event.getDataItem().getUri().toString().contains(SESSION_PLAY_MAIN_NODE))
            {
                DataMapItem DataMapItem = com.google.android.gms.wearable.DataMapItem.fromDataItem(Event.getDataItem());
                String Value = DataMapItem.getDataMap().getString(SESSION_PLAY_REQUEST_SESSION);
                JSONObject ValueJSON = new JSONObject(Value);
                struct.Session = DeserializerHL.getWorkoutSessionFromJSONObject(ValueJSON);
                return true;
            }
        }

        return false;
    }

    /**
     * Writes each setting under a literal key; TryGetConfigPlayRequest reads the same literals, so
     * a key renamed on one side only reads back as default.
     */
    public static PutDataMapRequest CreateConfigPlayRequest(ConfigPlayRequestStruct struct) throws JSONException
    {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(CONFIG_PLAY_MAIN_NODE);
        putDataMapRequest.getDataMap().putBoolean("pref_split_superset", struct.Config.SplitSuperset);
        putDataMapRequest.getDataMap().putBoolean("pref_skip_rest_if_followed_by_rest_workout", struct.Config.SkipRestIfFollowedByRestWorkout);
        putDataMapRequest.getDataMap().putBoolean("pref_force_screen_on", struct.Config.ForceScreenOn);
        putDataMapRequest.getDataMap().putInt("pref_timeout", struct.Config.ActionTimeOut);
        putDataMapRequest.getDataMap().putInt("pref_time_running_out", struct.Config.ActionTimeRunningOut);
        putDataMapRequest.getDataMap().putInt("pref_action_time_sound", struct.Config.ActionSound);
        putDataMapRequest.getDataMap().putInt("pref_sec_running_out", struct.Config.SecTimeRunningOut);
        putDataMapRequest.getDataMap().putLong(CONFIG_PLAY_REQUEST_TIME, System.currentTimeMillis());

        return putDataMapRequest;
    }

    /**
     * Rebuilds the settings from the first matching item; a key absent from the DataMap reads back
     * as false or 0.
     */
    public static boolean TryGetConfigPlayRequest(DataEventBuffer dataEventBuffer, ConfigPlayRequestStruct struct) throws JSONException
    {
        for (DataEvent Event : dataEventBuffer)
        {
            if (Event.getDataItem().getUri().toString().contains(CONFIG_PLAY_MAIN_NODE))
            {
                DataMapItem DataMapItem = com.google.android.gms.wearable.DataMapItem.fromDataItem(Event.getDataItem());

                // A fresh config object is filled and then assigned, so the caller's previous
                // Config object is not modified.
                ChronoWorkoutPlayerConfig Config = new ChronoWorkoutPlayerConfig();
                Config.SplitSuperset = DataMapItem.getDataMap().getBoolean("pref_split_superset");
                Config.SkipRestIfFollowedByRestWorkout = DataMapItem.getDataMap().getBoolean("pref_skip_rest_if_followed_by_rest_workout");
                Config.ForceScreenOn = DataMapItem.getDataMap().getBoolean("pref_force_screen_on");
                Config.ActionTimeOut = DataMapItem.getDataMap().getInt("pref_timeout");
                Config.ActionTimeRunningOut = DataMapItem.getDataMap().getInt("pref_time_running_out");
                Config.ActionSound = DataMapItem.getDataMap().getInt("pref_action_time_sound");
                Config.SecTimeRunningOut = DataMapItem.getDataMap().getInt("pref_sec_running_out");

                struct.Config = Config;
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the received flag with a timestamp so that repeating the same value still counts as a
     * new change.
     */
    public static PutDataMapRequest CreateSessionPlayReceivedRequest(SessionPlayReceivedStruct struct)
    {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(SESSION_PLAY_RECEIVED_MAIN_NODE);
        putDataMapRequest.getDataMap().putBoolean(SESSION_PLAY_RECEIVED_VALUE, struct.Value);
        putDataMapRequest.getDataMap().putLong(SESSION_PLAY_RECEIVED_TIME, System.currentTimeMillis());

        return putDataMapRequest;
    }

    /**
     * Copies the flag from the first item under the received path into struct, leaving it
     * unchanged when none is present.
     */
    public static boolean TryGetSessionPlayReceivedRequest(DataEventBuffer dataEventBuffer, SessionPlayReceivedStruct struct)
    {
        for (DataEvent Event : dataEventBuffer)
        {
            if (Event.getDataItem().getUri().toString().contains(SESSION_PLAY_RECEIVED_MAIN_NODE))
            {
                DataMapItem DataMapItem = com.google.android.gms.wearable.DataMapItem.fromDataItem(Event.getDataItem());
                struct.Value = DataMapItem.getDataMap().getBoolean(SESSION_PLAY_RECEIVED_VALUE);
                return true;
            }
        }

        return false;
    }
}
