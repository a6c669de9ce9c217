package com.evrivo.engine;

/**
 * Facts about a dictionary or base. Text fields: 0 title, 2 name, 3 short name, 7 English language name, 9 version,
 * 10 website.
 */
public interface IDictionaryInfo {
    /**
     * field is one of the numbers listed above; languageCode is the interface language.
     */
    String getText(int languageCode, int field);

    /** Packed four-letter code of the source language, or -1 when the base names none. */
    int getLanguageCode();

    int getNumberOfWords();

    int getDictID();

    String getName();
}
