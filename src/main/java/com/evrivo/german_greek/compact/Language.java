/*
 * Lists the supported languages, each with an English name, a four-letter code, an ISO code, a
 * native name that is often empty, and an optional phone-keypad letter table, and converts between
 * these keys. The constructor packs the four-letter code into an int, which fromPackedCode
 * searches for; KeyboardManager passes such an int to pick a keyboard script through
 * getKeyboardScript. Each from* lookup scans values() in declaration order and falls back to
 * English when nothing matches.
 */
package com.evrivo.german_greek.compact;

public enum Language {
    /**
     * Keypad strings hold nine '|'-separated groups, the first with punctuation and the following
     * eight with letter groups; null means the language has no keypad table.
     */
    English("English", "engl", "en", "English", ".,-|abc|def|ghi|jkl|mno|pqrs|tuv|wxyz"),
    German("German", "germ", "de", "Deutsch", ".-*?|abc\u00e4|def|ghi|jkl|mno\u00f6|pqrs\u00df|tuv\u00fc|wxyz"),
    French("French", "fren", "fr", "Français",
            ".-*?|abc\u00e0\u00e2\u00e6|def\u00e8\u00e9\u00ea\u00eb|ghi\u00ee \u00ef|jkl|mno\u00f1\u00f4\u0153|pqrs|tuv\u00f9\u00fb\u00fc|wxyz\u00ff\u00e7"),
    Spanish("Spanish", "span", "es", "Español",
            ".-*?|abc\u00e1|def\u00e9|ghi\u00ed|jkl|mno\u00f1\u00f3|pqrs|tuv\u00fa\u00fc|wxyz"),
    Russian("Russian", "russ", "ru", "Русский",
            ".-*?|\u0430\u0431\u0432\u0433|\u0434\u0435\u0436\u0437|\u0438\u0439\u043a\u043b|\u043c\u043d\u043e\u043f|\u0440\u0441\u0442\u0443|\u0444\u0445\u0446\u0447|\u0448\u0449\u044a\u044b|\u044c\u044d\u044e\u044f"),
    Italian("Italian", "ital", "it", "Italiano",
            ".-*?|abc\u00e0|def\u00e8\u00e9|ghi\u00ec\u00ed\u00ef|jkl|mno\u00f2\u00f3|pqrs|tuv\u00f9\u00fa|wxyz"),
    Dutch("Dutch","dutc", "nl", "",
            ".-*?|abc\u00e0\u00e1\u00e2\u00e4|def\u00e8\u00e9\u00ea\u00eb|ghi\u00ec\u00ed\u00ef\u00ee|jkl\u00f2\u00f3\u00f4\u00f6|mno|pqrs|tuv\u00f9\u00fa\u00fb\u00fc|wxyz"),
    Japanese("Japanese", "japa", "ja", "", null),
    Croatian("Croatian", "croa", "hr", "", ".-*?|abc\u010d\u0107|def\u0111|ghi|jkl|mno|pqrs\u0161|tuv|wxyz\u017e"),
    Czech("Czech", "czec", "cs", "Cestina",
            ".-*?|abc\u00e1\u010d|def\u010f\u00e9\u011b|ghi\u00ed|jkl|mno\u0148\u00f3|pqrs\u0159\u0161|tuv\u0165\u00fa\u016f|wxyz\u00fd\u017e"),
    Estonian("Estonian", "esto", "et", "", ".-*?|abc\u00e4|def|ghi|jkl|mno\u00f5\u00f6|pqrs\u0161|tuv\u00fc|wxyz\u017e"),
    Greek("Greek", "gree", "el", "",
            ".-*?|\u03b1\u03b2\u03b3|\u03b4\u03b5\u03b6|\u03b7\u03b8\u03b9|\u03ba\u03bb\u03bc|\u03bd\u03be\u03bf|\u03c0\u03c1\u03c3\u03c2|\u03c4\u03c5\u03c6|\u03c7\u03c8\u03c9"),
    Hungarian("Hungarian", "hung", "hu", "",
            ".-*?|abc\u00e1|def\u00e9|ghi\u00ed|jkl|mno\u00f3\u00f6\u0151|pqrs|tuv\u00fa\u00fc\u0171|wxyz"),
    Latin("Latin", "lati", "la", "", ".,-|abc|def|ghi|jkl|mno|pqrs|tuv|wxyz"),
    Lithuanian("Lithuanian", "lith", "lt", "",
            ".-*?|abc\u0105\u00e7|def\u0119\u0117|ghi\u012f|jkl|mno|pqrs\u0161|tuv\u0173\u016b|wxyz\u017e"),
    Polish("Polish", "poli", "pl", "Polski", ".-*?|aabcc|deef|ghi|jkll|mnnoo|pqrss|tuv|wxyzzz"),
    Portuguese("Portuguese", "port", "pt", "",
            ".-*?|abc\u00e0\u00e1\u00e2\u00e3\u00e7|def\u00e9\u00ea|ghi\u00ed|jkl|mno\u00f3\u00f4\u00f5|pqrs|tuv\u00fa\u00fc|wxyz"),
    Romanian("Romanian", "roma", "ro", "", ".-*?|abc\u0103\u00e2|def|ghi\u00ee|jkl|mno|pqrs\u015f\u0163|tuv|wxyz"),
    Serbian("Serbian", "serb", "sr", "", null),
    Slovenian("Slovenian", "slvn", "sl", "", ".-*?|abc\u0107\u010d|def\u0111|ghi|jkl|mno|pqrs\u0161|tuv|wxyz\u017e"),
    Swedish("Swedish", "swed", "sv", "", ".-*?|abc\u00e4\u00e5|def|ghi|jkl|mno\u00f6|pqrs|tuv|wxyz"),
    Turkish("Turkish", "turk", "tr", "", ".-*?|abcc|def|gghi|jkl|mnoo|pqrss|tuuv|wxyz"),
    Ukrainian("Ukrainian", "ukra", "uk", "",
            ".-*?|\u0430\u0431\u0432\u0433\u0491|\u0434\u0435\u0454\u0436|\u0437\u0438\u0456\u0457|\u0439\u043a\u043b\u043c|\u043d\u043e\u043f\u0440|\u0441\u0442\u0443\u0444|\u0445\u0446\u0447\u0448|\u0449\u044e\u044f\u044c"),
    Bulgarian("Bulgarian", "bulg", "bg", "",
            ".-*?|\u0430\u0431\u0432\u0433|\u0434\u0435\u0436\u0437|\u0438\u0439\u043a\u043b|\u043c\u043d\u043e\u043f|\u0440\u0441\u0442\u0443|\u0444\u0445\u0446\u0447|\u0448\u0449\u044a\u044b|\u044c\u044d\u044e\u044f"),
    Danish("Danish", "dani", "da", "", ".-*?|abc\u00e5\u00e6|def|ghi|jkl|mno\u00f8|pqrs|tuv|wxyz"),
    Norwegian("Norwegian", "norw", "no", "", null),
    Catalan("Catalan", "ctln", "ca", "",
            ".-*?|abc\u00e1|def\u00e9|ghi\u00ed|jkl|mno\u00f1\u00f3|pqrs|tuv\u00fa\u00fc|wxyz"),
    Hebrew("Hebrew", "hebr", "he", "",
            ".-*?|\u05d3\u05d4\u05d5|\u05d0\u05d1\u05d2|\u05de\u05e0\u05dd\u05df|\u05d9\u05db\u05dc\u05da|\u05d6\u05d7\u05d8|\u05e8\u05e9\u05ea|\u05e6\u05e7\u05e5|\u05e1\u05e2\u05e4\u05e3"),
    Arabic("Arabic", "arab", "ar", "",
            ".-*?|\u062b\u0629\u062a\u0628|\u0621\u0626\u0624\u0649\u0622\u0625\u0623\u0627|\u0636\u0635\u0634\u0633|\u0632\u0631\u0630\u062f|\u062e\u062d\u062c|\u0649\u0648\u0647\u0646|\u0645\u0644\u0643\u0642\u0641|\u063a\u0639\u0638\u0637"),
    Chinese("Chinese", "chin", "zh", "", null),
    Latvian("Latvian", "latv", "lv", "",
            ".-*?|abc\u0101\u010d|def\u0113|ghi\u0123\u012b|jkl\u0137\u013c|mno\u0146|pqrs\u0161|tuv\u016b|wxyz\u017e"),
    Slovak("Slovak", "slov", "sk", "", null),
    Uzbek("Uzbek", "uzbe", "uz", "", null),
    Finnish("Finnish", "finn", "fi", "", null);

    /**
     * Big-endian packing of the four chars of fourLetterCode, computed in the constructor.
     */
    private int packedCode;
    private String englishName;
    private String fourLetterCode;    
    private String isoCode;
    private String nativeName;
    // буквы телефонной клавиатуры, группы разделены '|'
    private String keypadLetters;
    
    /**
     * Matches on the packed int; an int with no matching language returns English, never null.
     */
    public static Language fromPackedCode(int aBitCode) {
        for (Language language: Language.values()) {
            if (language.packedCode == aBitCode) {
                return language;
            }
        }
        // TODO: исключение или вернуть дефолтный язык
        return English;
    }
    
    /**
     * equals is called on the argument, so a null code throws NullPointerException; the match is
     * case-sensitive, so "DE" does not find German and yields English.
     */
    public static Language fromIsoCode(String aIsoCode) {
        for (Language language: Language.values()) {
            if (aIsoCode.equals(language.isoCode)) {
                return language;
            }
        }
        // TODO: исключение или вернуть дефолтный язык
        return English;
    }
    
    /**
     * Same scan and English fallback as fromIsoCode, matched on the English name; a null name
     * throws NullPointerException.
     */
    public static Language fromEnglishName(String aEnglishName) {
        for (Language language: Language.values()) {
            if (aEnglishName.equals(language.englishName)) {
                return language;
            }
        }
        // TODO: исключение или вернуть дефолтный язык
        return English;
    }
    
    /**
     * Same scan and English fallback, matched on the four-letter code; a null code throws
     * NullPointerException.
     */
    public static Language fromFourLetterCode(String aFourLetterCode) {
        for (Language language: Language.values()) {
            if (aFourLetterCode.equals(language.fourLetterCode)) {
                return language;
            }
        }
        // TODO: исключение или вернуть дефолтный язык
        return English;
    }

    /**
     * Upper-cases only the first of the first two ISO characters: "de" gives "De"; an ISO code
     * shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public final String getShortLabel() {
        return "" + Character.toUpperCase(isoCode.charAt(0)) + isoCode.charAt(1);
    }

    private Language(String aEnglishName, String aFourLetterCode, String aIsoCode, String aNativeName, String aKeypadLetters) {
        char[] arr = new char[4];
        // getChars throws StringIndexOutOfBoundsException for codes shorter than four chars, so
        // every constant needs at least four; characters past the fourth are ignored.
        aFourLetterCode.getChars(0, 4, arr, 0);
        // The first char lands in the top byte: "engl" is 0x65, 0x6E, 0x67, 0x6C, giving
        // 0x656E676C.
        packedCode = arr[3] + (arr[2] << 8) + (arr[1] << 16) + (arr[0] << 24);

        this.englishName = aEnglishName;
        this.fourLetterCode = aFourLetterCode;
        this.isoCode = aIsoCode;
        this.nativeName = aNativeName;
        this.keypadLetters = aKeypadLetters;
    }
    
    public final String getIsoCode() {
        return isoCode;
    }
    
    public final String getFourLetterCode() {
        return fourLetterCode;
    }

    public final String getEnglishName() {
        return englishName;
    }

    public final int getPackedCode() {
        return packedCode;
    }
    
    /**
     * Returns one of four layout names, which KeyboardManager puts into its private IME option;
     * Russian, Ukrainian and Bulgarian share "cyrillic", the listed group gets "qwerty", and every
     * other constant, English and Japanese included, falls to "default", so the result is never
     * null.
     */
    public final String getKeyboardScript() {
        switch (this) {
            case Russian:
            case Ukrainian:
            case Bulgarian:
                return "cyrillic";
            case Greek:
                return "greek";
            case Croatian:
            case Czech:
            case Estonian:
            case Hungarian:
            case Lithuanian:
            case Polish:
            case Romanian:
            case Slovenian:
            case Turkish:
            case Slovak:
                return "qwerty";
            default:
                return "default";
        }
    }
}
