package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Downloads up to six base files from the download server into Utils.getBaseDir and shows
 * "file N of M" with the progress; a stopped download resumes with the files not yet in place.
 */
final class StreamingBase {
    final Activity context;
    final TextView statusText;
    final ProgressBar progressBar;
    final View resumeButton;
    volatile boolean cancelled;
    volatile long bytesDownloaded;
    volatile long currentFileBytes;
    volatile int currentFileNumber;
    final int fileCount;
    /**
     * Six slots: more than six names make the constructor throw.
     */
    final String[] urls = new String[6];
    final String[] fileNames = new String[6];
    final long[] sizes = new long[6];
    final boolean[] done = new boolean[6];
    long total;
    Thread worker;

    StreamingBase(Activity activity, ArrayList<String> names, ArrayList<Long> fileSizes) {
        context = activity;
        statusText = activity.findViewById(R.id.streaming_status);
        progressBar = activity.findViewById(R.id.streaming_progress);
        resumeButton = activity.findViewById(R.id.streaming_resume);
        resumeButton.setOnClickListener(new StreamingClickListener(this));
        fileCount = names.size();
        for (int i = 0; i < fileCount; i++) {
            fileNames[i] = names.get(i);
            urls[i] = activity.getString(R.string.base_server_url) + fileNames[i];
            sizes[i] = fileSizes.get(i);
            // The total covers every file, loaded ones too, so progress is measured against the
            // whole set.
            total += sizes[i];
        }
    }

    /** Starts the download of the files not yet loaded; DownloadTask loads the indexes listed. */
    final void continueDownloads() {
        cancelled = false;
        resumeButton.setVisibility(View.GONE);
        ArrayList<Integer> pending = new ArrayList<>();
        long loaded = 0;
        // Slots past fileCount have size 0; files already in place count as loaded, so progress
        // resumes where it stopped.
        for (int i = 0; i < 6; i++)
            if (i >= fileCount || done[i])
                loaded += sizes[i];
            else
                pending.add(i);
        // flags: the connection and read timeout in ms
        worker = new Thread(new DownloadTask(this, loaded, pending, urls, fileNames, total, 30000));
        worker.start();
    }

    final boolean isRunning() {
        return worker != null && worker.isAlive();
    }

    /** Loads url into tmpName in the base folder, then renames it to fileName; size is the total for the progress. */
    final void downloadFile(String url, String tmpName, long size, int timeout, String fileName) throws Exception {
        // fileName must be one of fileNames; an unknown name gives index -1 and throws.
        int i = Arrays.asList(fileNames).indexOf(fileName);
        if (done[i])
            return;
        currentFileNumber = i + 1;
        currentFileBytes = 0;
        File dir = Utils.getBaseDir(context);
        dir.mkdirs();
        File tmp = new File(dir.getPath() + tmpName);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            for (int count; !cancelled && (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
                currentFileBytes += count;
                // One UI update per buffer read, at most 8192 bytes each.
                context.runOnUiThread(new DownloadProgressUpdater(this, size));
            }
        } finally {
            connection.disconnect();
        }
        // A cancelled file stays not done, so the next continueDownloads loads it again from the
        // start.
        if (cancelled)
            return;
        // The temp file must match the listed size exactly; a short file or a failed rename leaves
        // the file not done.
        if (tmp.length() != sizes[i] || !tmp.renameTo(new File(dir, fileName)))
            throw new IOException(context.getString(R.string.load_incomplete, fileName));
        done[i] = true;
        // Only completed files count here; the file in progress is in currentFileBytes.
        bytesDownloaded += currentFileBytes;
        currentFileBytes = 0;
    }

    /** After three failed tries: dialog 0 offers to retry. */
    final void onDownloadFailed() {
        context.runOnUiThread(() -> context.showDialog(0));
    }

    /** Tells LoadBase's handler: 0 cancelled, 1 all files loaded, 2 failed with the message under "Error". */
    static void sendResult(int code, String message) {
        // LoadBase.instance and its handler must exist when this is called.
        Message msg = LoadBase.instance.handler.obtainMessage(code);
        msg.getData().putString("Error", message);
        msg.sendToTarget();
    }
}
