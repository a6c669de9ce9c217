// Stands in for the native morphology library (JNI, not available here): plain Java reading the morphology base.
package com.evrivo.morphology.jni;

import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldException;
import com.evrivo.german_greek.compact.sldPRCFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads <dir><name>.prc ("INFO" 0, "FORM" 0 as sldDecoder describes) and answers base forms in any case.
 */
public class Native {
    private final HashMap<String, ArrayList<String>> forms = new HashMap<String, ArrayList<String>>();
    private String info;

    /** 0 on success, 1 when the base cannot be read. */
    public int open(String dir, String name) {
        sldPRCFile prc = new sldPRCFile();
        forms.clear();
        try {
            prc.open(dir, name);
            info = sldDecoder.read(prc, "INFO", 0);
            for (String line : sldDecoder.read(prc, "FORM", 0).split("\n")) {
                String[] field = line.split("\\|");
                String key = field[0].toLowerCase(Locale.ROOT);
                if (!forms.containsKey(key))
                    forms.put(key, new ArrayList<String>());
                forms.get(key).add(field[1]);
                forms.get(key).add(field[2]);
            }
            prc.close();
            return 0;
        } catch (sldException e) {
            return 1;
        }
    }

    public void close() {
        forms.clear();
    }

    /** Flat pairs [base form, form name, ...], or null for a word the base does not know. */
    public String[] getBaseForms(String word) {
        ArrayList<String> found = forms.get(word.toLowerCase(Locale.ROOT));
        return found == null ? null : found.toArray(new String[0]);
    }

    public String getInfo() {
        return info;
    }
}
