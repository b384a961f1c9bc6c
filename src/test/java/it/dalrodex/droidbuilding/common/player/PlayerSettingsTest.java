/*
 * Checks under Robolectric that the chrono player's settings survive a save and a reload through
 * SharedPreferences under the file name given to the repository. It also checks that resetting to
 * defaults overwrites the saved values. The second test checks that the preference descriptors and
 * option maps take their labels from string resources. The first test saves with one repository
 * object and loads with a new one, so the values it checks must come from storage and not from the
 * saving object's memory.
 */
package it.dalrodex.droidbuilding.common.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.dalrodex.droidbuilding.common.player.config.ChronoWorkoutPlayerConfig;
import it.dalrodex.droidbuilding.common.player.repositories.ChronoWorkoutPlayerConfigRepository;
import it.dalrodex.droidbuilding.common.player.repositories.WorkoutPlayerConfigRepository;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
    /**
     * The Robolectric application is the Context used by both repositories and by the direct
     * SharedPreferences read below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configIsSavedLoadedAndResetInTheNamedFile() {
        ChronoWorkoutPlayerConfigRepository repository = new ChronoWorkoutPlayerConfigRepository(context, "player.settings");
        ChronoWorkoutPlayerConfig config = new ChronoWorkoutPlayerConfig();
        // SplitSuperset true, ForceScreenOn false and SecTimeRunningOut 15 are the opposite of the
        // defaults asserted after the reset (false, true, 10), so a load that returned defaults
        // would fail here.
        config.SplitSuperset = true;
        config.ForceScreenOn = false;
        config.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_STOP_TIME;
        config.ActionTimeRunningOut = ChronoWorkoutPlayerConfig.ACTION_VIBRATE;
        config.ActionSound = ChronoWorkoutPlayerConfig.SOUND_CIRCLES;
        config.SecTimeRunningOut = 15;
        repository.SaveWorkoutPlayerConfig(config);
        // Reads the raw preference file by name instead of going through the repository, which
        // pins that the repository writes that named file under the shared PREF_SPLIT_SUPERSET
        // key; with the false fallback, a missing key fails the assert.
        assertTrue(context.getSharedPreferences("player.settings", Context.MODE_PRIVATE).getBoolean(WorkoutPlayerConfigRepository.PREF_SPLIT_SUPERSET, false));

        // A new repository instance, so every value below has to be read back from the stored
        // file.
        ChronoWorkoutPlayerConfig loaded = new ChronoWorkoutPlayerConfigRepository(context, "player.settings").LoadWorkoutPlayerConfig();
        assertTrue(loaded.SplitSuperset);
        assertFalse(loaded.ForceScreenOn);
        assertEquals(ChronoWorkoutPlayerConfig.ACTION_STOP_TIME, loaded.ActionTimeOut);
        assertEquals(ChronoWorkoutPlayerConfig.ACTION_VIBRATE, loaded.ActionTimeRunningOut);
        assertEquals(ChronoWorkoutPlayerConfig.SOUND_CIRCLES, loaded.ActionSound);
        assertEquals(15, loaded.SecTimeRunningOut);

        // InitDefaultConfig writes the defaults over the saved values; the reload then gives 10
        // for SecTimeRunningOut where 15 had been saved.
        repository.InitDefaultConfig();
        loaded = repository.LoadWorkoutPlayerConfig();
        assertFalse(loaded.SplitSuperset);
        assertTrue(loaded.ForceScreenOn);
        assertTrue(loaded.SkipRestIfFollowedByRestWorkout);
        assertEquals(ChronoWorkoutPlayerConfig.ACTION_NONE, loaded.ActionTimeOut);
        assertEquals(10, loaded.SecTimeRunningOut);
        // A plain WorkoutPlayerConfigRepository on a file this test never wrote still loads
        // ForceScreenOn as true.
        assertTrue(new WorkoutPlayerConfigRepository(context, "other.settings").LoadWorkoutPlayerConfig().ForceScreenOn);
    }

    @Test
    public void preferenceItemsCarryTheirNamesFromStrings() {
        ChronoWorkoutPlayerConfigRepository repository = new ChronoWorkoutPlayerConfigRepository(context, "player.settings");
        // The base class's PREF_SPLIT_SUPERSET key also resolves on the chrono subclass; titles
        // are compared with literal English text, so these asserts follow the default string
        // resources.
        WorkoutPlayerConfigRepository.PreferenceSetting split = repository.getPreferenceSettings(WorkoutPlayerConfigRepository.PREF_SPLIT_SUPERSET);
        assertEquals("Split supersets", split.Title);
        WorkoutPlayerConfigRepository.PreferenceSetting timeOut = repository.getPreferenceSettings(ChronoWorkoutPlayerConfigRepository.PREF_ACTION_TIMEOUT);
        assertEquals("Action on rest time out", timeOut.Title);
        assertEquals(ChronoWorkoutPlayerConfigRepository.PREF_ACTION_TIMEOUT, timeOut.Id);
        // The option maps are static and take a Context to resolve labels; they are keyed by the
        // config's action and sound constants.
        assertEquals("Go ahead", ChronoWorkoutPlayerConfigRepository.getTimeOutConfigSettings(context).get(ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD));
        assertEquals("Circles", ChronoWorkoutPlayerConfigRepository.getActionSoundSettings(context).get(ChronoWorkoutPlayerConfig.SOUND_CIRCLES));
        // The running-out map has no ACTION_GO_AHEAD entry, while the time-out map does.
        assertFalse(ChronoWorkoutPlayerConfigRepository.getTimeRunningOutConfigSettings(context).containsKey(ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD));
    }
}
