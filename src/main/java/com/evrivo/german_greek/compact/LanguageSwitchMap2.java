package com.evrivo.german_greek.compact;

/**
 * Maps Language ordinals to switch case numbers.
 */
final class LanguageSwitchMap2 {
    static final int[] languageCases = new int[Language.values().length];

    static {
        try {
            LanguageSwitchMap2.languageCases[Language.English.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            LanguageSwitchMap2.languageCases[Language.German.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            LanguageSwitchMap2.languageCases[Language.French.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            LanguageSwitchMap2.languageCases[Language.Spanish.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            LanguageSwitchMap2.languageCases[Language.Russian.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored) {
        }
    }

}
