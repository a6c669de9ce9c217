/*
 * Receives the guard reply for SerialCheckActivity and dismisses its progress dialog first. Codes
 * 1, 2 and 4 finish with RESULT_REGISTERED. Code -1, a message with what 2, or any exception
 * finishes with RESULT_CANCELED. Codes 3 and 0 show dialogs whose listeners finish later. Every
 * finish sets the "ui" extra to true on the activity's own intent.
 */
package com.evrivo.guard.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CheckResultHandler extends Handler {
    final SerialCheckActivity activity;
    final ProgressDialog progressDialog;

    CheckResultHandler(SerialCheckActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // Dismissed before anything else so it never stays over a result dialog or a finishing
            // activity.
            progressDialog.dismiss();

            if (msg.what == 1) {
                String response = ((String) msg.obj).trim();

                Integer result = Integer.parseInt(response);
                Log.i("EvriVo", "Guard answer:" + result);

                switch (result) {
                    // Error
                    case -1:
                        Intent canceledIntent = activity.getIntent();
                        canceledIntent.putExtra(SerialCheckActivity.INTENT_EXTRA_UI, true);
                        activity.setResult(SerialCheckActivity.RESULT_CANCELED, canceledIntent);
                        activity.finish();
                        break;

                    // Success
                    case 1:
                    case 2:
                    case 4:
                        Intent intent = activity.getIntent();
                        intent.putExtra(SerialCheckActivity.INTENT_EXTRA_UI, true);
                        activity.setResult(SerialCheckActivity.RESULT_REGISTERED, intent);
                        activity.finish();
                        break;

                    case 3:
                        activity.showDialog(SerialCheckActivity.DIALOG_ALREADY_REGISTERED);
                        break;

                    case 0:
                        activity.showDialog(SerialCheckActivity.DIALOG_NOT_REGISTERED);
                        break;
                    // Other codes leave the activity open with no dialog.
                    default:
                }
            } else if (msg.what == 2) {
                Intent intent = activity.getIntent();
                intent.putExtra(SerialCheckActivity.INTENT_EXTRA_UI, true);
                activity.setResult(SerialCheckActivity.RESULT_CANCELED, intent);
                activity.finish();
            }
        } catch (Exception ex) {
            Intent intent = activity.getIntent();
            intent.putExtra(SerialCheckActivity.INTENT_EXTRA_UI, true);
            activity.setResult(SerialCheckActivity.RESULT_CANCELED, intent);
            activity.finish();
        }
    }
}
