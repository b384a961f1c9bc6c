/*
 * Restores the app's data in the background from a JSON file made by the export. The file at the
 * first argument is read into one string and deserialized into a GlobalDataStruct. Only after a
 * successful parse are the three repositories cleared and refilled from the struct. A status code
 * reaches the optional listener on the UI thread.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.importexport;

import android.content.Context;
import android.os.AsyncTask;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.serialization.DeserializerHL;
import it.dalrodex.droidbuilding.common.core.serialization.GlobalDataStruct;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ImportAsyncTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Success is the only positive code, and each negative code marks the stage that failed:
     * access check, opening, reading or parsing.
     */
    public static final int STATE_OK = 1;
    public static final int STATE_ERROR_CANNOT_READ_FILE = -1;
    public static final int STATE_ERROR_FILE_NOT_FOUND = -2;
    public static final int STATE_ERROR_FILE_READING = -3;
    public static final int STATE_ERROR_IMPORT = -4;

    public interface IImportAsyncTaskListener {
        void OnPostExecute(int result);
    }

    private final IImportAsyncTaskListener listener;
    private final Context context;

    public ImportAsyncTask(Context context, IImportAsyncTaskListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Integer doInBackground(final String... params) {
        String json = null;
        // At least one path argument is required, otherwise params[0] throws.
        final File file = new File(params[0]);

        // A missing file also fails canRead, so a nonexistent path usually returns -1 here rather
        // than STATE_ERROR_FILE_NOT_FOUND.
        if (!file.canRead()) {
            return STATE_ERROR_CANNOT_READ_FILE;
        }

        try {
            // The stream is closed inside readAllFromFile, because closing its reader also closes
            // this stream.
            final FileInputStream fis = new FileInputStream(file);
            json = readAllFromFile(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return (STATE_ERROR_FILE_NOT_FOUND);
        } catch (IOException e) {
            e.printStackTrace();
            return (STATE_ERROR_FILE_READING);
        }
        // The status starts as an error value, and only ERR_CODE_NULL counts as success.
        // The repositories are therefore cleared only after a successful parse.
        final Integer[] errCode = {STATE_ERROR_CANNOT_READ_FILE};
        final GlobalDataStruct gs = DeserializerHL.getGlobalDataStruct(json, errCode);

        // the deserializer reports success with ERR_CODE_NULL
        if (errCode[0] != DeserializerHL.ERR_CODE_NULL) {
            return STATE_ERROR_IMPORT;
        }
        // Exercises are cleared last here and are inserted first below, before max reps and
        // workout plans.
        RepositoryProvider.getMaxRepRepository(context).Clear();
        RepositoryProvider.getWorkoutPlanRepository(context).Clear();
        RepositoryProvider.getExerciseRepository(context).Clear();

        // toArray with a presized array returns typed arrays that BulkInsert accepts; empty lists
        // give empty arrays.
        RepositoryProvider.getExerciseRepository(context).BulkInsert(gs.Exercises.toArray(new Exercise[gs.Exercises.size()]));
        RepositoryProvider.getMaxRepRepository(context).BulkInsert(gs.MaxReps.toArray(new MaxRep[gs.MaxReps.size()]));
        RepositoryProvider.getWorkoutPlanRepository(context).BulkInsert(gs.WorkoutPlans.toArray(new WorkoutPlan[gs.WorkoutPlans.size()]));

        return STATE_OK;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.OnPostExecute(result);
        }
    }

    /**
     * Reads the whole stream line by line and joins the lines with no separator. For example, a
     * file holding three lines "{", "\"a\":1" and "}" yields the single string {"a":1}. Bytes are
     * decoded with the platform default charset.
     */
    private String readAllFromFile(final FileInputStream fis) throws IOException {
        final StringBuffer sb = new StringBuffer("");
        final InputStreamReader isr = new InputStreamReader(fis);
        final BufferedReader reader = new BufferedReader(isr);
        try {
            String line = reader.readLine();

            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
        } finally {
            // Closing the InputStreamReader also closes the underlying FileInputStream, even when
            // readLine throws.
            isr.close();
        }
        return sb.toString();
    }
}
