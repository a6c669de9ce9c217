/*
 * Runs one download pass over file indexes 0 to 5 and fetches each index listed in pendingIndexes
 * until one fails or a cancel is seen. The pass then reports through StreamingBase.sendResult: 0
 * for cancelled, 1 for success, or a retry after a pause. After the third failed pass it calls
 * onDownloadFailed and reports 2.
 */
package com.evrivo.german_greek.compact;

import android.util.Log;

import java.util.ArrayList;

/**
 * Downloads the pending files of a StreamingBase, retrying on failure.
 */
final class DownloadTask implements Runnable {
    /**
     * Bytes already on disk before this task starts; it seeds the shared bytesDownloaded counter.
     */
    final long loadedBytes;
    /**
     * Raw list tested with contains(i), which autoboxes i to Integer, so entries must be Integer
     * values to match.
     */
    final ArrayList pendingIndexes;
    final String[] fileNames;
    final String[] urls;

    final long size;
    final int timeout;

    final StreamingBase streamingBase;

    DownloadTask(StreamingBase streamingBase, long loadedBytes, ArrayList pendingIndexes, String[] urls, String[] fileNames, long size, int timeout) {
        this.streamingBase = streamingBase;
        this.loadedBytes = loadedBytes;
        this.pendingIndexes = pendingIndexes;
        this.urls = urls;
        this.fileNames = fileNames;
        this.size = size;
        this.timeout = timeout;
    }

    /**
     * This method runs in a background thread;
     * downloads up to six files, making up to three attempts.
     */
    @Override
    public void run() {
        this.streamingBase.bytesDownloaded = this.loadedBytes;
        int attempt = 0;
        Exception lastException;

        while (true) {
            attempt++;
            lastException = null;
            for (int i = 0; i < 6; i++) {
                try {
                    // The cancel flag is checked before each file, so a cancel stops any later
                    // file in this pass from starting.
                    if (!this.streamingBase.cancelled && pendingIndexes.contains(i)) {
                        this.streamingBase.downloadFile(urls[i], "/" + fileNames[i] + ".tmp", size, timeout, fileNames[i]);
                    }
                } catch (Exception e) {
                    lastException = e;
                    Log.e(getClass().getName(), "Unable to initialize the download for fileUrl=" + urls[i], e);
                    // The first failure ends this pass, and files after it wait; the next pass
                    // rescans from index 0 with the same pending indexes.
                    break;
                }
            }

            // A cancel wins over success or failure and is reported as code 0 with an empty
            // message.
            if (this.streamingBase.cancelled) {
                StreamingBase.sendResult(0, "");
                return;
            }

            if (!this.streamingBase.cancelled && lastException == null) {
                StreamingBase.sendResult(1, "NO_ERROR");
                return;
            }

            // attempt counts passes, so the third failed pass ends retrying.
            if (!this.streamingBase.cancelled && attempt >= 3) {
                break;
            }

            try {
                // Waits three seconds between passes; an interruption is only printed, and the
                // retry goes ahead.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        this.streamingBase.onDownloadFailed();

        String errorMsg = null;
        if (lastException != null) {
            errorMsg = lastException.getMessage();
        }

        // Code 2 carries the last exception's message, which may itself be null.
        StreamingBase.sendResult(2, errorMsg);
    }
}
