/*
 * Handles the guard server's reply to a serial check on the looper that Helper.requestGuard
 * prepares. A message with what 1 carries the reply as a string, which is parsed as an integer
 * code. Codes 1, 2 and 4 store the current time as the last activation. Codes 0 and 3 clear the
 * serial, zero the activation time, turn off pro, reset the registration key and reload client
 * state. Every path sends the reply message and, in finally, quits the looper so requestGuard
 * returns.
 */
package com.evrivo.guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrivo.german_greek.compact.ClientState;
import com.evrivo.german_greek.compact.R;
import com.evrivo.german_greek.compact.RegistrationService;
import com.evrivo.german_greek.compact.Start;

final class GuardResponseHandler extends Handler {
    final Context context;
    /**
     * Already targeted at the caller's handler by requestGuard; it tells the caller that the check
     * has ended, whatever the outcome.
     */
    final Message reply;

    GuardResponseHandler(Context context, Message reply) {
        this.context = context;
        this.reply = reply;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            // Any other what is passed straight back to the caller, with no preference change.
            if (msg.what == 1) {
                String response = ((String) msg.obj).trim();

                Integer result = Integer.parseInt(response);
                Log.i("EvriVo", "Guard answer:" + result);

                switch (result) {

                    // Success
                    case 1:
                    case 2:
                    case 4:
                        Helper.saveLastActivation(context, System.currentTimeMillis());
                        break;

                    // Error
                    case 0:
                    case 3:
                        Helper.saveSerial(context, null);
                        Helper.saveLastActivation(context, 0);
                        // disabling pro
                        ClientState.setPro(false);
                        //Get SharedPreferences
                        SharedPreferences sharedPreferences = Start.getPrefs(context);
                        // сбрасываем все свойства
                        RegistrationService defaultRS = RegistrationService.fromPreferences(sharedPreferences);
                        String key_free = context.getString(R.string.key_free);
                        // The low bytes of the first four chars of key_free are packed big-endian,
                        // so codes 0x41, 0x42, 0x43 and 0x44 give 0x41424344; a shorter string
                        // throws and goes to the catch below.
                        int byte0 = (key_free.charAt(0) & 0xFF);
                        int byte1 = (key_free.charAt(1) & 0xFF);
                        int byte2 = (key_free.charAt(2) & 0xFF);
                        int byte3 = (key_free.charAt(3) & 0xFF);
                        defaultRS.setKey((byte0 << 24) + (byte1 << 16) + (byte2 << 8) + byte3,
                                new int[]{0, 0, 0},
                                true);
                        // Reloaded after the key reset so the in-memory state matches the
                        // rewritten preferences.
                        ClientState.load(Start.getPrefs(context));
                        break;
                    default:
                }
                reply.sendToTarget();
            } else {
                reply.sendToTarget();
            }
        } catch (Exception ex) {
            reply.sendToTarget();
        }
        finally {
            // Ends the Looper.loop call that requestGuard is blocked in.
            getLooper().quit();
        }
    }
}
