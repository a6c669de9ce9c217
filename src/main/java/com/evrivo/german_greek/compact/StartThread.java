package com.evrivo.german_greek.compact;

import android.content.Context;

import com.evrivo.engine.sldBundle;
import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldException;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.wrappers.morphology.JNIMorphoData;

import java.io.File;

/**
 * Opens the base (dictionary, sound, morphology) and builds the Bundle, on its own thread (start) or on the
 * caller's (load, execute, loadDictionaries). It runs once; no base gives isBaseMissing().
 */
public class StartThread extends Thread {
    /**
     * The base file is this name plus ".prc" in the base folder; UpdateBase.isInstalled checks the
     * same file.
     */
    public static final String BASE_NAME = "german_greek";
    public static final String MORPHO_NAME = "morpho_de";

    private final Context context;
    private final sldTranslatorListener[] listeners;
    private final Object lock = new Object();
    private boolean done;
    private boolean baseMissing;
    /**
     * Volatile because abort sets it without the lock, so a run that has not yet taken the lock
     * sees it.
     */
    private volatile boolean aborted;
    private Bundle result;

    public StartThread(Context context, sldTranslatorListener[] listeners) {
        this.context = context;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // The lock makes run happen once, however it is entered: a second caller waits for the
        // first, then returns because done is set.
        synchronized (lock) {
            if (done || aborted)
                return;
            // Set before opening, so a failed open is never retried and baseMissing stays as the
            // first run left it.
            done = true;
            File dir = Utils.getBaseDir(context);
            sldBundle bundle = null;
            sldDecoder decoder = new sldDecoder();
            try {
                bundle = new sldBundle(openBase(dir));
                decoder.open(bundle, listeners);
            } catch (sldException e) {
                // The bundle is still null here when sldBundle itself failed, which close allows.
                baseMissing = true;
                close(bundle);
                return;
            }
            Sound sound = null;
            try {
                sound = new Sound(context, dir.getPath(), decoder);
            } catch (Exception e) {
                e.printStackTrace(); // the dictionary works without sound
            }
            // The result is set only after every part is open, so getResult sees either null or a
            // complete Bundle.
            result = new Bundle(decoder, bundle, sound, openMorphology(dir));
            ClientState.articleCache.clear(); // articles of an earlier base are stale
        }
    }

    /** The base file in the base folder; only when it is absent and Start runs, the bundled assets. */
    private static sldPRC openBase(File dir) throws sldExceptionResource {
        sldPRC prc;
        // An existing base file, or no Start, means the file reader; otherwise the bundled reader
        // is tried first and the jar reader second.
        if (new File(dir, BASE_NAME + ".prc").exists() || ResourseApp.getStart() == null) {
            prc = new sldPRCFile();
        } else {
            try {
                prc = new sldPRCBundle();
                prc.open(dir.getPath(), BASE_NAME);
                return prc;
            } catch (sldExceptionResource e) {
                prc = new sldPRCJar();
            }
        }
        // A failure here is not caught, so it reaches run.
        prc.open(dir.getPath(), BASE_NAME);
        return prc;
    }

    private static void close(sldBundle bundle) {
        try {
            if (bundle != null)
                bundle.close();
        } catch (sldExceptionResource e) {
            e.printStackTrace();
        }
    }

    /** None when the morphology file is missing or unreadable. */
    private Morphology openMorphology(File dir) {
        if (!new File(dir, MORPHO_NAME + ".prc").exists())
            return null;
        JNIMorphoData data = new JNIMorphoData();
        try {
            data.open(dir.getPath(), MORPHO_NAME, listeners, null);
            return new Morphology(data);
        } catch (sldExceptionResource e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void load() { run(); }
    public final void execute() { run(); }
    public final void loadDictionaries() { run(); }

    /** The Bundle, or null when the base is missing or the start was aborted. */
    public final Bundle getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public final Bundle getBundle() { return getResult(); }
    public final Bundle getDictionaries() { return getResult(); }

    /** Joins the thread; one never started runs here. */
    public final void waitForCompletion() {
        // A thread that was never started would never end, so joining it would block; it runs on
        // the caller instead.
        if (getState() == State.NEW) {
            run();
            return;
        }
        try {
            join();
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the caller, who may then find no result yet.
            Thread.currentThread().interrupt();
        }
    }

    public final boolean isBaseMissing() {
        synchronized (lock) {
            return baseMissing;
        }
    }

    /** Stops the start and releases what it opened, so the base files can be replaced. */
    public final void abort() {
        // Set before taking the lock: a run already under way finishes first, and its result is
        // then closed here.
        aborted = true;
        synchronized (lock) {
            if (result != null)
                result.close();
            result = null;
        }
    }
}
