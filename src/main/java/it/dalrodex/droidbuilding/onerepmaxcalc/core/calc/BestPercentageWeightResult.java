/*
 * Holds a master and a secondary percentage, both set from one value, so isMaxRep is true only
 * when that value is 100.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.calc;

public class BestPercentageWeightResult {
    public final int MasterPercentage;
    public final int SecondaryPercentage;

    public boolean isMaxRep() {
        return MasterPercentage == 100 && SecondaryPercentage == 100;
    }

    public BestPercentageWeightResult(int percentage) {
        this.MasterPercentage = percentage;
        this.SecondaryPercentage = percentage;
    }
}
