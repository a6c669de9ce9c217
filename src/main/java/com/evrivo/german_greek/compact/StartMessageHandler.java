/*
 * Handler on the looper of the thread that built it, which maps app message codes to actions on
 * Start. Messages 4, 5 and 9 act only in search mode 0, and message 6 enables search only in that
 * mode. Message 18 marks a successful registration.
 */
package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Message;

final class StartMessageHandler
extends Handler {
    final Start start;

    StartMessageHandler(Start start) {
        super();
        this.start = start;
    }

    @Override
    public void handleMessage(Message message) {
        // Both values are read for every message; a missing key gives null or 0, because getData
        // creates an empty bundle when none is set.
        String word = message.getData().getString("word");
        int position = message.getData().getInt("position");
        switch (message.what) {
            case 1: {
                // Preparation runs before preferences are saved.
                this.start.prepareSave();
                this.start.savePreferences();
                break;
            }
            case 3: {
                this.start.refreshAdapter();
                break;
            }
            case 4: {
                if (ClientState.getSearchMode() == 0) {
                    this.start.showWord(word);
                }
                break;
            }
            case 5: {
                if (ClientState.getSearchMode() == 0) {
                    this.start.selectWord(word);
                }
                break;
            }
            case 6: {
                this.start.setSearchEnabled(ClientState.getSearchMode() == 0);
                break;
            }
            case 8: {
                this.start.clearSearchInput();
                break;
            }
            case 9: {
                if (ClientState.getSearchMode() == 0) {
                    this.start.openWordAt(position);
                }
                break;
            }
            case 10: {
                // position indexes the Start list adapter, whose item must be a WordItem, or the
                // cast throws.
                WordItem item = (WordItem)this.start.getListAdapter().getItem(position);
                Utils.translateWord(this.start, item);
                break;
            }
            // Code 18 runs the registration success step and then, like unknown codes, the base
            // Handler method, which does nothing.
            case 18:
                this.start.onRegisterSuccess();
                // falls through to the default handling
            default: {
                super.handleMessage(message);
                break;
            }
        }
    }
}
