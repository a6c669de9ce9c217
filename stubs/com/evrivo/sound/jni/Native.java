// Stands in for the native sound decoder that JNISoundCore binds (JNI, not available here): plain Java reading the
// sound base.
package com.evrivo.sound.jni;

import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldException;
import com.evrivo.engine.sldResource;
import com.evrivo.german_greek.compact.sldPRCFile;

import java.io.File;

/**
 * Opens a sound base file and returns its info text and its sounds' PCM ("SND " n, as sldDecoder describes).
 */
public class Native {
    private sldPRCFile prc;

    /** 0 on success, 1 when the file cannot be read. */
    public int open(String file) {
        File f = new File(file);
        prc = new sldPRCFile();
        try {
            prc.open(f.getParent(), f.getName().replaceFirst("\\.prc$", ""));
            return 0;
        } catch (sldException e) {
            prc = null;
            return 1;
        }
    }

    public String getInfo() {
        try {
            return sldDecoder.read(prc, "INFO", 0);
        } catch (sldException e) {
            return "";
        }
    }

    /** The sound's PCM, or null when there is none. */
    public synchronized byte[] getSound(int index) {
        sldResource res = new sldResource();
        if (prc == null)
            return null;
        try {
            prc.getResource(res, "SND ", index);
        } catch (sldException e) {
            return null;
        }
        byte[] pcm = new byte[res.size];
        System.arraycopy(res.data, 0, pcm, 0, res.size);
        return pcm;
    }

    public void close() {
        try {
            if (prc != null)
                prc.close();
        } catch (sldException e) {
            e.printStackTrace();
        }
        prc = null;
    }
}
