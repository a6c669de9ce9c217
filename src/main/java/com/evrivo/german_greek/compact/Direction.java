/*
 * Holds a source and target Language, built from a dash-joined code or from two packed codes, and
 * gives the code back from the English names.
 */
package com.evrivo.german_greek.compact;

/**
 * A translation direction, written as "<EnglishName>-<EnglishName>", e.g. "German-Greek".
 */
public class Direction {
    private final Language source;
    private final Language target;

    public Direction(String code) {
        // Only the first and last parts count: "German-Greek" gives German and Greek, and a code
        // without a dash gives one language on both sides.
        String[] names = code.split("-");
        source = Language.fromEnglishName(names[0]);
        target = Language.fromEnglishName(names[names.length - 1]);
    }

    public Direction(int sourcePackedCode, int targetPackedCode) {
        source = Language.fromPackedCode(sourcePackedCode);
        target = Language.fromPackedCode(targetPackedCode);
    }

    public final Language getSourceLanguage() {
        return source;
    }

    public final String getCode() {
        return source.getEnglishName() + "-" + target.getEnglishName();
    }

    @Override
    public String toString() {
        return getCode();
    }
}
