/*
 * Runs a blocking guard check for a serial and writes activation data to the app preferences,
 * which GuardResponseHandler uses to record or clear a registration.
 */
package com.evrivo.guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrivo.german_greek.compact.Start;

public class Helper {
    /**
     * The calling thread must not have a looper yet, since Looper.prepare throws if one exists.
     * The handler is created after prepare so it binds to this thread, and loop blocks until the
     * handler quits it; the outcome reaches target through notify.
     */
    public static void requestGuard(Context context, String serial,
            Handler target) {
        Message notify = Message.obtain(target);
        Looper.prepare();
        Request request = RequestUtils.createRequest(context, serial);
        HttpEngine engine = new HttpEngine();
        GuardResponseHandler handler = new GuardResponseHandler(context, notify);
        engine.execute(request, handler);
        Looper.loop();
    }

    /**
     * commit writes synchronously and returns whether it succeeded; GuardResponseHandler writes 0
     * here to clear the activation.
     */
    public static boolean saveLastActivation(Context context, long lastActivation){
        SharedPreferences prefs = Start.getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastActivation", lastActivation);
        return editor.commit();
    }

    /**
     * A null sn, as GuardResponseHandler passes, removes the "sn" entry.
     */
    public static boolean saveSerial(Context context, String sn){
        SharedPreferences prefs = Start.getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sn", sn);
        return editor.commit();
    }
}
