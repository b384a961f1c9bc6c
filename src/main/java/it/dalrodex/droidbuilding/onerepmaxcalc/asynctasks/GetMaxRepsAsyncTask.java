/*
 * Loads the MaxRep rows stored for one exercise off the UI thread, with "Date" as the ordering
 * argument. The array goes to an overriding onPostExecute.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

public class GetMaxRepsAsyncTask extends AsyncTask<Void, Void, MaxRep[]> {
    protected Context context;
    protected Long idExercise;

    public GetMaxRepsAsyncTask(Context context, Long idExercise) {
        this.context = context;
        this.idExercise = idExercise;
    }

    @Override
    protected MaxRep[] doInBackground(Void... params) {
        // The id is sent as a bound argument rather than pasted into the SQL. Because it is digits
        // only, LIKE matches it as an exact value.
        String whereSql = "ExerciseId like ?";
        return RepositoryProvider.getMaxRepRepository(context).Select(whereSql, new String[]{String.valueOf(idExercise)}, "Date");
    }
}
