package com.paragon.Iservice;

import com.paragon.Iservice.IRemoteServiceCallback;

/** Registers the callbacks that receive translations. */
interface IRemoteService {
    void registerCallback(IRemoteServiceCallback cb);
    void unregisterCallback(IRemoteServiceCallback cb);
}
