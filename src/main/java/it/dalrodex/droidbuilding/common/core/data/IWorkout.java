/*
 * Defines the contract for every workout kind: workout, exercise and session keys, display text,
 * copying, key reset and Parcelable support.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.content.Context;
import android.os.Parcelable;

import it.dalrodex.droidbuilding.common.core.ICloneAssign;
import it.dalrodex.droidbuilding.common.core.validators.IResetKeys;

public interface IWorkout extends ICloneAssign<IWorkout>, IResetKeys, Parcelable {
    /**
     * Each flag is a distinct bit (4096, 16, 1, 256), so the flags can be OR'd together. The
     * implementations here compare REPSANDWEIGHT and ONLYREST by equality and test the other two
     * as bits.
     */
    int VIEWSTRING_DISPLAYREPSANDWEIGHT = (1 << 12);
    int VIEWSTRING_DISPLAYREST = (1 << 4);
    int VIEWSTRING_DISPLAYWEIGHT = (1 << 0);
    int VIEWSTRING_DISPLAYONLYREST = (1 << 8);

    long getIdWorkout();

    void setIdWorkout(long idWorkout);

    /**
     * The exercise and session ids are boxed Long and may be null, unlike the primitive workout
     * id.
     */
    Long getIdExercise();

    void setIdExercise(Long idExercise);

    Long getIdWorkoutSession();

    void setIdWorkoutSession(Long idWorkoutSession);

    String displayString(Context context, int flags);
}
