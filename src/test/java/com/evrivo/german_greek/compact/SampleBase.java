package com.evrivo.german_greek.compact;

import android.content.Context;

import com.evrivo.stubs.BasePacker;

import java.io.File;
import java.io.IOException;

/**
 * Test helper: packs the sample base text (stubs/base) into the app's base folder.
 */
public final class SampleBase {
    public static void install(Context context) {
        try {
            // The relative path resolves against the working directory. IOException is rethrown
            // unchecked so callers need no throws clause.
            BasePacker.packAll(new File("stubs/base"), Utils.getBaseDir(context));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
