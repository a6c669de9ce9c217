/*
 * Dialog button handler that calls WindowRegister.registerLater and then dismisses the dialog,
 * whichever button fired; the held DialogUtils is not passed on.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class RegisterLaterListener
    implements android.content.DialogInterface.OnClickListener
{
    final DialogUtils dialogUtils;

    RegisterLaterListener( DialogUtils dialog )
    {
        super();
        dialogUtils = dialog;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        WindowRegister.registerLater();
        dialog.dismiss();
    }
}
