package com.evrivo.engine;

/**
 * Receives the engine's output. translate: stage 0 starts a text, stage 1 brings one run (text of exact length, no
 * trailing NUL, styled by tree), stage 2 ends it; data is the word index. Registration data: while opening, the decoder
 * asks getRegistrationData(dictId, buf[2]) and, when the listener has none or another base's, saves {dictId, words}.
 */
public interface sldTranslatorListener {
    /**
     * sldDecoder ignores the return value.
     */
    boolean translate(sldInfo info, sldTree tree, char[] text, int stage, int data);

    /**
     * false means nothing is stored; otherwise rcvBuf[0] and rcvBuf[1] are filled.
     */
    boolean getRegistrationData(int nCode, int[] rcvBuf);

    void saveRegistrationData(int nCode, int[] rcvBuf);
}
