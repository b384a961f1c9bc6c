/*
 * Computes one workout's one-rep max on a background thread. It stores the result in the MaxRep
 * repository only when the value is positive, and otherwise returns null.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.IWorkoutMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

public class WorkoutMaxRepCalcAsyncTask extends AsyncTask<Void, Void, MaxRep> {
    protected Context context;
    protected IWorkoutMaxRepCalc workout;
    protected IMaxRepCalc calc;

    public WorkoutMaxRepCalcAsyncTask(Context context, IWorkoutMaxRepCalc workout, IMaxRepCalc calc) {
        this.context = context;
        this.workout = workout;
        this.calc = calc;
    }

    /**
     * Returns the result while inserting it into the MaxRep repository
     */
    @Override
    protected MaxRep doInBackground(Void... params) {
        MaxRep rep=workout.getOneRm(calc);
        // A Value of zero or less is never inserted. Returning null instead lets the caller tell a
        // discarded estimate from a saved one.
        if (rep.Value>0){
            RepositoryProvider.getMaxRepRepository(context).Insert(rep);
        }else{
            rep=null;
        }

        return rep;
    }
}
