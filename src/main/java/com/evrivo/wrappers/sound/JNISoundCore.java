package com.evrivo.wrappers.sound;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldInfo;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldStr;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;
import com.evrivo.sound.jni.Native;

import java.io.IOException;

/**
 * Sound core bound to the native sound decoder, which opens the file itself (the PRC reader is not used).
 */
public class JNISoundCore implements ISoundCore {
    private final Native decoder = new Native();
    private sldInfo info;
    private sldStr str;

    @Override
    public void open(String path, String prefix, sldTranslatorListener[] listeners, sldPRC prc)
            throws sldExceptionResource {
        // The decoder gets the full file path; listeners and prc are not used here.
        if (decoder.open(path + "/" + prefix + ".prc") != 0)
            throw new sldExceptionResource(516);
        // Read once at open; getInfo returns null until open has succeeded.
        info = new sldInfo(decoder.getInfo());
    }

    /** Sounds are addressed by index only, so the manager is just kept with the base. */
    @Override
    public void setStringManager(sldStr str) {
        this.str = str;
    }

    @Override
    public void saveToFile(int soundIndex, String path) throws sldExceptionResource, IOException {
        // Decodes the sound again on every call.
        getSoundData(soundIndex).writeWav(path);
    }

    @Override
    public SoundData getSoundData(int soundIndex) throws sldExceptionResource {
        byte[] pcm = decoder.getSound(soundIndex);
        // The decoder returns null for an index with no sound; this gives the same 516 as
        // JavaSoundCore.
        if (pcm == null)
            throw new sldExceptionResource(516);
        // The rate comes from the info read at open, so open must have succeeded first.
        return new SoundData(info.getRate(), pcm);
    }

    @Override
    public void close() {
        decoder.close();
    }

    @Override
    public IDictionaryInfo getInfo() {
        return info;
    }
}
