/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button was
 * pressed; it changes no other state.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final DialogUtils dialogUtils;

    DismissClickListener( DialogUtils utils )
    {
        super();
        dialogUtils = utils;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
