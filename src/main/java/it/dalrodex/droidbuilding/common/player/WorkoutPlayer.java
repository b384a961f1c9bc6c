/*
 * Plays a WorkoutSession step by step. LoadSession expands every workout into per-series player
 * wrappers and builds a play order of GUIDs. In that order each wrapper with a rest is followed by
 * its rest GUID unless that rest is skipped. GoAhead advances one entry, marks the previous entry
 * done and the new one doing, and tells the listener whether a rest or a workout started; after
 * the last entry it finishes the session. MoveTo jumps to an entry and sets a flag so the next
 * GoAhead plays that entry instead of advancing. Config must be set before LoadSession, and a
 * listener set afterwards misses the start event.
 */
package it.dalrodex.droidbuilding.common.player;

import android.content.Context;

import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetSerieWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;
import it.dalrodex.droidbuilding.common.player.config.WorkoutPlayerConfig;
import it.dalrodex.droidbuilding.common.player.stats.WorkoutPlayerSessionStats;
import it.dalrodex.droidbuilding.common.player.wrappers.ClassicBaseWorkoutPlayerWrapper;
import it.dalrodex.droidbuilding.common.player.wrappers.IExerciseProvider;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapper;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapperWithRest;
import it.dalrodex.droidbuilding.common.player.wrappers.SupersetWorkoutPlayerWrapper;
import it.dalrodex.droidbuilding.common.player.wrappers.TimedWorkoutPlayerWrapper;
import it.dalrodex.droidbuilding.common.player.wrappers.WorkoutPlayerWrapperList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class WorkoutPlayer {
    /**
     * Results of getNextItemType; INextItem marks ints holding one of these three, and its SOURCE
     * retention keeps it out of the compiled class.
     */
    public static final int NEXT_ITEM_ND = -1;
    public static final int NEXT_ITEM_WORKOUT = 0;
    public static final int NEXT_ITEM_REST = 1;
    @Retention(RetentionPolicy.SOURCE)
    @interface INextItem {
    }

    /**
     * Every player wrapper of the session in workout order, one per series or superset round;
     * MoveTo(int), HasToSkipRestForWorkout and the listener's onMove use indexes into this list.
     */
    protected WorkoutPlayerWrapperList _items;
    /**
     * Play order: each item's GUID, followed by its rest GUID when that rest is played. Example:
     * items A (rest 60), B (rest 0) and C (rest 45) give A, rest of A, B, C, rest of C, so
     * positions here differ from _items indexes.
     */
    protected ArrayList<String> _guidItems;
    /**
     * Position in _guidItems: -1 after LoadSession until the first GoAhead, and equal to
     * _guidItems.size() once the session has finished.
     */
    private int _currentGuidIndex;
    /**
     * Set by MoveTo so the next GoAhead plays the chosen entry instead of stepping past it.
     */
    private boolean _movedManually;
    private Context context;
    private IWorkoutPlayerListener _listener;
    private WorkoutSession _session;
    private IExerciseProvider _exerciseProvider;
    private WorkoutPlayerConfig _config;

    public WorkoutPlayerWrapperList getItems() {
        return _items;
    }

    public IWorkoutPlayerWrapper getCurrentItem() {
        // Null outside the play order, that is before the first GoAhead or after the finish.
        return _currentGuidIndex >= 0 && _currentGuidIndex <= _guidItems.size() - 1 ? _items.getItemByGUID(_guidItems.get(_currentGuidIndex)) : null;
    }

    public int getCurrentGuidIndex() {
        return _currentGuidIndex;
    }

    public int getCurrentIndex() {
        // Maps the play-order position to an index in _items, so interleaved rest entries do not
        // shift it; -1 outside the play order.
        return _currentGuidIndex >= 0 && _currentGuidIndex <= _guidItems.size() - 1 ? _items.indexOfByGUID(_guidItems.get(_currentGuidIndex)) : -1;
    }

    public String getCurrentGuid() {
        return _currentGuidIndex >= 0 && _currentGuidIndex <= _guidItems.size() - 1 ? _guidItems.get(_currentGuidIndex) : null;
    }

    @INextItem
    public int getNextItemType() {
        // Before the first GoAhead this looks at the first entry. On the last entry and after the
        // end, and for entries that are neither rest nor workout, it gives NEXT_ITEM_ND.
        return _currentGuidIndex >= _guidItems.size() - 1 ? NEXT_ITEM_ND : _items.isRest(_guidItems.get(_currentGuidIndex + 1)) ? NEXT_ITEM_REST : _items.isWorkout(_guidItems.get(_currentGuidIndex + 1)) ? NEXT_ITEM_WORKOUT : NEXT_ITEM_ND;
    }

    /**
     * Both tests use play-order positions, so the last item can be a trailing rest entry;
     * IsFirstItem is false before the first GoAhead.
     */
    public boolean IsLastItem() {
        return _currentGuidIndex == _guidItems.size() - 1;
    }

    public boolean IsFirstItem() {
        return _currentGuidIndex == 0;
    }

    public void setConfig(WorkoutPlayerConfig config) {
        _config = config;
    }

    public void setListener(IWorkoutPlayerListener listener) {
        _listener = listener;
    }

    /**
     * Takes an _items index, not a play-order position. It reports whether getGuidSessionWorkouts
     * kept this item's rest out of the play order, either because a RestWorkout follows or because
     * the rest is 0. Out-of-range indexes and items without a rest give false.
     */
    public boolean HasToSkipRestForWorkout(int index) {
        boolean skipRest = false;
        if (index >= 0 && index <= _items.size() - 1) {
            IWorkoutPlayerWrapper item = _items.get(index);
            if (item instanceof IWorkoutPlayerWrapperWithRest) {
                int done = ((IWorkoutPlayerWrapperWithRest) item).getDoneRest();
                if (done == IWorkoutPlayerWrapperWithRest.REST_SKIP_CAUSE_FOLLOWED_BY_REST_WORKOUT || done == IWorkoutPlayerWrapperWithRest.REST_SKIP_CAUSE_REST_ZERO)
                    skipRest = true;
            }
        }
        return skipRest;
    }

    public WorkoutPlayer(Context context, IExerciseProvider exerciseProvider) {
        this.context = context;
        this._exerciseProvider = exerciseProvider;
    }

    /**
     * Rebuilding items and play order discards all earlier progress; the build reads SplitSuperset
     * and SkipRestIfFollowedByRestWorkout from the config.
     */
    public void LoadSession(WorkoutSession session) {
        _session = session;
        _items = getWrappedSessionWorkouts(_session);
        _guidItems = getGuidSessionWorkouts(_items);
        // -1 means not started, so the first GoAhead increments to 0.
        _currentGuidIndex = -1;
        onStartSession();
    }

    public void GoAhead() {
        // Once finished, each further call only reports the finish again with fresh stats.
        if (_currentGuidIndex == _guidItems.size()) {
            onFinishSession();
        } else if (_currentGuidIndex <= _guidItems.size()) {
            boolean avoidSetPrevious = false;
            // After MoveTo the index already points at the chosen entry, so it is played without
            // stepping. No previous entry is marked done, because MoveTo rolled back the entry it
            // left.
            if (!_movedManually) {
                _currentGuidIndex++;
            } else {
                _movedManually = false;
                avoidSetPrevious = true;
            }

            String previousGuid = "";
            String currentGuid = "";
            if (_currentGuidIndex != 0 && !avoidSetPrevious) {
                previousGuid = _guidItems.get(_currentGuidIndex - 1);
            }
            if (_currentGuidIndex <= _guidItems.size() - 1) {
                currentGuid = _guidItems.get(_currentGuidIndex);
            }

            // A manually chosen entry is reset first, so it replays from scratch even if it was
            // done before.
            if (avoidSetPrevious && !currentGuid.isEmpty()) {
                _items.resetByItem(getCurrentItem());
            }

            // Stepping past the last entry leaves the index equal to the size, so the last entry
            // is closed and the finish reported; the next call takes the first branch.
            if (_currentGuidIndex > _guidItems.size() - 1) {
                if (!"".equals(previousGuid))
                    _items.setDoneByGUID(previousGuid);
                onFinishSession();
            } else {
                if (_listener != null) {
                    // onMove gets _items indexes; -1 as the previous index means there was none,
                    // as on the first step or after a manual move.
                    int i = "".equals(previousGuid) ? -1 : _items.indexOfByGUID(previousGuid);
                    _listener.onMove(i, getCurrentIndex());
                }
                _items.setDoingByGUID(currentGuid);
                if (!"".equals(previousGuid))
                    _items.setDoneByGUID(previousGuid);

                // An entry that is neither rest nor workout is marked doing but raises no
                // callback.
                if (IsRest(currentGuid)) {
                    onRest(getCurrentItem(), currentGuid, previousGuid, GetRestByGuid(currentGuid));
                } else if (IsWorkout(currentGuid)) {
                    onWorkout(getCurrentItem(), currentGuid, previousGuid);
                }
            }
        }
    }

    /**
     * Drops a pending manual move, so the next GoAhead steps one past the chosen entry and marks
     * that entry done.
     */
    public void ClearMoveManually() {
        _movedManually = false;
    }

    /**
     * On success the old current entry loses its doing state and the flag makes the next GoAhead
     * play the target. The listener gets _items indexes. An unknown GUID changes nothing and
     * returns false.
     */
    public boolean MoveTo(String guid) {
        boolean ok = false;

        int previousIndex = getCurrentIndex();
        String previousGuid = getCurrentGuid();

        int index = _guidItems.indexOf(guid);

        // Only GUIDs in the play order are accepted, so skipped rests cannot be targeted.
        if (index != -1) {
            _currentGuidIndex = index;
            ok = true;
        }

        if (ok) {
            if (previousGuid != null)
                _items.rollbackIsDoingByGUID(previousGuid);
            _movedManually = true;
            if (_listener != null) {
                _listener.onMoveManual(previousIndex, getCurrentIndex());
            }
        }

        return ok;
    }

    /**
     * Takes an _items index and maps it through the item's GUID. Every item GUID is in the play
     * order, so a valid index lands on that item's own entry, never on its rest.
     */
    public boolean MoveTo(int index) {
        boolean ok = false;

        int previousIndex = getCurrentIndex();
        String previousGuid = getCurrentGuid();

        if (index >= 0 && index <= _items.size() - 1) {
            _currentGuidIndex = _guidItems.indexOf(_items.get(index).getGuid());
            ok = true;
        }

        if (ok) {
            if (previousGuid != null)
                _items.rollbackIsDoingByGUID(previousGuid);
            _movedManually = true;
            if (_listener != null) {
                _listener.onMoveManual(previousIndex, getCurrentIndex());
            }
        }

        return ok;
    }

    /**
     * Needs a current entry: before the first GoAhead or after the finish the position lies
     * outside _guidItems and ArrayList.get throws.
     */
    public void RepeatCurrent() {
        onRepeatCurrent(_guidItems.get(getCurrentGuidIndex()));
    }

    public WorkoutPlayerSessionStats getStats() {
        // Builds new stats from the session and the current item states on each call.
        return new WorkoutPlayerSessionStats(_session, _items);
    }

    public boolean IsRest(String guid) {
        return _items.isRest(guid);
    }

    public boolean IsWorkout(String guid) {
        return _items.isWorkout(guid);
    }

    public long GetRestByGuid(String guid) {
        return _items.getRestByGUID(guid);
    }

    //region Callbacks
    protected void onStartSession() {
        if (_listener != null) {
            _listener.onStartSession();
        }
    }

    protected void onWorkout(IWorkoutPlayerWrapper item, String currentGuid, String previousGuid) {
        if (_listener != null) {
            _listener.onWorkout(item, currentGuid, previousGuid);
        }
    }

    protected void onRest(IWorkoutPlayerWrapper item, String currentGuid, String previousGuid, long rest) {
        if (_listener != null) {
            _listener.onRest(item, currentGuid, previousGuid, rest);
        }
    }

    protected void onFinishSession() {
        // Stats are built even when no listener is set.
        WorkoutPlayerSessionStats stats = getStats();
        if (_listener != null) {
            _listener.onFinishSession(stats);
        }
    }

    /**
     * Only clears the entry's state; it neither moves the position nor notifies the listener.
     */
    protected void onRepeatCurrent(String currentGuid) {
        _items.resetByGUID(currentGuid);
    }
    //endregion

    private ArrayList<String> getGuidSessionWorkouts(WorkoutPlayerWrapperList items) {
        ArrayList<String> guidItems = new ArrayList<>();

        for (int i = 0; i <= items.size() - 1; i++) {

            guidItems.add(items.get(i).getGuid());

            IWorkoutPlayerWrapper nextItem = null;
            if (i + 1 <= items.size() - 1) {
                nextItem = items.get(i + 1);
            }

            // A rest that would run straight into a RestWorkout is left out of the play order and
            // marked skipped. This check comes before the zero-rest check, so it wins even when the
            // rest is 0.
            if (items.get(i) instanceof IWorkoutPlayerWrapperWithRest && nextItem != null && nextItem.getWorkout() instanceof RestWorkout && _config.SkipRestIfFollowedByRestWorkout) {
                // rest skipped because a rest workout follows
                ((IWorkoutPlayerWrapperWithRest) items.get(i)).setDoneRest(IWorkoutPlayerWrapperWithRest.REST_SKIP_CAUSE_FOLLOWED_BY_REST_WORKOUT);
            } else if (items.get(i) instanceof IWorkoutPlayerWrapperWithRest) {
                if (((IWorkoutPlayerWrapperWithRest) items.get(i)).getRest() == 0) {
                    // no rest set
                    ((IWorkoutPlayerWrapperWithRest) items.get(i)).setDoneRest(IWorkoutPlayerWrapperWithRest.REST_SKIP_CAUSE_REST_ZERO);
                } else {
                    // A nonzero rest becomes its own entry right after its item; this also holds
                    // for the last item, whose nextItem is null.
                    String restGuid = ((IWorkoutPlayerWrapperWithRest) items.get(i)).getGUIDRest();
                    guidItems.add(restGuid);
                }
            }
        }

        return guidItems;
    }

    /**
     * Expands each session workout into wrappers in session order. Classic and pyramidal workouts
     * give one wrapper per series, cardio and rest workouts one timed wrapper each. Supersets give
     * one wrapper per round, or with SplitSuperset one per member series.
     */
    private WorkoutPlayerWrapperList getWrappedSessionWorkouts(WorkoutSession session) {
        WorkoutPlayerWrapperList items = new WorkoutPlayerWrapperList();
        for (IWorkout wk : session.Workouts) {
            // Any other code adds nothing to the session.
            switch (WorkoutType.getWorkoutType(wk)) {
                case WorkoutType.CLASSIC:
                    items.addAll(getClassicWrapper((ClassicWorkout) wk));
                    break;
                case WorkoutType.PYRAMIDAL:
                    items.addAll(getPyramidalWrapper((PyramidalWorkout) wk));
                    break;
                case WorkoutType.CARDIO:
                    items.add(getCardioWrapper((CardioWorkout) wk));
                    break;
                case WorkoutType.REST:
                    items.add(getRestWrapper((RestWorkout) wk));
                    break;
                case WorkoutType.SUPERSET:
                    if (_config.SplitSuperset)
                        items.addAll(getSupersetWrapperSplit((SupersetWorkout) wk));
                    else
                        items.addAll(getSupersetWrapper((SupersetWorkout) wk));
                    break;
            }
        }
        return items;
    }

    private ArrayList<ClassicBaseWorkoutPlayerWrapper> getClassicWrapper(ClassicWorkout wk) {
        ArrayList<ClassicBaseWorkoutPlayerWrapper> items = new ArrayList<>();
        // Every series reuses the same base workout; i is the zero-based series number out of
        // getSeries().
        for (int i = 0; i <= wk.getSeries() - 1; i++) {
            items.add(new ClassicBaseWorkoutPlayerWrapper(context, wk, wk.getBaseWorkout(), _exerciseProvider, i, wk.getSeries()));
        }
        return items;
    }

    private ArrayList<ClassicBaseWorkoutPlayerWrapper> getPyramidalWrapper(PyramidalWorkout wk) {
        ArrayList<ClassicBaseWorkoutPlayerWrapper> items = new ArrayList<>();
        // Unlike the classic case, each series takes its own entry of Series, so each series can
        // carry its own values.
        for (int i = 0; i <= wk.getTotalSeries() - 1; i++) {
            items.add(new ClassicBaseWorkoutPlayerWrapper(context, wk, wk.Series.get(i), _exerciseProvider, i, wk.getTotalSeries()));
        }
        return items;
    }

    private ArrayList<SupersetWorkoutPlayerWrapper> getSupersetWrapper(SupersetWorkout wk) {
        ArrayList<SupersetWorkoutPlayerWrapper> items = new ArrayList<>();

        // One wrapper per round, each given the whole superset and the round number i.
        for (int i = 0; i <= wk.getSeriesCount() - 1; i++) {
            items.add(new SupersetWorkoutPlayerWrapper(context, wk, _exerciseProvider, i, wk.getSeriesCount()));
        }

        return items;
    }

    /**
     * Interleaves the members' series round by round, casting every member's RefWorkout to
     * PyramidalWorkout. Example: two members with three series each give m0s0, m1s0, m0s1, m1s1,
     * m0s2, m1s2. Each wrapper gets its series number and the longest member's length as the
     * total.
     */
    private ArrayList<ClassicBaseWorkoutPlayerWrapper> getSupersetWrapperSplit(SupersetWorkout wk) {
        ArrayList<ClassicBaseWorkoutPlayerWrapper> items = new ArrayList<>();

        int maxLenghtOfSeries = 0;
        for (SupersetSerieWorkout item : wk.Series) {
            PyramidalWorkout wk2 = (PyramidalWorkout) item.RefWorkout;
            if (wk2.Series.size() > maxLenghtOfSeries) {
                maxLenghtOfSeries = wk2.Series.size();
            }
        }

        int supersetSeriesLenght = wk.Series.size();

        boolean firstTime = true;
        int outerI = 0;
        int innerI = 0;
        // The flag lets the first pass add (0,0) without stepping. The loop ends right after
        // adding the last series of the last member, so one member with one series yields one
        // item.
        while (firstTime || !(innerI == maxLenghtOfSeries - 1 && outerI == supersetSeriesLenght - 1)) {
            if (!firstTime) {
                // After the last member, wrap to the first member and move to the next series.
                if (outerI == supersetSeriesLenght - 1) {
                    outerI = 0;
                    innerI++;
                } else {
                    outerI++;
                }
            } else {
                firstTime = false;
            }

            SupersetSerieWorkout outerWk = wk.Series.get(outerI);
            ClassicBaseWorkout innerWk = ((PyramidalWorkout) outerWk.RefWorkout).Series.get(innerI);
            items.add(new ClassicBaseWorkoutPlayerWrapper(context, outerWk.RefWorkout, innerWk, _exerciseProvider, innerI, maxLenghtOfSeries));

        }

        return items;
    }

    /**
     * Rest and cardio workouts share the timed wrapper and become one item each, with no
     * per-series expansion.
     */
    private TimedWorkoutPlayerWrapper getRestWrapper(RestWorkout wk) {
        return new TimedWorkoutPlayerWrapper(context, wk, _exerciseProvider);
    }

    private TimedWorkoutPlayerWrapper getCardioWrapper(CardioWorkout wk) {
        return new TimedWorkoutPlayerWrapper(context, wk, _exerciseProvider);
    }
}
