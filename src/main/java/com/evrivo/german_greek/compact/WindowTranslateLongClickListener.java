/*
 * Returns true for every long press, so the view runs none of its default long-press handling.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class WindowTranslateLongClickListener
implements View.OnLongClickListener {
    final WindowTranslate windowTranslate;

    WindowTranslateLongClickListener(WindowTranslate windowTranslate) {
        this.windowTranslate = windowTranslate;
    }

    /** Consumes long clicks. */
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
