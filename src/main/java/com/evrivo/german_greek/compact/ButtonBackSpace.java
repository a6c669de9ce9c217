/*
 * Wires an image button so that a click or a long click deletes from the search text, and holds
 * the edit text and activity that the deletion updates. The activity must be a Start, because
 * backSpace casts it to reach the dictionary and send search messages.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;

public class ButtonBackSpace {
 
    ImageButton button; 
    EditText editText;
    private Activity activity;
    
	public ButtonBackSpace(Activity activity, int id, EditText editText) {
		button = (ImageButton) activity.findViewById(id);
		this.editText = editText;
		this.activity = activity;
		button.setFocusable(true);
        button.setOnClickListener(new BackSpaceClickListener(this));
        button.setOnLongClickListener(new BackSpaceLongClickListener(this));
	}
	
	 /**
	  * The dictionary removes the last char of the stored search text. When something is left, the
	  * field and the search get the part of it from the cursor onward, but only if the field is
	  * focused and the cursor lies inside that text; otherwise they get an empty string. An empty
	  * result changes nothing. Always returns true.
	  */
	 protected boolean backSpace() {
	        ClientState.setWordSelected(false);
	        int selectionEnd = editText.getSelectionEnd();
	        String currentText = ClientState.getSearchText();
	        String newText = ((Start)activity).getDictionary().deleteLastChar(currentText);
	        if(!newText.equals("")){
	        	String result = "";
	    	    if(selectionEnd < newText.length() && editText.isFocused())
	    	    	result = newText.substring(selectionEnd);
	    	    editText.setText(result);
	    	    ((Start)activity).sendSearchMessages(result);
                
		    }
	        return true;
	    }

	    protected final void focusEditText() {
	        if (!editText.isFocused()) {
	            editText.requestFocus();
	        }
	    }
	    public final ImageButton getButton(){
	    	return this.button;
	    }
    
}
