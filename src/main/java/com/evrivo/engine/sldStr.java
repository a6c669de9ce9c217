package com.evrivo.engine;

import java.text.Normalizer;

/**
 * String manager. Headwords compare char by char, ignoring case and accents (each char lower-cased, then its
 * canonical decomposition's first char: ä = a, ά = α; ß, ς stay as written), then by char code. The lists in a base
 * are sorted in this order.
 */
public class sldStr {
    /** Compares two NUL-terminated (or array-length-terminated) strings; 0 when equal but for case and accents. */
    public static int strWCmp(char[] a, char[] b) {
        for (int i = 0; ; i++) {
            char x = fold(a, i), y = fold(b, i);
            // Stops at the first differing folded char, or where both strings end (fold gives 0).
            // A prefix sorts first: "ab" against "abc" is 0 - 'c'.
            if (x != y || x == 0)
                return x - y;
        }
    }

    public int compare(String a, String b) {
        return strWCmp(a.toCharArray(), b.toCharArray());
    }

    /** Glob match under the same rule: '*' any run of chars, '?' one char. */
    public static boolean matches(String word, String pattern) {
        return match(word.toCharArray(), 0, pattern.toCharArray(), 0);
    }

    private static boolean match(char[] w, int i, char[] p, int j) {
        // An exhausted pattern matches only an exhausted word.
        if (j == p.length)
            return i == w.length;
        if (p[j] == '*')
            return match(w, i, p, j + 1) || i < w.length && match(w, i + 1, p, j);
        // '?' needs one real char, so it never matches past the end of the word.
        return i < w.length && (p[j] == '?' || fold(w, i) == fold(p, j)) && match(w, i + 1, p, j + 1);
    }

    /** The edit distance (insertions, deletions, substitutions) between two words under the same rule. */
    public static int distance(String word, String other) {
        char[] a = word.toCharArray(), b = other.toCharArray();
        // One row of the edit-distance table: row[j] is the distance from the current prefix of a
        // to the first j chars of b. "Haus" to "maus" gives 0 + 1 = 1.
        int[] row = new int[b.length + 1];
        for (int j = 0; j <= b.length; j++)
            row[j] = j;
        for (int i = 1; i <= a.length; i++) {
            // diagonal carries the previous row's value at j - 1.
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length; j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(above, row[j - 1]) + 1, diagonal + (fold(a, i - 1) == fold(b, j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length];
    }

    private static char fold(char[] s, int i) {
        // Reading past the end yields 0, the same terminator as a NUL.
        if (i >= s.length)
            return 0;
        char c = Character.toLowerCase(s[i]);
        // Chars below 0xc0 only need lower-casing; others keep the first char of their NFD form,
        // so 'Ä' gives 'a'.
        return c < 0xc0 ? c : Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
    }
}
