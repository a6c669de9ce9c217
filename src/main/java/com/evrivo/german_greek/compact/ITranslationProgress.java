package com.evrivo.german_greek.compact;

/**
 * Follows one translation: started, one progress call per rendered run, finished.
 */
public interface ITranslationProgress {
    void start();

    void onProgress(int count);

    void onFinished();

    /**
     * Lets a caller poll whether the translation has ended.
     */
    boolean isFinished();
}
