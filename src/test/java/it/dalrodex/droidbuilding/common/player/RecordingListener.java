/*
 * Gives the player tests in this package one ordered list of strings to compare against expected
 * play sequences. It implements the chrono-with-preview listener but records only session start
 * and finish, workouts, rests, manual moves, planned-rest warnings and preview moves. It leaves
 * the chrono start, stop, reset, tick, commit and repeat callbacks silent. It also keeps the
 * finish stats so that totals can be asserted.
 */
package it.dalrodex.droidbuilding.common.player;

import java.util.ArrayList;
import java.util.List;

import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerSessionStats;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapper;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapperSupportsSeries;

/** Writes down what a player tells its listener, one short line an event. */
class RecordingListener implements IChronoWorkoutPlayerWithPreviewListener {
    /**
     * Insertion order is event order; tests compare the whole list or a slice taken by index, so
     * logging a callback that is silent now would shift every expected sequence.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Stays null until onFinishSession runs; it then holds the stats passed to that call.
     */
    WorkoutPlayerSessionStats finishStats;

    @Override
    public void onStartSession() {
        events.add("start");
    }

    @Override
    public void onWorkout(IWorkoutPlayerWrapper item, String currentGuid, String previousGuid) {
        // Items with a series index get "#" plus that index, so the first classic series reads
        // "Ex1#0"; items without series, such as cardio, give just the name.
        String serie = item instanceof IWorkoutPlayerWrapperSupportsSeries
                ? "#" + ((IWorkoutPlayerWrapperSupportsSeries) item).getSerieIndex() : "";
        events.add(item.getExerciseName() + serie);
    }

    @Override
    public void onRest(IWorkoutPlayerWrapper item, String currentGuid, String previousGuid, long rest) {
        // The rest value is written as passed, e.g. "rest 60000" for the classic workout's 60000
        // rest.
        events.add("rest " + rest);
    }

    /**
     * Left silent, so every move entry in the list comes from onMoveManual.
     */
    @Override
    public void onMove(int previousIndex, int currentIndex) {
    }

    @Override
    public void onMoveManual(int previousIndex, int currentIndex) {
        // Logs the index as given; WorkoutPlayerTest expects item indexes here.
        events.add("moved to " + currentIndex);
    }

    @Override
    public void onFinishSession(WorkoutPlayerSessionStats stats) {
        finishStats = stats;
        events.add("finish");
    }

    @Override
    public void onStartChrono(ChronoWorkoutPlayer player) {
    }

    @Override
    public void onStopChrono(ChronoWorkoutPlayer player) {
    }

    @Override
    public void onResetChrono(ChronoWorkoutPlayer player) {
    }

    @Override
    public void onTickChrono(ChronoWorkoutPlayer player) {
    }

    @Override
    public void onCommitCurrent(ChronoWorkoutPlayer player) {
    }

    @Override
    public void onFinishingPlannedRest(ChronoWorkoutPlayer player) {
        events.add("running out");
    }

    @Override
    public void onFinishedPlannedRest(ChronoWorkoutPlayer player) {
        events.add("rest over");
    }

    @Override
    public void onRepeatCurrent(ChronoWorkoutPlayer player) {
    }

    @Override
    public void onPreviewMove(String currentPreviewGuid, IWorkoutPlayerWrapper previewItem) {
        // Preview moves are logged by exercise name only.
        events.add("preview " + previewItem.getExerciseName());
    }
}
