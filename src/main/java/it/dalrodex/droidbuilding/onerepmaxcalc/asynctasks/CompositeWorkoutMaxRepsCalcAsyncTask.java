/*
 * Computes one-rep maxes for a composite workout with the given calculator on a background thread.
 * It keeps only the positive values, bulk-inserts them into the MaxRep repository and returns
 * them.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import it.dalrodex.droidbuilding.common.core.Linq;
import it.dalrodex.droidbuilding.common.core.calc.ICompositeWorkoutMaxRepsCalc;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;

public class CompositeWorkoutMaxRepsCalcAsyncTask extends AsyncTask<Void, Void, MaxRep[]> {
    protected Context context;
    protected ICompositeWorkoutMaxRepsCalc composite;
    protected IMaxRepCalc calc;

    public CompositeWorkoutMaxRepsCalcAsyncTask(Context context, ICompositeWorkoutMaxRepsCalc composite, IMaxRepCalc calc) {
        this.context = context;
        this.composite = composite;
        this.calc = calc;
    }

    /**
     * Returns the result while inserting it into the MaxRep repository
     */
    @Override
    protected MaxRep[] doInBackground(Void... params) {
        ArrayList<MaxRep> reps=composite.getOneRm(calc);

        ArrayList<MaxRep> filteredReps= Linq.Where(reps, new Linq.IWhere<MaxRep>() {
            @Override
            public boolean Where(MaxRep input) {
                // The test is strict, so a Value of 0 is dropped along with negatives. For entries
                // valued 0, 85.5 and -1, only the 85.5 entry survives.
                return input.Value > 0;
            }
        });

        MaxRep[] repsArray= filteredReps.toArray(new MaxRep[filteredReps.size()]);

        // The same array is inserted and returned, so the caller sees exactly the rows written.
        // When every entry is filtered out, an empty array reaches BulkInsert.
        RepositoryProvider
                .getMaxRepRepository(context)
                .BulkInsert(repsArray);

        return repsArray;
    }
}
