package com.evrivo.german_greek.compact;

import android.content.Context;

/**
 * Style of transcription runs in articles; init takes the user's font scale so transcriptions keep the
 * size of the text beside them.
 */
public class PhoneticRenderer {
    private static float scale = 1f;

    public static void init(Context context) {
        scale = context.getResources().getConfiguration().fontScale;
    }

    static String getStyle() {
        // A fontScale of 1.15 gives font-size:115%; before init the scale stays 1, giving 100%.
        return ".phon{font-family:sans-serif;font-size:" + Math.round(100 * scale) + "%}";
    }
}
