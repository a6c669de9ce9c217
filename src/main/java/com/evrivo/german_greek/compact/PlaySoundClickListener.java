/*
 * Click handler bound to one list row that asks an IPlaySound to speak the item at its stored
 * position.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

/**
 * Plays the sound of a list item when it is clicked.
 */
final class PlaySoundClickListener implements View.OnClickListener {
    final ViewHolderList holder;
    final IPlaySound playSoundInterface;
    final int position;

    PlaySoundClickListener(ViewHolderList holder,
                           IPlaySound playSoundInterface, int position) {
        this.holder = holder;
        this.playSoundInterface = playSoundInterface;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Any exception from playback is printed and swallowed, so it does not leave the click
        // callback.
        try {
            this.playSoundInterface.speak(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
