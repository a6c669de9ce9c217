package com.evrivo.german_greek.compact.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the widget's UpdateService when storage is mounted, so a base that was unreadable
 * before is loaded again (onStart retries while no dictionaries are loaded) and the widget is
 * refreshed.
 */
final class MediaMountedReceiver extends BroadcastReceiver {
    final WordDayProvider.UpdateService service;

    MediaMountedReceiver(WordDayProvider.UpdateService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling startService on a running service starts no second instance; it only sends a new
        // start command, so onStart runs again.
        service.startService(new Intent(service, WordDayProvider.UpdateService.class));
    }
}
