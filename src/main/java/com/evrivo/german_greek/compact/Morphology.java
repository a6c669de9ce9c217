package com.evrivo.german_greek.compact;

import com.evrivo.wrappers.morphology.IMorphologyCore;

/**
 * The opened morphology base (German word forms -> base forms).
 */
public class Morphology {
    private final IMorphologyCore core;

    Morphology(IMorphologyCore core) {
        this.core = core;
    }

    public final IMorphologyCore getTranslator() {
        return core;
    }

    /**
     * This closes the same core that getTranslator returns, which must not be used afterwards.
     */
    public final void close() {
        core.close();
    }
}
