/*
 * Two-state switch that is turned on by activate and off by deactivate.
 */
package com.evrivo.german_greek.compact;

interface TranslateFlagControl {
    void deactivate();

    void activate();
}
