/*
 * Keeps the player's ordered list of workout wrappers and tracks the state of each step by GUID,
 * where one wrapper can own two GUIDs: its own workout GUID and, for wrappers with rest, a rest
 * GUID. Every by-GUID method first resolves the owning wrapper through getItemByGUID, then checks
 * which of the two GUIDs matched and acts on the workout fields (done state, time) or on the rest
 * fields (rest done state, rest time). Steps move between null, doing and done through
 * setDoingByGUID, setDoneByGUID, commitByGUID, rollbackIsDoingByGUID and resetByGUID.
 */
package it.dalrodex.droidbuilding.common.player.wrappers;

import it.dalrodex.droidbuilding.common.core.data.RestWorkout;

import java.util.ArrayList;

/**
 * List of wrappers; the by-GUID methods below treat each element as owner of one or two GUIDs.
 */
public class WorkoutPlayerWrapperList extends ArrayList<IWorkoutPlayerWrapper> {

    //region GUID

    /**
     * Returns the item corresponding to the requested GUID; if the GUID corresponds to the rest for that item, that item is returned
     */
    public IWorkoutPlayerWrapper getItemByGUID(String GUID)
    {
        // Scans in list order and returns the first wrapper whose workout GUID or rest GUID
        // matches; with no match the result is null.
        for (IWorkoutPlayerWrapper Item: this)
            if (Item.getGuid() == GUID || Item instanceof IWorkoutPlayerWrapperWithRest && ((IWorkoutPlayerWrapperWithRest)Item).getGUIDRest() == GUID)
                return Item;

        return null;
    }

    /**
     * Zero counts as rest, so a rest lasting 0 ms is still a rest.
     */
    public boolean isRest(String GUID)
    {
        return getRestByGUID(GUID) >= 0;
    }

    /**
     * getRestByGUID also returns -1 for a GUID found nowhere, so an unknown GUID reads as a
     * workout here.
     */
    public boolean isWorkout(String GUID)
    {
        return getRestByGUID(GUID) == -1;
    }

    /**
     * Gives the rest length in milliseconds: a rest GUID yields the owner's rest value, and the
     * workout GUID of a timed wrapper around a RestWorkout yields that workout's
     * TotalMilliseconds, e.g. 30000 for a 30 s rest workout; every other case, unknown GUIDs
     * included, yields -1.
     */
    public long getRestByGUID(String GUID)
    {
        IWorkoutPlayerWrapper Item = getItemByGUID(GUID);
        if (Item instanceof IWorkoutPlayerWrapperWithRest && ((IWorkoutPlayerWrapperWithRest) Item).getGUIDRest() == GUID)
            return (((IWorkoutPlayerWrapperWithRest)Item).getRest());
        else if (Item instanceof TimedWorkoutPlayerWrapper && Item.getWorkout() instanceof RestWorkout && Item.getGuid() == GUID)
            return ((RestWorkout)Item.getWorkout()).TotalMilliseconds;

        return -1;
    }

    /**
     * Overloads ArrayList.indexOf and matches by identity, not equals, so only the very same
     * instance is found.
     */
    public int indexOf(IWorkoutPlayerWrapper item)
    {
        for (int I = 0; I <= size() - 1; I++)
            if (get(I) == item)
                return I;

        return -1;
    }

    /**
     * A rest GUID resolves to its owning wrapper, so it gives the same index as that wrapper's
     * workout GUID.
     */
    public int indexOfByGUID(String GUID)
    {
        IWorkoutPlayerWrapper Item = getItemByGUID(GUID);
        if (Item != null)
            return indexOf(Item);

        return -1;
    }

    /**
     * sets to true the "isDoing" property for the specified GUID
     */
    public void setDoingByGUID(String GUID)
    {
        // Marks only the matched part as in progress; the other part's state and both times are
        // left unchanged.
        IWorkoutPlayerWrapper Item = getItemByGUID(GUID);
        if (Item != null)
        {
            if (Item.getGuid() == GUID)
                Item.setDone(IWorkoutPlayerWrapper.WORKOUT_DOING);
            else if (Item instanceof IWorkoutPlayerWrapperWithRest && ((IWorkoutPlayerWrapperWithRest) Item).getGUIDRest() == GUID)
                ((IWorkoutPlayerWrapperWithRest) Item).setDoneRest(IWorkoutPlayerWrapperWithRest.REST_DOING);
        }
    }

    /**
     * returns the value of "Done" for the specified GUID, meaning "isDone" property
     */
    public boolean getDoneByGUID(String GUID)
    {
        IWorkoutPlayerWrapper Item = getItemByGUID(GUID);
        if (Item != null)
        {
            // Only done counts, so an item in progress reads false.
            if (Item.getGuid() == GUID)
                return Item.getDone() == IWorkoutPlayerWrapper.WORKOUT_DONE;
            else if (Item instanceof IWorkoutPlayerWrapperWithRest && ((IWorkoutPlayerWrapperWithRest) Item).getGUIDRest() == GUID)
                return ((IWorkoutPlayerWrapperWithRest) Item).getDoneRest() == IWorkoutPlayerWrapperWithRest.REST_DONE;
        }
        return false;
    }

    /**
     * Marks the step done with a recorded time of 0.
     */
    public void setDoneByGUID(String GUID)
    {
        setDoneByGUID(GUID, 0);
    }

    /**
     * sets to true the "Done" property for the specified GUID
     */
    public void setDoneByGUID(String GUID, long Time)
    {
        // Sets done state and time together on whichever part matched, workout or rest; an unknown
        // GUID changes nothing.
        final IWorkoutPlayerWrapper Item = getItemByGUID(GUID);
        if (Item != null)
        {
            if (Item.getGuid() == GUID)
            {
                Item.setDone(IWorkoutPlayerWrapper.WORKOUT_DONE);
                Item.setTime(Time);
            }
            else if (Item instanceof IWorkoutPlayerWrapperWithRest && ((IWorkoutPlayerWrapperWithRest) Item).getGUIDRest() == GUID)
            {
                ((IWorkoutPlayerWrapperWithRest) Item).setDoneRest(IWorkoutPlayerWrapperWithRest.REST_DONE);
                ((IWorkoutPlayerWrapperWithRest) Item).setTimeRest(Time);
            }
        }
    }

    /**
     * sets the "Time" property for the specified GUID
     */
    public void commitByGUID(String GUID, long Time)
    {
        // Records time only; the done state stays as it was, which is what rollbackIsDoingByGUID
        // later reads to pick done or null.
        IWorkoutPlayerWrapper Item = getItemByGUID(GUID);
        if (Item != null)
            if (Item.getGuid() == GUID)
                Item.setTime(Time);
            else if (Item instanceof IWorkoutPlayerWrapperWithRest && ((IWorkoutPlayerWrapperWithRest) Item).getGUIDRest() == GUID)
                ((IWorkoutPlayerWrapperWithRest) Item).setTimeRest(Time);
    }

    /**
     * rolls back the isDoing status of the specified GUID
     */
    public void rollbackIsDoingByGUID(String GUID)
    {
        IWorkoutPlayerWrapper Item = getItemByGUID(GUID);
        // Turns an in-progress item back to done when some time was already committed, otherwise
        // back to not started.
        if (Item != null)
            if (Item.getGuid() == GUID && Item.getDone() == IWorkoutPlayerWrapper.WORKOUT_DOING)
                if (Item.getTime() > 0)
                    Item.setDone(IWorkoutPlayerWrapper.WORKOUT_DONE);
                else
                    Item.setDone(IWorkoutPlayerWrapper.WORKOUT_NULL);
            else if (Item instanceof IWorkoutPlayerWrapperWithRest && ((IWorkoutPlayerWrapperWithRest) Item).getGUIDRest() == GUID)
                if (((IWorkoutPlayerWrapperWithRest) Item).getTimeRest() > 0)
                    ((IWorkoutPlayerWrapperWithRest) Item).setDoneRest(IWorkoutPlayerWrapperWithRest.REST_DONE);
                else
                    ((IWorkoutPlayerWrapperWithRest) Item).setDoneRest(IWorkoutPlayerWrapperWithRest.REST_NULL);
    }

    /**
     * resets the Done/isDoing status and the time of the specified GUID
     */
    public void resetByGUID(String GUID)
    {
        // Clears the matched part back to not started with zero time, leaving the other part of
        // the same wrapper untouched.
        IWorkoutPlayerWrapper Item = getItemByGUID(GUID);
        if (Item != null)
            if (Item.getGuid() == GUID)
            {
                Item.setDone(IWorkoutPlayerWrapper.WORKOUT_NULL);
                Item.setTime(0);
            }
            else if (Item instanceof IWorkoutPlayerWrapperWithRest && ((IWorkoutPlayerWrapperWithRest) Item).getGUIDRest() == GUID)
            {
                ((IWorkoutPlayerWrapperWithRest) Item).setDoneRest(IWorkoutPlayerWrapperWithRest.REST_NULL);
                ((IWorkoutPlayerWrapperWithRest) Item).setTimeRest(0);
            }
    }

    /**
     * Clears both parts of a wrapper; item must not be null, since its GUID is read without a
     * check.
     */
    public void resetByItem(IWorkoutPlayerWrapper item)
    {
        resetByGUID(item.getGuid());
        if (item instanceof IWorkoutPlayerWrapperWithRest)
            resetByGUID(((IWorkoutPlayerWrapperWithRest) item).getGUIDRest());
    }

    //endregion
}
