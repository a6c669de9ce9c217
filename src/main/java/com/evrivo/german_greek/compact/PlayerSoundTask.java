/*
 * Plays a launcher player's audio data at the given frequency through the activity's sound player
 * while holding the buffer's lock; errors are printed and dropped.
 */
package com.evrivo.german_greek.compact;

import com.evrivo.sound.SoundData;

final class PlayerSoundTask implements Runnable {
	final Launcher.Player player;
	final SoundData data;

	PlayerSoundTask(Launcher.Player player, SoundData sounddata) {
		super();
		this.player = player;
		this.data = sounddata;
	}

	@Override
	public final void run()
	{
		synchronized(player.audioData)
		{
			try {
				Sound.getPlayer(player.launcher.activity).play(player.audioData, data.freq);
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
