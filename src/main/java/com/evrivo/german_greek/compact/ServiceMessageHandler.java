/*
 * Handler on the given looper that performs the service's queued work. Message 1 translates
 * pendingUri and then queues message 2. Message 2 calls onTranslationReady on every registered
 * callback. Message 3 saves a sound to a file named in its bundle. Other codes are ignored.
 */
package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.io.File;

final class ServiceMessageHandler
extends Handler {
    final RemoteEvriVoService service;

    public ServiceMessageHandler(RemoteEvriVoService remoteEvriVoService, Looper looper) {
        super(looper);
        this.service = remoteEvriVoService;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default: {
                return;
            }
            case 1: {
                this.service.translate(this.service.pendingUri);
                // sendMessage appends the broadcast to the queue, so it runs after any messages
                // already waiting.
                this.sendMessage(this.obtainMessage(2));
                return;
            }
            case 2: {
                // beginBroadcast must be paired with finishBroadcast; count is a snapshot of the
                // callbacks registered at this moment.
                int count = this.service.callbacks.beginBroadcast();
                int i = 0;
                while (i < count) {
                    try {
                        this.service.callbacks.getBroadcastItem(i).onTranslationReady("dd", false);
                    }
                    catch (RemoteException remoteException) {}
                    ++i;
                }
                this.service.callbacks.finishBroadcast();
                return;
            }
            case 3: {
                // The bundle must carry dictId, soundId and fileStr; a missing fileStr makes new
                // File throw.
                int dictId = message.getData().getInt("dictId");
                int soundId = message.getData().getInt("soundId");
                String fileStr = message.getData().getString("fileStr");
                RemoteEvriVoService.dictionaryManager.getDictionaryById(dictId).saveSound(soundId, new File(fileStr));
                return;
            }
        }
    }
}
