/*
 * Controls a voice search button on the Start screen. The constructor hides it and checks whether
 * any activity handles speech recognition. If one does, it sets the click listener and asks the
 * recognizer for its supported languages through an ordered broadcast, whose reply goes to a
 * receiver and a message handler. updateVisibility shows the button only for a source language
 * found in languageMap, and startRecognition launches recognition for that language.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageButton;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class ButtonSpeak 
{	
	Start activity;
	private ImageButton button;
	private boolean speechAvailable;
	/**
	 * Maps source ISO codes to recognizer locale tags; the instance initializer adds "en" before
	 * the constructor runs.
	 */
	HashMap languageMap = new HashMap();
	{
		languageMap.put("en", "en-AU");	
	}

	public ButtonSpeak(Start activity) {
		this.activity = activity;
		this.button = (ImageButton) this.activity.findViewById(R.id.voice_btn);
		this.button.setVisibility(View.GONE);
		PackageManager packageManager = this.activity.getPackageManager();
		// An empty list means no installed app handles recognition, so the button stays hidden and
		// speech is marked unavailable.
		List<ResolveInfo> speechList = packageManager.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		boolean hasSpeechService = (speechList.size() != 0);

		if (hasSpeechService) {
			this.button.setOnClickListener(new SpeakClickListener(this
					));
			this.button.setFocusable(true);
			this.speechAvailable = true;

			Handler handler = new LanguageMessageHandler(this);
			final Message message = Message.obtain(handler);
			// The field and the method are looked up by reflection, so this code still runs where
			// they are absent. Any failure sends the empty message at once, so the handler is
			// reached either way.
			try {
				final Class recognizerIntentClass = Class
						.forName(RecognizerIntent.class.getName());

				// By reflection we discover
				// RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES field
				final String extraSupportedLanguagesString = (String) recognizerIntentClass
						.getField("EXTRA_SUPPORTED_LANGUAGES").get(null);

				// By reflection we discover
				// RecognizerIntent.getVoiceDetailsIntent method, that returns
				// the Intent for the language details request.
				Method voiceDetailsIntentMethod = recognizerIntentClass
						.getDeclaredMethod("getVoiceDetailsIntent",
								Context.class);

				Intent voiceDetailsIntent = (Intent) voiceDetailsIntentMethod
						.invoke(null, this.activity);

				// Checking supported languages
				this.activity.sendOrderedBroadcast(voiceDetailsIntent, null,
						new LanguageResultReceiver(this,
								extraSupportedLanguagesString, message, handler),
						null, Activity.RESULT_OK, null, null);

			} catch (Exception e) {
				// Can't get supported languages list. Send null as list of
				// supported languages
				handler.sendMessage(message);
			}


		} else {
			this.button.setVisibility(View.GONE);
			this.speechAvailable = false;
		}
	}

	void startRecognition() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "web_search");
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		String language = this.activity.getDirection().getSourceLanguage().getIsoCode();
		// English always requests "en-US", overriding its map entry; other codes use the map
		// value, which is null for codes not in it.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.equals("en") ? "en-US" : (String) languageMap.get(language));
		// Request code 2 identifies this result when it comes back to the activity's
		// onActivityResult.
		this.activity.startActivityForResult(intent, 2);
	}

	public final void updateVisibility(){
		// Without speech support or a loaded dictionary, the visibility is left as it is.
		if(this.speechAvailable && this.activity.getDictionary() != null){	
			if (!languageMap.containsKey(this.activity.getDirection().getSourceLanguage().getIsoCode()))
				this.button.setVisibility(View.GONE);
			else
				this.button.setVisibility(View.VISIBLE);
		}
	}
}
