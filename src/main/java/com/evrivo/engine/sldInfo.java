package com.evrivo.engine;

import java.util.HashMap;

/**
 * A base's info resource: UTF-8 lines "key=value". Keys: id (dictionary id), lang (four-letter code of the source
 * language), name, words (number of words), rate (sample rate of a sound base) and the text field numbers of
 * IDictionaryInfo. Text fields read the same in every interface language.
 */
public class sldInfo implements IDictionaryInfo {
    private final HashMap<String, String> values = new HashMap<String, String>();

    public sldInfo(String text) {
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            // Lines without '=' or starting with '=' are skipped. Only the first '=' splits, so
            // "name=a=b" stores "a=b". A later duplicate key wins.
            if (eq > 0)
                values.put(line.substring(0, eq), line.substring(eq + 1));
        }
    }

    /** A value, or "" when the info lacks it. */
    public final String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    private int number(String key) {
        String value = get(key);
        // A missing key gives -1; a value that is not a number throws NumberFormatException.
        return value.isEmpty() ? -1 : Integer.parseInt(value);
    }

    @Override
    public String getText(int languageCode, int field) {
        // languageCode is ignored, since the texts are the same in every interface language.
        return get(String.valueOf(field));
    }

    @Override
    public int getLanguageCode() {
        String lang = get("lang");
        if (lang.length() != 4)
            return -1;
        // One char per byte, first char highest: "abcd" gives 0x61626364.
        return lang.charAt(0) << 24 | lang.charAt(1) << 16 | lang.charAt(2) << 8 | lang.charAt(3);
    }

    @Override
    public int getNumberOfWords() {
        return number("words");
    }

    @Override
    public int getDictID() {
        return number("id");
    }

    @Override
    public String getName() {
        return get("name");
    }

    /** Sample rate of a sound base. */
    public final int getRate() {
        return number("rate");
    }
}
