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
        if (RemoteEvriVoService.dictionaryManager == null) return -1;
        return RemoteEvriVoService.dictionaryManager.getDefaultDictionary().id;
    }

    @Override
    public int getSoundFrequency(int n, int n2) {
        return RemoteEvriVoService.dictionaryManager.getDictionaryById(n2).getSoundInfo(n).freq;
    }

    @Override
    public String getTranslation(Uri uri, boolean bl) {
        CharSequence charSequence;
        if (RemoteEvriVoService.translationCache.containsKey(uri)) {
            charSequence = RemoteEvriVoService.translationCache.get(uri)[bl ? 0 : 1];
        } else {
            this.service.translate(uri);
            charSequence = bl ? ClientState.currentTranslation.getPrimaryText() : ClientState.currentTranslation.getSecondaryText();
        }
        return charSequence.toString();
    }

    @Override
    public void requestTranslation(Uri uri) {
        if (uri == null || RemoteEvriVoService.translationCache.containsKey(uri)) {
            this.service.handler.sendMessage(this.service.handler.obtainMessage(2));
            return;
        } else {
            this.service.pendingUri = uri;
        }
        this.service.handler.sendMessage(this.service.handler.obtainMessage(1));
    }

    @Override
    public boolean saveSoundToFile(String string, int n, int n2) {
        return RemoteEvriVoService.dictionaryManager.getDictionaryById(n2).saveSound(n, new File(string));
    }

    @Override
    public int getReverseDictionaryId() {
        if (RemoteEvriVoService.dictionaryManager == null) return -1;
        if (!RemoteEvriVoService.dictionaryManager.getDefaultDictionary().hasReverse()) return -1;
        return RemoteEvriVoService.dictionaryManager.getDefaultDictionary().getReverse().id;
    }

    @Override
    public int getWordIndex(Uri uri) {
        int n = Integer.parseInt(uri.getLastPathSegment());
        Dictionary dictionary = RemoteEvriVoService.dictionaryManager.getDictionaryById(n);
        String fragment = uri.getFragment();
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
