/*
 * Spinner adapter listing the max-rep formulas from the repository; each item wraps one formula
 * and shows its name through toString, which ArrayAdapter uses for the label.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

public class MaxRepCalcAdapter  extends ArrayAdapter<MaxRepCalcAdapter.SpinnerFormulaItem> {

    public MaxRepCalcAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Appends every formula on each call without clearing, so calling it twice lists each formula
     * twice.
     */
    public void Load()
    {
        for (IMaxRepCalc formula : RepositoryProvider.getMaxRepCalcRepository(getContext()).GetAll())
            this.add(new SpinnerFormulaItem(formula));
    }

    public static class SpinnerFormulaItem {
        public final IMaxRepCalc MaxRepCalc;
        public SpinnerFormulaItem(IMaxRepCalc MaxRepCalc) {
            this.MaxRepCalc = MaxRepCalc;
        }
        @Override
        public String toString() {
            return MaxRepCalc.getName();
        }
    }
}
