/*
 * Binder stub for IRemoteService that adds client callbacks to, or removes them from, the owning
 * service's callbacks list. ServiceMessageHandler later broadcasts translation notices through
 * that list.
 */
package com.evrivo.german_greek.compact;

import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

final class CallbackRegistrationStub
extends IRemoteService.Stub {
    final RemoteEvriVoService service;

    CallbackRegistrationStub(RemoteEvriVoService remoteEvriVoService) {
        this.service = remoteEvriVoService;
    }

    @Override
    public void registerCallback(IRemoteServiceCallback iRemoteServiceCallback) {
        // A null callback is ignored and never reaches the list; unregister behaves the same way.
        if (iRemoteServiceCallback == null) return;
        this.service.callbacks.register(iRemoteServiceCallback);
    }

    @Override
    public void unregisterCallback(IRemoteServiceCallback iRemoteServiceCallback) {
        if (iRemoteServiceCallback == null) return;
        this.service.callbacks.unregister(iRemoteServiceCallback);
    }
}
