/*
 * Adapts the current dictionary's word list to a list view, and can insert one extra row for a
 * morphological state found by search. The state's position splits the list: rows before it show
 * the word at the same index, the row at it shows the morphological word, and rows after it are
 * shifted back by one. Subclasses supply the dictionary, the edit text whose width sets a tab
 * stop, and the sound player. search and clearState change the state and notify the list.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TabStopSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

public abstract class Adp extends BaseAdapter {
	private MorphoState currentState;
	private LayoutInflater inflater; 
	

	/**
	 * Keeps the last count so getCount can still answer while getDictionary returns null; it stays
	 * 0 if the dictionary is null at construction.
	 */
	private int cachedCount;
	
	protected abstract EditText getEditText();
	public Adp(Context context) {
		super();
		inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cachedCount = getCount();
	}
	
	private boolean hasState() {
		return currentState != null;
	}

	protected abstract IPlaySound getSoundPlayer();
	
	
	public final int getSelectedPosition() {
		return hasState()?currentState.position:-1;
	}
	
   
    /**
     * A state is taken only when it is non-null, has at least one form and is not hidden. Engine
     * exceptions are printed, and like a rejected state they leave the current state unchanged and
     * return false.
     */
    public final boolean search(String word) {
        try {
            MorphoState state = getDictionary().findMorphoState(word);
            if (state != null && state.forms != null && state.forms.length > 0 && !state.hidden)
            {
                currentState = state;
                notifyDataSetChanged();
                return true;
            }

        } catch (sldExceptionResource e) {
            e.printStackTrace();
        } catch (sldExceptionInternal e) {
            e.printStackTrace();
        }
        return false;
    }
     
    protected abstract Dictionary getDictionary();
    
  
    
    public final void clearState() {
        if (hasState()) {
            currentState = null;
            notifyDataSetChanged();
        }
    }
	
	@Override
	public int getCount() {
		// With a state present the count is one more than the word count, e.g. 500 words plus a
		// state gives 501 rows.
		cachedCount = getDictionary() == null? cachedCount : getDictionary().getWordCount() +(hasState()? 1: 0);
		return cachedCount;
	}

	@Override
	public Object getItem(int position) {
		// Example with the state at position 3: position 2 reads word 2, position 3 the
		// morphological word, and position 5 word 4.
		if(hasState()){
			int stateIndex = getSelectedPosition();
			if(position==stateIndex)
				return getDictionary().getMorphoWord(position, currentState);
			else if(position > stateIndex)
				return getDictionary().getWord(null, position-1, false);
		}
		return getDictionary().getWord(null, position, false);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderList holder;
        View view;
        // Rows are recycled: a new view gets a ViewHolderList stored in its tag, and a reused view
        // gets its holder back from that tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.word_list_item, null);
            holder = new ViewHolderList(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolderList) view.getTag();
        }

		WordItem wordItem = (WordItem) getItem(position);
		SpannableString spannable = new SpannableString(wordItem.getText());
		// A tab stop at two thirds of the edit text width lines up the text after a tab across
		// rows; a 600-pixel field gives a stop at 400.
		spannable.setSpan(new TabStopSpan.Standard(getEditText().getWidth()*2/3), 0, spannable.length(),
				Spanned.SPAN_PARAGRAPH);
		holder.textView.setText(spannable);

        holder.soundIndex = wordItem.getSoundIndex();
        // A sound index of -1 hides the sound button and gets no click listener; the extra button
        // is always hidden here.
        holder.soundButton.setVisibility(wordItem.getSoundIndex() == -1 ? View.GONE : View.VISIBLE);
        holder.extraButton.setVisibility(View.GONE);

        int dictId = getDictionary().id;
		IPlaySound soundPlayer = this.getSoundPlayer();
        if (-1 != holder.soundIndex) {
            holder.soundButton.setFocusable(false);
            holder.soundButton.setOnClickListener(new PlaySoundClickListener(holder, soundPlayer, dictId));
        }

        // The flash icon shows only for items that carry a flash entry.
        boolean isFlash = wordItem.getFlash() != null;
        holder.flashIcon.setVisibility(isFlash ? View.VISIBLE : View.GONE);

        holder.position = position;


		return view;
    }

}
