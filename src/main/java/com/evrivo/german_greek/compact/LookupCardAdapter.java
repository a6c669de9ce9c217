/*
 * Supplies the Adp base with LookupCard's sound player, dictionary and input field, all read from
 * the card on each call.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;
import android.widget.EditText;

final class LookupCardAdapter extends Adp {
	final LookupCard card;

    @Override
    protected final IPlaySound getSoundPlayer(){
        return card;
    }
    @Override
    protected final Dictionary getDictionary(){
        // Only this getter guards a null card, returning null.
        return card == null ? null : card.dictionary;
    }
    @Override
    protected final EditText getEditText(){
        return card.input;
    }

	LookupCardAdapter(LookupCard lookupcard, Context context) {
		super(context);
		card = lookupcard;
	}
}
