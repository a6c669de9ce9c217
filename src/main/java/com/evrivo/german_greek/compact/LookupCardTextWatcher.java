/*
 * Reacts to edits in the lookup field: non-blank text triggers lookup, and onQueryChanged receives
 * every text.
 */
package com.evrivo.german_greek.compact;

import android.text.Editable;
import android.text.TextWatcher;

final class LookupCardTextWatcher implements TextWatcher {
	final LookupCard card;

	LookupCardTextWatcher(LookupCard lookupcard) {
		super();
		card = lookupcard;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// Because of trim(), a query such as "  " skips lookup yet still reaches onQueryChanged.
		if(!editable.toString().trim().equals("")) {
			card.lookup(editable.toString());
		}
		card.onQueryChanged(editable.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
	{
	}
}
