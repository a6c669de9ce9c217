/*
 * Keeps the opened words in memory, growing at the newest end and shortened only from it; each add
 * or truncate notifies the listeners after the list's lock is released.
 */
package com.evrivo.german_greek.compact;

import java.util.ArrayList;

/**
 * The words opened, oldest first; every change is reported to the registered listeners.
 */
public class History {
    public interface ChangeListener {
        void onChanged();
    }

    private final ArrayList<WordItem> items = new ArrayList<WordItem>();
    private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public final void add(WordItem item) {
        synchronized (items) {
            items.add(item);
        }
        // Notifying after the synchronized block means listeners run without the list's lock held.
        changed();
    }

    /** Drops the count newest entries. */
    public final void truncate(int count) {
        // A zero or negative count changes nothing and notifies no one.
        if (count <= 0)
            return;
        synchronized (items) {
            // Clamped at 0: truncate(5) on three items clears all three instead of throwing.
            items.subList(Math.max(0, items.size() - count), items.size()).clear();
        }
        changed();
    }

    public final int size() {
        synchronized (items) {
            return items.size();
        }
    }

    /** 0 = oldest. */
    public final WordItem get(int i) {
        synchronized (items) {
            return items.get(i);
        }
    }

    public final void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public final void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void changed() {
        // Iterating a copy lets a listener add or remove listeners inside onChanged without
        // breaking the loop.
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners))
            listener.onChanged();
    }
}
