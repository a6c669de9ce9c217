/*
 * TranslateFlagControl that sets TranslateActivity.pageLoaded to true on activate and to false on
 * deactivate.
 */
package com.evrivo.german_greek.compact;

final class TranslateActivityFlagControl implements TranslateFlagControl {
    final TranslateActivity activity;

    TranslateActivityFlagControl(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deactivate() {
        this.activity.pageLoaded = false;
    }

    @Override
    public void activate() {
        this.activity.pageLoaded = true;
    }
}
