/*
 * Plays a LookupCard player's audio data at the sound data's frequency.
 */
package com.evrivo.german_greek.compact;

import com.evrivo.sound.SoundData;

final class LookupCardSoundTask implements Runnable {
	final com.evrivo.german_greek.compact.LookupCard.Player player;
	final SoundData data;

	LookupCardSoundTask(com.evrivo.german_greek.compact.LookupCard.Player player, SoundData sounddata) {
		super();
		this.player = player;
		this.data = sounddata;
	}

	@Override
	public final void run()
	{
		// Tasks locking the same audioData run one after another; playback failures are printed,
		// not thrown.
		synchronized(player.audioData)
		{
			try {
				Sound.getPlayer(player.context).play(player.audioData, data.freq);
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
