package com.evrivo.german_greek.compact;

/**
 * Maps Language ordinals to dense case numbers, so a switch over Language does not depend on
 * ordinal order.
 */
final class LanguageSwitchMap {
	// Maps Language ordinals to case indices for switches over Language
	static final int[] $SwitchMap$com$evrivo$german_greek$compact$Language = new int[Language.values().length];

	static {
		// Each entry has its own guard, so a missing constant leaves only that slot at 0 and the
		// rest still load.
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Russian.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Ukrainian.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Bulgarian.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Greek.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Croatian.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Czech.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Estonian.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Hungarian.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Lithuanian.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Polish.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Romanian.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Slovenian.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Turkish.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$evrivo$german_greek$compact$Language[Language.Slovak.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
	}
}
