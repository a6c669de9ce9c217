/*
 * Dialog button handler that runs WindowRegister.register with the DialogUtils it holds and only
 * then dismisses the dialog, whichever button was pressed.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class RegisterClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final DialogUtils dialogUtils;

    RegisterClickListener( DialogUtils dialog )
    {
        super();
        dialogUtils = dialog;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        WindowRegister.register( dialogUtils );
        dialog.dismiss();
    }
}
