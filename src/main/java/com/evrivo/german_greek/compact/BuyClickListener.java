/*
 * Dialog button handler that opens the purchase page, whichever button fired. It asks WindowBuy
 * for the buy URL for the activity held by DialogUtils and opens that URL from the same activity.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.DialogInterface;

final class BuyClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final DialogUtils dialogUtils;

    BuyClickListener( DialogUtils utils )
    {
        super();
        dialogUtils = utils;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        Activity activity = dialogUtils.activity;
        String url = WindowBuy.getBuyUrl( dialogUtils.activity );
        WindowBuy.openBuyUrl( activity, url );
    }
}
