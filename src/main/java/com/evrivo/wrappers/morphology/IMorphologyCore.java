/*
 * Contract of a morphology base: open it from a file and directory, look up the base forms of a
 * word, report its dictionary info, then close it.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.morphology.WordForm;

/**
 * A morphology base: the base forms of an inflected word.
 */
public interface IMorphologyCore {
    IDictionaryInfo getDictionaryInfo();

    void open(String file, String dirPath, sldTranslatorListener[] listeners, sldPRC prc) throws sldExceptionResource;

    void close();

    WordForm[] getBaseForms(String word);
}
