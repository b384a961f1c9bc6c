/*
 * Stand-in for the CWAC WakefulIntentService library, which no package registry serves. Written
 * for this project from its callers: only the members they use.
 */
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An IntentService whose doWakefulWork runs while a partial wake lock, taken by sendWakefulWork,
 * is held; the lock is released when the work returns.
 */
public abstract class WakefulIntentService extends IntentService {
    public interface AlarmListener {
        void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt);

        void sendWakefulWork(Context ctxt);

        long getMaxAge(Context ctxt);
    }

    private static PowerManager.WakeLock lock;
    /** The listener of the alarm scheduled last; AlarmReceiver hands the fired alarm to it. */
    static AlarmListener alarmListener;

    protected abstract void doWakefulWork(Intent intent);

    public WakefulIntentService(String name) {
        super(name);
    }

    static synchronized PowerManager.WakeLock getLock(Context ctxt) {
        if (lock == null) {
            PowerManager pm = (PowerManager) ctxt.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakefulIntentService.class.getName());
            lock.setReferenceCounted(true);
        }
        return lock;
    }

    public static void sendWakefulWork(Context ctxt, Intent intent) {
        getLock(ctxt).acquire();
        ctxt.startService(intent);
    }

    public static void scheduleAlarms(AlarmListener listener, Context ctxt) {
        alarmListener = listener;
        listener.scheduleAlarms(alarmManager(ctxt), alarmIntent(ctxt), ctxt);
    }

    public static void cancelAlarms(Context ctxt) {
        alarmManager(ctxt).cancel(alarmIntent(ctxt));
        alarmListener = null;
    }

    private static AlarmManager alarmManager(Context ctxt) {
        return (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarmIntent(Context ctxt) {
        Intent intent = new Intent(ctxt, AlarmReceiver.class);
        return PendingIntent.getBroadcast(ctxt, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            PowerManager.WakeLock wakeLock = getLock(this);
            if (wakeLock.isHeld())
                wakeLock.release();
        }
    }
}
