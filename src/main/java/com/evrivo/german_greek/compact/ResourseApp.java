/*
 * Keeps process-wide static references: the current Start activity, the input window, backspace
 * and speak buttons and title window that init builds for it, and a History that outlives any
 * Start. init must run before the widget getters return anything other than null, and each call
 * replaces all of them with objects built for the new Start. Also builds a localized dictionary
 * label and empties a directory of files.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;

import com.evrivo.engine.IDictionaryInfo;

import java.io.File;
import java.util.Locale;

public final class ResourseApp
{
	private static Start currentStart;
	/**
	 * Set to true by the constructor and never reset in this class.
	 */
	private static boolean initialized = false;

	private static ResourseApp instance;
	private static final History history = new History();
	
	private static WindowInput windowInput;
	private static ButtonBackSpace backSpaceButton;
	private static TitleWindow titleWindow;
	private static ButtonSpeak speakButton;

	private ResourseApp(Start start)
	{
		currentStart = start;
		
		// The input window is built first because the backspace button is given its input field.
		windowInput = new WindowInput(start);
		backSpaceButton = new ButtonBackSpace(start, R.id.back, windowInput.getInputField());
		titleWindow = new TitleWindow(start);
		speakButton = new ButtonSpeak(start);
		
		initialized = true;
	}

	/** @return a reference to the instance of current Activity. */
	public static Start getStart()
	{
		return currentStart;
	}

	public static synchronized String getString(Context context, int res_id)
	{
		return context.getString(res_id);
	}

	private static synchronized String getString(Context context, int res_id, Object... formatArgs)
	{
		return context.getString(res_id, formatArgs);
	}


	/**
	 * Uses the older template only for the three named brands when the device language is German,
	 * and the newer one otherwise. The dictionary language comes from its packed code, or from its
	 * English name text when the code is -1. Russian, English, German, French and Spanish are
	 * replaced by the app's localized string; any other language keeps the text from info.
	 */
	public static String getDictionaryLabel(Context context, IDictionaryInfo info)
	{
		String brand = getString(context, R.string.brandName);
		int template;
		if ((brand.equals("Langenscheidt") || brand.equals("Mondadori") || brand.equals("Berlitz"))
				&& Locale.getDefault().getLanguage().equals("de"))
			template = R.string.format_dictionary;
		else
			template = R.string.format_dictionary_new;

		String language = info.getText(ClientState.getCurrent().getLanguage(), 7);
		int languageCode = info.getLanguageCode();
		Language dictionaryLanguage = null;
		if (languageCode == -1)
			dictionaryLanguage = Language.fromEnglishName(language);
		else
			dictionaryLanguage = Language.fromPackedCode(languageCode);
		switch(dictionaryLanguage)
		{
			case Russian:
				language = getString(context, R.string.rusian);
				break;

			case English:
				language = getString(context, R.string.english);
				break;

			case German:
				language = getString(context, R.string.german);
				break;

			case French:
				language = getString(context, R.string.french);
				break;

			case Spanish:
				language =  getString(context, R.string.spanish);
				break;

			default:
				break;

		}

		// The language name is the template's only format argument.
		return getString(context, template, new Object[] {language});
	}


    public static void init(Start start)
    {
    	// Calling init again replaces the instance and every static widget with new ones tied to
    	// the given Start.
    	instance = new ResourseApp(start);
    }

	static synchronized ResourseApp getInstance() {
		return instance;
	}

	/** The words opened in this process; kept across Start instances. */
	final History getHistory() {
		return history;
	}
	
    /**
     * Deletes only the directory's direct children and ignores each delete result, so non-empty
     * subdirectories remain; listFiles returns null when dir is not a readable directory, and then
     * nothing happens.
     */
    public static void deleteFiles(File dir)
    {
		File[] files = dir.listFiles();
		if (files != null)
			for(File file : files)
				file.delete();
    }

	public static synchronized TitleWindow getTitleWindow() {
		return titleWindow;
	}

	public static synchronized WindowInput getWindowInput() {
		return windowInput;
	}

	public static synchronized ButtonBackSpace getBackSpaceButton() {
		return backSpaceButton;
	}

	public static synchronized ButtonSpeak getSpeakButton() {
		return speakButton;
	}
    
}
