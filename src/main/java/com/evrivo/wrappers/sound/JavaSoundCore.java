/*
 * Reads sounds through the PRC reader it is given. open opens the reader and decodes the INFO
 * resource into the base's info. getSoundData copies one "SND " resource into a SoundData at the
 * info's rate. close releases the reader and clears it, so later reads throw 515.
 */
package com.evrivo.wrappers.sound;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldInfo;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;
import com.evrivo.engine.sldStr;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;

import java.io.IOException;

/**
 * Pure-Java sound core: reads the sound base through the given PRC reader (format in sldDecoder).
 */
public class JavaSoundCore implements ISoundCore {
    private sldPRC prc;
    private sldInfo info;
    private sldStr str;

    @Override
    public void open(String path, String prefix, sldTranslatorListener[] listeners, sldPRC prc)
            throws sldExceptionResource {
        // The reader is stored only after it opens, so a failed open leaves prc as it was.
        prc.open(path, prefix);
        this.prc = prc;
        info = new sldInfo(sldDecoder.read(prc, "INFO", 0));
    }

    /** Sounds are addressed by index only, so the manager is just kept with the base. */
    @Override
    public void setStringManager(sldStr str) {
        this.str = str;
    }

    @Override
    public void saveToFile(int soundIndex, String path) throws sldExceptionResource, IOException {
        getSoundData(soundIndex).writeWav(path);
    }

    @Override
    public synchronized SoundData getSoundData(int soundIndex) throws sldExceptionResource {
        if (prc == null)
            throw new sldExceptionResource(515);
        sldResource res = new sldResource();
        prc.getResource(res, "SND ", soundIndex);
        // res.data can be longer than res.size, as the engine test shows for a preset buffer, so
        // only size bytes are copied.
        byte[] pcm = new byte[res.size];
        System.arraycopy(res.data, 0, pcm, 0, res.size);
        return new SoundData(info.getRate(), pcm);
    }

    @Override
    public void close() throws sldExceptionResource {
        if (prc != null)
            prc.close();
        prc = null;
    }

    @Override
    public IDictionaryInfo getInfo() {
        return info;
    }
}
