package com.evrivo.wrappers.morphology;

import com.evrivo.engine.sldInfo;

/**
 * The info of an opened morphology base, as its native reader returns it.
 */
public class MorphoDictionaryInfo extends sldInfo {
    public MorphoDictionaryInfo(JNIMorphoData core) {
        // Can be called before open; then no native reader is asked for its info.
        super(core.nativeMorpho == null ? "" : core.nativeMorpho.getInfo());
    }
}
