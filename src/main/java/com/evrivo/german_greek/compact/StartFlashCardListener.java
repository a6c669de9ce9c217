/*
 * Dialog button handler that removes dialog 3 and then shows dialog 4 if flash cards are not
 * installed. Otherwise it sends an INSERT intent that carries the current word as a card.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class StartFlashCardListener
implements DialogInterface.OnClickListener {
    final Start start;

    StartFlashCardListener(Start start) {
        this.start = start;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.start.removeDialog(3);
        if (!this.start.flashCardsInstalled) {
            this.start.showDialog(4);
            return;
        }
        Intent intent = new Intent("com.paragon.all_flash.action.INSERT");
        // The current word must be non-null, because its fields are read without a check.
        WordItem item = ClientState.getCurrentWord();
        // A sound id of -1 means the word has no sound; this flag travels as the sound extra.
        boolean hasSound = item.getSoundId() != -1;
        Uri soundUri = Start.buildSchemeUri(item.getDictionaryId(), item.getSoundId(), item.getWord());
        Uri itemUri = Start.buildItemUri(item);
        Uri wordUri = Start.buildSchemeUri(item.getDictionaryId(), item.getWordId(), item.getWord());
        // Card array order: word text, sound URI, item URI, word URI.
        intent.putExtra("card", new String[]{item.getWord(), soundUri.toString(), itemUri.toString(), wordUri.toString()});
        intent.putExtra("sound", hasSound);
        this.start.startActivity(intent);
    }
}
