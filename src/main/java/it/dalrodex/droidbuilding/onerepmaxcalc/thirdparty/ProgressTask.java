package it.dalrodex.droidbuilding.onerepmaxcalc.thirdparty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import it.dalrodex.droidbuilding.onerepmaxcalc.R;

import java.util.concurrent.TimeUnit;

/**
 * AsyncTask base that shows an indeterminate wait dialog from onPreExecute until onPostExecute.
 */
public abstract class ProgressTask<T, V, K> extends AsyncTask<T, V, K> {

    private final ProgressDialog dialog;
    private final Object lock = new Object();
    private long timer;
    private final Context context;

    protected ProgressTask(Context context) {
        dialog = new ProgressDialog(context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        timer = System.nanoTime();
        this.dialog.setMessage(context.getString(R.string.wait_please));
        this.dialog.setIndeterminate(true);
        this.dialog.show();
    }

    /**
     * Subclasses that override this must call super, or the dialog stays open.
     */
    @Override
    protected void onPostExecute(final K success) {
        // Nothing notifies lock, so the wait is whatever is left of 1500 ms. For example, a 400 ms
        // task waits 1100 ms more.
        final long clock = TimeUnit.MILLISECONDS.convert(System.nanoTime() - timer, TimeUnit.NANOSECONDS);
        // keep the dialog visible for a minimum time when the task finished quickly
        if (clock < 1500) {
            try {
                synchronized (lock) {
                    lock.wait(1500 - clock);
                }
            } catch (Throwable e) {
            }
        }
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
