/*
 * Click handler that starts speech recognition through its ButtonSpeak; the clicked view itself is
 * not used.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class SpeakClickListener
implements View.OnClickListener {
    final ButtonSpeak buttonSpeak;

    SpeakClickListener(ButtonSpeak buttonSpeak) {
        this.buttonSpeak = buttonSpeak;
    }

    @Override
    public void onClick(View view) {
        this.buttonSpeak.startRecognition();
    }
}
