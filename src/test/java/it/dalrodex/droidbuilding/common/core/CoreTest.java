/*
 * Runs under Robolectric, so Android types such as Parcel and the application context are
 * available. The tests cover the one-rep-max formulas, parcelling a cardio workout, percentage
 * weight changes, a pyramid's display string and reading back a stored workout whose type is not
 * handled. Each test builds its own objects and shares no state with the others.
 */
package it.dalrodex.droidbuilding.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;
import it.dalrodex.droidbuilding.common.core.manipulation.PercIncrWeightManipulation;
import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;
import it.dalrodex.droidbuilding.common.core.serialization.workouts.WorkoutProvider;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @Test
    public void formulasGiveKnownOneRepMaxes() {
        MaxRepCalcProvider provider = new MaxRepCalcProvider(RuntimeEnvironment.getApplication());
        provider.Load();
        assertEquals(8, provider.GetAll().size());
        // Indexed by formula id 0 to 7 for 10 reps at 100. The values are compared as strings so
        // that the one-decimal scale is checked too, for example "133.0" rather than "133".
        String[] expected = {"133.0", "133.4", "133.3", "134.1", "125.9", "130.9", "125.0", "134.7"};
        for (int id = 0; id < expected.length; id++)
            assertEquals("formula " + provider.GetCalc(id).getName(), expected[id],
                    NumericalHL.round(provider.GetCalc(id).Calculate(10, 100f), 1).toString());
        assertEquals("Epley", provider.GetCalc(MaxRepCalcProvider.ID_CALC_EPLEY).getName());
    }

    @Test
    public void cardioWorkoutParcelRoundTrip() {
        CardioWorkout wk = new CardioWorkout();
        wk.TotalMilliseconds = 90000;
        wk.setIdWorkout(7);
        wk.setIdWorkoutSession(3L);
        wk.setIdExercise(null);
        Parcel parcel = Parcel.obtain();
        wk.writeToParcel(parcel, 0);
        // The read position must go back to the start before the CREATOR reads; otherwise the read
        // would begin past the written data.
        parcel.setDataPosition(0);
        CardioWorkout back = CardioWorkout.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(90000, back.TotalMilliseconds);
        assertEquals(7, back.getIdWorkout());
        assertEquals(Long.valueOf(3), back.getIdWorkoutSession());
        // A null exercise id must come back as null, not as a default number.
        assertEquals(null, back.getIdExercise());
        // The stats report the workout time from TotalMilliseconds, so it must match the parcelled
        // value.
        assertEquals(90000, back.getStats().getWorkoutTime());
    }

    @Test
    public void percentIncreaseRoundsToOneDecimal() {
        ClassicWorkout wk = new ClassicWorkout();
        wk.setWeight(80f);
        wk.manipulateWeight(new PercIncrWeightManipulation(10));
        // 80 plus 10 percent is 88. Rounding hides float error and keeps the scale, giving "88.0".
        assertEquals("88.0", NumericalHL.round(wk.getWeight(), 1).toString());
        wk.setWeight(72.5f);
        wk.manipulateWeight(new PercIncrWeightManipulation(-10));
        // 72.5 minus 10 percent is 65.25. Matching 65.3f with zero tolerance means the
        // manipulation itself rounds half up to one decimal.
        assertEquals(65.3f, wk.getWeight(), 0f);
    }

    @Test
    public void repsAndWeightDisplayShowsNoRest() {
        PyramidalWorkout wk = new PyramidalWorkout();
        wk.Series.add(new ClassicBaseWorkout(10, 60f, 90000, 0));
        wk.Series.add(new ClassicBaseWorkout(8, 60f, 90000, 0));
        // Both series are at 60, and the expected text holds only the reps joined by a dash,
        // without the 90 s rests.
        assertEquals("10-8", wk.displayString(RuntimeEnvironment.getApplication(), IWorkout.VIEWSTRING_DISPLAYREPSANDWEIGHT));
    }

    @Test
    public void storedWorkoutOfAnUnknownTypeReadsAsNull() {
        // An empty JSON object stored with the SUPERSET type must read back as null, not as a
        // workout.
        assertNull(WorkoutProvider.getWorkout(1, 2, 3, WorkoutType.SUPERSET, "{}"));
    }
}
