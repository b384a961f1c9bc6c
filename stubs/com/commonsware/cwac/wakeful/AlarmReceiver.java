/*
 * Stand-in for the CWAC WakefulIntentService library, which no package registry serves: the
 * receiver of the alarm that WakefulIntentService.scheduleAlarms sets. Declared in the manifest.
 */
package com.commonsware.cwac.wakeful;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctxt, Intent intent) {
        WakefulIntentService.AlarmListener listener = WakefulIntentService.alarmListener;
        if (listener != null)
            listener.sendWakefulWork(ctxt);
    }
}
