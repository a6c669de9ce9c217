package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

/**
 * Dialog helper.
 */
public class Mobile {
    /** Closes the dialog; one whose window is already gone is left as it is. */
    public static void dismissDialog(DialogInterface dialog) {
        try {
            // dismiss throws IllegalArgumentException when the dialog's window is no longer
            // attached; that case is only logged.
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
