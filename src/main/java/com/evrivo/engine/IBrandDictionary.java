package com.evrivo.engine;

/**
 * A dictionary with an info page, rendered to the listeners like an article.
 */
public interface IBrandDictionary {
    /**
     * Renders the info page to the listeners; index is passed on as their data value.
     */
    void getInfoText(int index) throws sldExceptionResource, sldExceptionInternal;
}
