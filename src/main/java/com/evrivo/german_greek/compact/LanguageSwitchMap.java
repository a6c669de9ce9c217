/*
 * Maps Language constants to small case numbers, one table for the keyboard-script switch and one
 * for a second switch. Each array is sized to the enum and filled in a static block; an unlisted
 * language keeps 0, which matches none of the numbers assigned here. Each assignment has its own
 * try, so a constant missing at run time raises NoSuchFieldError for that slot alone, leaving it 0
 * instead of failing class loading.
 */
package com.evrivo.german_greek.compact;

final class LanguageSwitchMap {
	// Case indices of the switch in Language.getKeyboardScript
	static final int[] keyboardScriptCases = new int[Language.values().length];

	static {
		try {
			// Numbers start at 1 so that 0 stays free for unlisted languages.
			keyboardScriptCases[Language.Russian.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Ukrainian.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Bulgarian.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Greek.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Croatian.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Czech.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Estonian.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Hungarian.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Lithuanian.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Polish.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Romanian.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Slovenian.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Turkish.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			keyboardScriptCases[Language.Slovak.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
	}

	// Case indices of a second switch over Language
	static final int[] languageCases = new int[Language.values().length];

	static {
		try {
			// Each table numbers its own switch: Russian is 1 in keyboardScriptCases but 5 here,
			// and German, absent from the first table, is 0 there.
			languageCases[Language.English.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			languageCases[Language.German.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			languageCases[Language.French.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			languageCases[Language.Spanish.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			languageCases[Language.Russian.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored) {
		}
	}
}
