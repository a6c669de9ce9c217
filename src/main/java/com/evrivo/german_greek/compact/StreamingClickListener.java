/*
 * Each click calls continueDownloads on the StreamingBase it was built with; the clicked view is
 * not used.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

/**
 * Download resumption click handler.
 */
final class StreamingClickListener implements View.OnClickListener {
    final StreamingBase streamingBase;

    StreamingClickListener(StreamingBase streamingBase) {
        this.streamingBase = streamingBase;
    }

    @Override
    public void onClick(View view) {
        this.streamingBase.continueDownloads();
    }
}
