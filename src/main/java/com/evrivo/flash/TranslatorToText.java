/*
 * Turns translation-tree callbacks into one styled Android text, kept in a static builder that the
 * single instance fills. The engine calls translate in stages: stage 0 starts a new empty builder
 * and clears the bracket state, stage 1 hands each text node to appendText, and stage 2 ends the
 * pass. appendText appends the node with color, weight, size and position spans. Callers read the
 * result through getSpannedText after the pass. Registration data lives in a static array that the
 * inherited read and write helpers receive.
 */
package com.evrivo.flash;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.engine.sldInfo;
import com.evrivo.engine.sldTree;
import com.evrivo.german_greek.compact.Translation;

public class TranslatorToText extends Translation {
	private int maxLength;
	private boolean handled;
	
	/**
	 * Created on the first getInstance call; later calls return it unchanged and ignore their
	 * context and maxLength.
	 */
	private static TranslatorToText instance;
	private static SpannableStringBuilder spannedText;
	/**
	 * On each save this is replaced with whatever writeRegistration returns, and it is static, so
	 * it outlives any one pass.
	 */
	private static int[][] registrationData;;
	
	/**
	 * Set after a language-2 node so the next text node can drop its leading ']' or '/'.
	 */
	boolean inBracket;
	
	private TranslatorToText(Context context, int maxLength){
		super(context);
		this.maxLength = maxLength;
	}
	
	public static TranslatorToText getInstance(Context context, int maxLength) {
		if (instance == null)
			instance = new TranslatorToText(context, maxLength);
		return instance;
	}

	@Override
	public boolean getRegistrationData(int nCode, int[] rcvBuf) {
		return readRegistration(nCode, rcvBuf, registrationData);
	}

	@Override
	public void saveRegistrationData(int nCode, int[] rcvBuf) {
		registrationData = writeRegistration(nCode, rcvBuf, registrationData);
	}
	
	/**
	 * Returns false to stop appending once the builder already holds more than maxLength chars.
	 * The check comes before the append, so one node may run past the limit: with maxLength 100
	 * and 95 chars, a 20-char node is appended to reach 115, and only the next call returns false.
	 */
	private boolean appendText(sldTree tree, char[] text) {
		final int spanStart = spannedText.length();

		switch(tree.getLanguage()){
		case 2: {
			// drop the opening bracket or slash written before the transcription
			int end = spannedText.length();
			if (end > 0 && (spannedText.charAt(end - 1) == '[' || spannedText.charAt(end - 1) == '/'))
				spannedText.delete(end - 1, end);
			inBracket = true;
			return true;
		}
		// Language 3 nodes add nothing and keep the pass going.
		case 3:
			return true;
		default:
			String str = toText(text);
			// Only the text right after a language-2 node loses its first ']' or '/'; the flag is
			// then cleared by every default node.
			if(inBracket && (str.startsWith("]") || str.startsWith("/"))) {
				try {
					str = str.substring(1);
				} catch (Exception e) {
					inBracket = false;
					return true;
				}
			}
			inBracket = false;
			if(spanStart > maxLength)
				return false;
			final int spanEnd = spanStart + str.length();
			 spannedText.append(str);
             // Empty strings stop here with no spans. Otherwise the color below is made fully
             // opaque by OR-ing 0xff000000, so a tree color of 0x336699 becomes 0xff336699.
             if(spanStart==spanEnd)
            	 return true;
			 //setting color
             spannedText.setSpan(new ForegroundColorSpan(tree.getColor() | 0xff000000), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

 			//setting tree font
 			if(tree.isBold())
 				spannedText.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 			if(tree.isItalic())
 				 spannedText.setSpan(new StyleSpan(Typeface.ITALIC), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 			// Font size 1 scales the span to 1.25 times and size 2 to 0.8 times; other values keep
 			// the base size.
 			if(tree.getFontSize()==1)
 				spannedText.setSpan(new RelativeSizeSpan(1.25f), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 			if(tree.getFontSize()==2)
 				spannedText.setSpan(new RelativeSizeSpan(0.8f), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 			if(tree.getLevel()==1)
 				spannedText.setSpan(new SubscriptSpan(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 			// Level 2 gets superscript and skips the underline, so underline appears only on text
 			// that is not superscript; level 1 gets subscript and can still be underlined.
 			if(tree.getLevel()==2)
 				spannedText.setSpan(new SuperscriptSpan(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 			else if (tree.isUnderline()) {
 				spannedText.setSpan(new UnderlineSpan(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 			}
 			return true;
		}
	}
	
	public static SpannableStringBuilder getSpannedText() {
		return spannedText;
	}

	/**
	 * Always returns true. The result of appendText is kept only in handled, so a false from it
	 * does not change the return value.
	 */
	@Override
	public boolean translate(sldInfo info, sldTree tree, char[] text, int stage, int data) {
        switch (stage)
        {
            case 0:
            	// A fresh builder per pass means a reference from getSpannedText taken earlier
            	// keeps the previous result.
            	spannedText = new SpannableStringBuilder();
            	inBracket = false;
            	handled = true;
                break;

            case 1:
                handled = appendText(tree, text);
                break;

            case 2:
            	handled = true;
                break;
        }
		return true;
	}
	
}
