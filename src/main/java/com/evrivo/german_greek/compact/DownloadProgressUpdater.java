/*
 * Runnable that refreshes a StreamingBase's status text and secondary progress bar from its shared
 * download counters.
 */
package com.evrivo.german_greek.compact;

final class DownloadProgressUpdater implements Runnable {
    final StreamingBase streamingBase;
    final float total;

    DownloadProgressUpdater(StreamingBase streamingBase, float total) {
        this.streamingBase = streamingBase;
        this.total = total;
    }

    @Override
    public void run() {
        this.streamingBase.statusText.setText(streamingBase.context.getString(R.string.download_file) + " " + this.streamingBase.currentFileNumber + " " + this.streamingBase.context.getString(R.string.download_of) + " " + this.streamingBase.fileCount);
        // Bytes finished before the current file plus the current file's bytes, over the total;
        // e.g. (300 + 200) / 1000 = 0.5, shown as 50.
        float percent = (this.streamingBase.bytesDownloaded + this.streamingBase.currentFileBytes) / total;
        this.streamingBase.progressBar.setSecondaryProgress((int) (percent * 100));
    }
}
