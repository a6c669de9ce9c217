package com.paragon.Iservice;

import android.net.Uri;

/** The dictionary's bound service API: ids, word index, translation and sound of a dict URI. */
interface IEvrivoService {
    int getCurrentDictionaryId();
    int getSoundFrequency(int soundIndex, int dictId);
    String getTranslation(in Uri uri, boolean primary);
    void requestTranslation(in Uri uri);
    boolean saveSoundToFile(String path, int soundIndex, int dictId);
    int getReverseDictionaryId();
    int getWordIndex(in Uri uri);
    boolean isRegistered();
}
