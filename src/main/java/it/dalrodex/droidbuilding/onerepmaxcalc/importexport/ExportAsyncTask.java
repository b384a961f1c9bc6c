/*
 * Exports the app's stored data to a JSON file in the background and reports a status code to an
 * optional listener. doInBackground builds a data snapshot through GlobalDataStructLoader and
 * serializes it. It then writes the JSON to the path passed as the first argument. The result code
 * is delivered through onPostExecute on the UI thread.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.importexport;

import android.content.Context;
import android.os.AsyncTask;

import it.dalrodex.droidbuilding.common.core.serialization.GlobalDataStruct;
import it.dalrodex.droidbuilding.common.core.serialization.SerializerHL;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportAsyncTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Success is the only positive code and each failure step has its own negative code, so
     * callers can tell which stage failed.
     */
    public static final int STATE_OK = 1;
    public static final int STATE_ERROR_DURING_EXPORT = -1;
    public static final int STATE_ERROR_FILE_CREATION = -2;
    public static final int STATE_ERROR_FILE_NOT_FOUND = -3;
    public static final int STATE_ERROR_DURING_FILE_SAVE = -4;

    public interface IExportAsyncTaskListener {
        void OnPostExecute(int result);
    }

    private final IExportAsyncTaskListener listener;
    private final Context context;

    public ExportAsyncTask(Context context, IExportAsyncTaskListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Integer doInBackground(final String... params) {
        // The snapshot is taken when the task runs, not when it is created.
        final GlobalDataStruct gs = GlobalDataStructLoader.LoadExportDataStruct(context);
        // This is a one-element array so the serializer can report a status back. It starts as an
        // export error, and only ERR_CODE_NULL counts as success.
        final Integer[] errCode = {STATE_ERROR_DURING_EXPORT};
        final JSONObject jgds = SerializerHL.createGlobalDataStructJSONObject(gs, errCode);
        final String json = jgds.toString();

        // the serializer reports success with ERR_CODE_NULL
        if (errCode[0] != SerializerHL.ERR_CODE_NULL) {
            return STATE_ERROR_DURING_EXPORT;
        }

        // The caller must pass at least one path; with no arguments params[0] throws.
        final File file = new File(params[0]);

        try {
            // The boolean result is ignored, so an existing file is reused and the
            // FileOutputStream below truncates it.
            file.createNewFile();
        } catch (IOException e) {
            return (STATE_ERROR_FILE_CREATION);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // getBytes() encodes with the platform default charset.
            fos.write(json.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return (STATE_ERROR_FILE_NOT_FOUND);
        } catch (IOException e) {
            return (STATE_ERROR_DURING_FILE_SAVE);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return STATE_OK;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.OnPostExecute(result);
        }
    }
}
