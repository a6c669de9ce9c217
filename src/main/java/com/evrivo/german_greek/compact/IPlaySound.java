package com.evrivo.german_greek.compact;

/**
 * Plays the sound of a list row of the dictionary dictId.
 */
public interface IPlaySound {
    /**
     * dictId picks which dictionary's sound the row plays.
     */
    void speak(ViewHolderList holder, int dictId);
}
