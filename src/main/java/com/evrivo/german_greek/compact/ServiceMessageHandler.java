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
                this.sendMessage(this.obtainMessage(2));
                return;
            }
            case 2: {
                int n = this.service.callbacks.beginBroadcast();
                int n2 = 0;
                while (n2 < n) {
                    try {
                        this.service.callbacks.getBroadcastItem(n2).onTranslationReady("dd", false);
                    }
                    catch (RemoteException remoteException) {}
                    ++n2;
                }
                this.service.callbacks.finishBroadcast();
                return;
            }
            case 3: {
                int n = message.getData().getInt("dictId");
                int n3 = message.getData().getInt("soundId");
                String fileStr = message.getData().getString("fileStr");
                RemoteEvriVoService.dictionaryManager.getDictionaryById(n).saveSound(n3, new File(fileStr));
                return;
            }
        }
    }
}
