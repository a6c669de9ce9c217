package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog; dialogUtils is kept but not used.
 */
final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final DialogUtils dialogUtils;

    DismissClickListener( DialogUtils dialog )
    {
        super();
        dialogUtils = dialog;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
