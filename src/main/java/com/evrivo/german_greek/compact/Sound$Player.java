package com.evrivo.german_greek.compact;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Sound$Player
{
	private AudioTrack track;
	private AudioManager audioManager;
	
	private int savedVolume;

	Sound$Player(Context ctx)
	{
		audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
		// The music stream volume is read once, when the player is created.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);	
	}
	
	/**
	 * Plays 16-bit mono PCM at sampleRate; a null array plays nothing.
	 */
	public final void play(byte pcmData[], int sampleRate)
	{
		
		int bufferLength = pcmData != null ? pcmData.length : 0;
		
		if(pcmData != null)
		{
			stop();
			// Static mode needs the whole clip to fit the buffer, so the buffer size equals the
			// data length.
			track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferLength, AudioTrack.MODE_STATIC);  
			track.setStereoVolume(1.0f, 1.0f);
            track.write(pcmData, 0, bufferLength);
            track.play();
		}
	}

	/** Stops and releases the current track. */
	final void stop()
	{
		if (track != null) {
			track.release();
			track = null;
		}
	}
		
}
