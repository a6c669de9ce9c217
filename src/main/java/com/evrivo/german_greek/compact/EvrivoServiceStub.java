/*
 * Binder implementation of IEvrivoService that answers client queries from RemoteEvriVoService's
 * static dictionaryManager and translationCache. getTranslation works synchronously and translates
 * on the calling thread when the cache misses. requestTranslation only queues messages on the
 * service handler, which ends in a broadcast to the registered callbacks.
 */
package com.evrivo.german_greek.compact;

import android.net.Uri;

import com.paragon.Iservice.IEvrivoService;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

final class EvrivoServiceStub
extends IEvrivoService.Stub {
    final RemoteEvriVoService service;

    EvrivoServiceStub(RemoteEvriVoService remoteEvriVoService) {
        this.service = remoteEvriVoService;
    }

    @Override
    public int getCurrentDictionaryId() {
        // -1 tells the client that no dictionary manager exists yet.
        if (RemoteEvriVoService.dictionaryManager == null) return -1;
        return RemoteEvriVoService.dictionaryManager.getDefaultDictionary().id;
    }

    @Override
    public int getSoundFrequency(int soundIndex, int dictId) {
        // Expects dictionaryManager to be set and dictId to name a loaded dictionary.
        return RemoteEvriVoService.dictionaryManager.getDictionaryById(dictId).getSoundData(soundIndex).freq;
    }

    @Override
    public String getTranslation(Uri uri, boolean primary) {
        CharSequence text;
        if (RemoteEvriVoService.translationCache.containsKey(uri)) {
            // Each cache entry is an array: index 0 holds the primary text, index 1 the secondary.
            text = RemoteEvriVoService.translationCache.get(uri)[primary ? 0 : 1];
        } else {
            // translate leaves its result in ClientState.currentTranslation, which is read right
            // after.
            this.service.translate(uri);
            text = primary ? ClientState.currentTranslation.getPrimaryText() : ClientState.currentTranslation.getSecondaryText();
        }
        return text.toString();
    }

    @Override
    public void requestTranslation(Uri uri) {
        // A null or cached URI needs no work, so it goes straight to message 2, the callback
        // broadcast.
        if (uri == null || RemoteEvriVoService.translationCache.containsKey(uri)) {
            this.service.handler.sendMessage(this.service.handler.obtainMessage(2));
            return;
        } else {
            // pendingUri is read later by message 1 on the handler, which translates it and then
            // sends message 2.
            this.service.pendingUri = uri;
        }
        this.service.handler.sendMessage(this.service.handler.obtainMessage(1));
    }

    @Override
    public boolean saveSoundToFile(String path, int soundIndex, int dictId) {
        return RemoteEvriVoService.dictionaryManager.getDictionaryById(dictId).saveSound(soundIndex, new File(path));
    }

    @Override
    public int getReverseDictionaryId() {
        if (RemoteEvriVoService.dictionaryManager == null) return -1;
        // -1 is also returned when the default dictionary has no reverse direction.
        if (!RemoteEvriVoService.dictionaryManager.getDefaultDictionary().hasReverse()) return -1;
        return RemoteEvriVoService.dictionaryManager.getDefaultDictionary().getReverse().id;
    }

    @Override
    public int getWordIndex(Uri uri) {
        // The last path segment must be a decimal dictionary id; otherwise parseInt throws to the
        // caller.
        int dictId = Integer.parseInt(uri.getLastPathSegment());
        Dictionary dictionary = RemoteEvriVoService.dictionaryManager.getDictionaryById(dictId);
        String fragment = uri.getFragment();
        // The fragment holds the URL-encoded word; without one there is nothing to look up.
        if (fragment == null) return -1;
        try {
            return dictionary.findWordIndex(URLDecoder.decode(fragment));
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return -1;
        }
    }

    @Override
    public boolean isRegistered() {
        return ClientState.isRegistered();
    }
}
