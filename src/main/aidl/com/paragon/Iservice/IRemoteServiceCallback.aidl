package com.paragon.Iservice;

/** Told when a requested translation is ready. */
interface IRemoteServiceCallback {
    void onTranslationReady(String text, boolean primary);
}
