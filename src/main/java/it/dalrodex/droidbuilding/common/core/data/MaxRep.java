/*
 * A one-rep-max record for an exercise, holding the value, unit, calculation method and date.
 */
package it.dalrodex.droidbuilding.common.core.data;

import it.dalrodex.droidbuilding.common.core.NumericalHL;

public class MaxRep {
    public long IdMaxRep;
    public long IdExercise;
    public java.util.Date Date;
    public long IdMaxRepCalc;
    public long IdUm;
    public int Reps;
    public float Weight;
    public float Value;

    /**
     * Builds an estimated record stamped with the current time. Value goes through
     * NumericalHL.round with precision 1, while IdMaxRep, Reps and Weight stay 0.
     */
    public static MaxRep getAutoCalcMaxRep(long idExercise, long idMaxRepCalc, long idUm, float value) {
        MaxRep ret = new MaxRep();

        ret.IdExercise = idExercise;
        ret.Date = new java.util.Date();
        ret.IdMaxRepCalc = idMaxRepCalc;
        ret.IdUm = idUm;
        ret.Value = NumericalHL.round(value, 1).floatValue();

        return ret;
    }
}
