package com.evrivo.wrappers.sound;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldStr;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;

import java.io.IOException;

/**
 * A sound base (<path>/<prefix>.prc): sounds by index as 16-bit mono PCM.
 */
public interface ISoundCore {
    /**
     * Opens <path>/<prefix>.prc; both cores throw sldExceptionResource 516 when it cannot be
     * opened.
     */
    void open(String path, String prefix, sldTranslatorListener[] listeners, sldPRC prc) throws sldExceptionResource;

    void setStringManager(sldStr str);

    /** Writes the sound as a WAV file (44-byte header, 16-bit mono PCM). */
    void saveToFile(int soundIndex, String path) throws sldExceptionResource, IOException;

    /**
     * Both cores throw 516 for an index that has no sound.
     */
    SoundData getSoundData(int soundIndex) throws sldExceptionResource, IOException;

    void close() throws sldExceptionResource;

    IDictionaryInfo getInfo();
}
