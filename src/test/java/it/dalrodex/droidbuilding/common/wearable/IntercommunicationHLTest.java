/*
 * Round-trips each wearable message kind through IntercommunicationHL with no device involved. A
 * Create*Request builds a PutDataMapRequest, delivered wraps its URI and bytes as a single
 * TYPE_CHANGED event, and the matching TryGet* fills the struct passed to it and returns true. It
 * covers the exercise list, a session holding a classic and a rest workout, a chrono player
 * config, and the session-received flag. Finally it feeds the exercises event to two other readers
 * and expects both to return false.
 */
package it.dalrodex.droidbuilding.common.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.player.config.ChronoWorkoutPlayerConfig;

@RunWith(RobolectricTestRunner.class)
public class IntercommunicationHLTest {

    /** What the data layer delivers for a sent request: one changed item of its path and payload. */
    private static DataEventBuffer delivered(PutDataMapRequest request) {
        // The item below exposes only this request's URI and data bytes, with no assets, so each
        // reader must rebuild its struct from those two alone.
        PutDataRequest sent = request.asPutDataRequest();
        DataItem item = new DataItem() {
            @Override public Uri getUri() { return sent.getUri(); }
            @Override public byte[] getData() { return sent.getData(); }
            // setData ignores its argument and freeze returns the same object, so the item stays
            // fixed to the sent request.
            @Override public DataItem setData(byte[] data) { return this; }
            @Override public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            @Override public DataItem freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
        DataEvent event = new DataEvent() {
            @Override public DataItem getDataItem() { return item; }
            @Override public int getType() { return DataEvent.TYPE_CHANGED; }
            @Override public DataEvent freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
        // DataEventBuffer needs a DataHolder, so an empty one is passed; iterator is overridden so
        // that iterating yields exactly the one event.
        return new DataEventBuffer(DataHolder.empty(0)) {
            @Override
            public Iterator<DataEvent> iterator() {
                return Collections.singletonList(event).iterator();
            }
        };
    }

    @Test
    public void eachRequestIsReadBackFromItsPathOnly() throws Exception {
        ArrayList<Exercise> exercises = new ArrayList<>();
        exercises.add(new Exercise(4, "Squat", 0));
        // The exercises event is kept in a variable because it is reused at the end as input for
        // readers of other kinds.
        DataEventBuffer exercisesEvent = delivered(IntercommunicationHL.CreateExercisesPlayRequest(
                new IntercommunicationHL.ExercisesPlayRequestStruct(exercises)));
        // Each struct starts with null content, so the asserted values can only come from the
        // event.
        IntercommunicationHL.ExercisesPlayRequestStruct gotExercises = new IntercommunicationHL.ExercisesPlayRequestStruct(null);
        assertTrue(IntercommunicationHL.TryGetExercisesPlayRequest(exercisesEvent, gotExercises));
        assertEquals("Squat", gotExercises.AllExercises.get(0).Description);
        assertEquals(4, gotExercises.AllExercises.get(0).IdExercise);

        WorkoutSession session = new WorkoutSession();
        // Day 2, a classic of 3 series at 22.5, and a 90000 rest workout; the asserts cast index 0
        // to ClassicWorkout and index 1 to RestWorkout, so the read-back session must keep both
        // order and concrete classes.
        session.Day = 2;
        ClassicWorkout classic = new ClassicWorkout();
        classic.setIdExercise(4L);
        classic.setSeries(3);
        classic.setWeight(22.5f);
        session.Workouts.add(classic);
        RestWorkout rest = new RestWorkout();
        rest.TotalMilliseconds = 90000;
        session.Workouts.add(rest);
        IntercommunicationHL.SessionPlayRequestStruct gotSession = new IntercommunicationHL.SessionPlayRequestStruct(null);
        assertTrue(IntercommunicationHL.TryGetSessionPlayRequest(delivered(IntercommunicationHL.CreateSessionPlayRequest(
                new IntercommunicationHL.SessionPlayRequestStruct(session))), gotSession));
        assertEquals(2, gotSession.Session.Day);
        // Zero tolerance: the float weight must come back exact.
        assertEquals(22.5f, ((ClassicWorkout) gotSession.Session.Workouts.get(0)).getWeight(), 0f);
        assertEquals(90000, ((RestWorkout) gotSession.Session.Workouts.get(1)).TotalMilliseconds);

        // SplitSuperset true, ActionTimeOut ACTION_GO_AHEAD and SecTimeRunningOut 7 all differ
        // from the defaults PlayerSettingsTest asserts (false, ACTION_NONE, 10).
        ChronoWorkoutPlayerConfig config = new ChronoWorkoutPlayerConfig();
        config.SplitSuperset = true;
        config.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD;
        config.SecTimeRunningOut = 7;
        IntercommunicationHL.ConfigPlayRequestStruct gotConfig = new IntercommunicationHL.ConfigPlayRequestStruct(null);
        assertTrue(IntercommunicationHL.TryGetConfigPlayRequest(delivered(IntercommunicationHL.CreateConfigPlayRequest(
                new IntercommunicationHL.ConfigPlayRequestStruct(config))), gotConfig));
        assertTrue(gotConfig.Config.SplitSuperset);
        assertEquals(ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD, gotConfig.Config.ActionTimeOut);
        assertEquals(7, gotConfig.Config.SecTimeRunningOut);

        // Starts from false, so a true after the read can only come from the message.
        IntercommunicationHL.SessionPlayReceivedStruct received = new IntercommunicationHL.SessionPlayReceivedStruct(false);
        assertTrue(IntercommunicationHL.TryGetSessionPlayReceivedRequest(delivered(IntercommunicationHL.CreateSessionPlayReceivedRequest(
                new IntercommunicationHL.SessionPlayReceivedStruct(true))), received));
        assertTrue(received.Value);

        // An event made by CreateExercisesPlayRequest is expected to give false from the session
        // and session-received readers.
        assertFalse(IntercommunicationHL.TryGetSessionPlayRequest(exercisesEvent, gotSession));
        assertFalse(IntercommunicationHL.TryGetSessionPlayReceivedRequest(exercisesEvent, new IntercommunicationHL.SessionPlayReceivedStruct(false)));
    }
}
