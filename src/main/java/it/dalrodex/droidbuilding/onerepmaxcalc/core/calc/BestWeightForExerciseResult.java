/*
 * Carries a suggested weight and an error code. Callers must check error before using bestWeight,
 * which the calculator sets to -1 on failure.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.calc;

import java.math.BigDecimal;

public class BestWeightForExerciseResult {
    public static final int NO_ERROR = 0;
    public static final int ERR_NO_EXERCISE = 1;
    public static final int ERR_NO_REPS = 2;
    public static final int ERR_NO_REP_AVAIABLE = 3;
    public BigDecimal bestWeight;
    public int error;
}
