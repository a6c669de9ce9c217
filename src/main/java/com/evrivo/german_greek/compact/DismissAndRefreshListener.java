/*
 * Dialog button handler that first dismisses the dialog and then calls DialogUtils.refresh, so the
 * refresh runs after the dialog is gone, whichever button was pressed.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class DismissAndRefreshListener
    implements android.content.DialogInterface.OnClickListener
{
    final DialogUtils dialogUtils;

    DismissAndRefreshListener( DialogUtils utils )
    {
        super();
        dialogUtils = utils;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
        dialogUtils.refresh();
    }
}
