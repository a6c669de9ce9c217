/*
 * Translation subclass that chooses its dictionary for the current word through
 * RemoteEvriVoService.getDictionaryFor, and does so anew on each call.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;

final class ServiceTranslation
extends Translation {
    final RemoteEvriVoService service;

    public ServiceTranslation(RemoteEvriVoService remoteEvriVoService, Context context) {
        super(context);
        this.service = remoteEvriVoService;
    }

    @Override
    protected Dictionary getDictionary() {
        return RemoteEvriVoService.getDictionaryFor(ClientState.getCurrentWord());
    }
}
