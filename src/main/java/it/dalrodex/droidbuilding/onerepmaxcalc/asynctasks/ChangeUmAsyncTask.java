/*
 * Runs ChangeUmHL.change for the chosen destination unit on a background thread inside a
 * ProgressTask, and shows a short error toast when that call returns false.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks;

import android.content.Context;
import android.widget.Toast;

import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.um.ChangeUmHL;
import it.dalrodex.droidbuilding.onerepmaxcalc.thirdparty.ProgressTask;

public class ChangeUmAsyncTask extends ProgressTask<Void,Void,Boolean> {

    private final Context context;
    private final UnitOfMeasure destinationUm;

    public ChangeUmAsyncTask(Context context, UnitOfMeasure destinationUm){
        super(context);
        this.context=context;
        this.destinationUm=destinationUm;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return ChangeUmHL.change(context, destinationUm);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The superclass handler runs before the toast. onPostExecute runs on the UI thread, which
        // Toast requires.
        super.onPostExecute(result);
        if (!result)
            Toast.makeText(context,R.string.error_during_um_conversion,Toast.LENGTH_SHORT).show();
    }
}
