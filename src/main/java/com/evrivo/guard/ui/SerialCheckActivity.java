/*
 * Confirms with the user, checks a serial number with the guard server and returns the outcome to
 * the starting activity through setResult. onCreate reads the "sn" and "type" extras and shows the
 * confirm dialog; its negative button and cancel finish with RESULT_CANCELED, and
 * ConfirmOnClickListener handles the positive button. checkSerial shows a progress dialog and
 * sends the request with CheckResultHandler as the receiver. That handler either finishes the
 * activity or shows a dialog that onCreateDialog builds from these ids.
 */
package com.evrivo.guard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.evrivo.german_greek.compact.R;
import com.evrivo.guard.HttpEngine;
import com.evrivo.guard.Request;
import com.evrivo.guard.RequestUtils;

/**
 * Class handles device serial number check. Serial number is transferred via <code>Intent</code>,
 * and the result of the check is returned to the starter activity with <code>setResult</code>.
 */
public class SerialCheckActivity extends Activity {
    /**
     * Custom result codes passed to setResult, which the starting activity compares against in its
     * result callback.
     */
    static final int RESULT_REGISTERED = 251;
    static final int RESULT_CONNECTION_ERROR = 151;
    static final int RESULT_CANCELED = 351;
    static final String INTENT_EXTRA_TYPE = "type";
    static final String INTENT_EXTRA_SN = "sn";
    /**
     * Boolean extra added to the returned intent on every finish; only the Retry listeners can set
     * it to false.
     */
    static final String INTENT_EXTRA_UI = "ui";

    /**
     * Ids for showDialog, each mapped to a dialog in onCreateDialog.
     */
    static final int DIALOG_CONFIRM = 1;
    static final int DIALOG_ALREADY_REGISTERED = 2;
    static final int DIALOG_NOT_REGISTERED = 3;
    static final int DIALOG_GUARD_SERVER_ERROR = 4;
    static final int DIALOG_CONNECTION_ERROR = 6;
    static final int DIALOG_GUARD_CHECK_ERROR = 7;

    String serialNumber;
    /**
     * Read from the "type" extra; it is 0 when the extra is missing.
     */
    private int checkType;

    /**
     * Builds an <code>AlertDialog</code> object
     * @return Configured <code>AlertDialog</code> object
     */
    private Dialog buildDialog(int message, boolean ui) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setPositiveButton(2131034169, new RetryOnClickListener(this, ui));
        builder.setOnCancelListener(new RetryOnCancelListener(this, ui));
        return builder.create();
    }

    /**
     * Shows a progress dialog and sends the serial number to the guard server.
     */
    void checkSerial() {
        // An indeterminate progress dialog that CheckResultHandler dismisses when the reply
        // arrives.
        ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(2131034135), true);
        Request request = RequestUtils.createRequest(this, serialNumber);
        new HttpEngine().execute(request, new CheckResultHandler(this, progressDialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the starter did not supply "sn".
        serialNumber = intent.getStringExtra(INTENT_EXTRA_SN); // retrieve the serial number value from starter activity
        checkType = intent.getIntExtra(INTENT_EXTRA_TYPE, 0); // retrieve the check type
        // Activity-managed dialogs are built once per id in onCreateDialog and cached for later
        // showDialog calls.
        showDialog(DIALOG_CONFIRM);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_CONFIRM:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.confirm_check_serial_dialog_message);
                builder.setPositiveButton(2131034169, new ConfirmOnClickListener(this));
                builder.setNegativeButton(2131034170, new FinishOnClickListener(this));
                // Back or outside-touch dismissal ends the activity like the negative button does.
                builder.setOnCancelListener(new FinishOnCancelListener(this));
                dialog = builder.create();
                break;
            case DIALOG_ALREADY_REGISTERED:
                // Definite server answers pass ui=false and the error dialogs below pass ui=true.
                dialog = buildDialog(R.string.guard_result_already_registered, false);
                break;
            case DIALOG_NOT_REGISTERED:
                dialog = buildDialog(R.string.guard_result_not_registered, false);
                break;
            case DIALOG_CONNECTION_ERROR:
                dialog = buildDialog(R.string.guard_connection_error, true);
                break;
            case DIALOG_GUARD_SERVER_ERROR:
                dialog = buildDialog(R.string.guard_server_error, true);
                break;
            case DIALOG_GUARD_CHECK_ERROR:
                dialog = buildDialog(R.string.guard_check_error, true);
                break;
            default:
                // Unknown ids fall to the base class, which returns null.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
}
