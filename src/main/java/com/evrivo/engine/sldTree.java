package com.evrivo.engine;

/**
 * Style of one article run, read from the run's attribute tokens: b bold, i italic, u underline, #rrggbb colour,
 * s1/s2 font size (larger/smaller), l1/l2 level (subscript/superscript), g2/g3 language (transcription/skipped).
 */
public class sldTree {
    private int language, color, fontSize, level;
    private boolean bold, italic, underline;
    private final String link;

    /** link: null or "word:<headword>", "sound:<index>", "image:<type><4 hex digits>". */
    public sldTree(String attributes, String link) {
        // An empty link field means no link.
        this.link = link.isEmpty() ? null : link;
        // Leading and trailing spaces are trimmed first; an empty attribute string leaves one
        // empty token, which is skipped.
        for (String token : attributes.trim().split(" +")) {
            if (token.isEmpty())
                continue;
            char kind = token.charAt(0);
            if (kind == '#')
                color = Integer.parseInt(token.substring(1), 16);
            else if (token.length() == 1) {
                // One-letter tokens only set flags; unknown letters are ignored.
                bold |= kind == 'b';
                italic |= kind == 'i';
                underline |= kind == 'u';
            } else {
                // Longer tokens need a decimal number after the letter ("s1" gives 1), or
                // NumberFormatException is thrown. Unknown kinds are parsed and dropped.
                int value = Integer.parseInt(token.substring(1));
                if (kind == 's')
                    fontSize = value;
                else if (kind == 'l')
                    level = value;
                else if (kind == 'g')
                    language = value;
            }
        }
    }

    public int getLanguage() {
        return language;
    }

    public int getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getLevel() {
        return level;
    }

    public boolean isUnderline() {
        return underline;
    }

    public String getLink() {
        return link;
    }
}
