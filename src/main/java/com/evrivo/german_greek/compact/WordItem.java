package com.evrivo.german_greek.compact;

/**
 * One row of a word list or one looked-up word: its dictionary, its entry and the text it was found by.
 * index is the entry whose article is shown (-1: none); a list entry (one that only points to others)
 * keeps its position in listId and resolves through its references (ref).
 */
public class WordItem {
    final int dictId;
    int index;
    int listId = -1;
    int soundIndex = -1;
    String text;
    String query;
    private String displayText;
    int[] ref;
    private String anchor;
    boolean readOnly;
    /** A morphology row: the base form's entry shown for an inflected form. */
    boolean custom;
    boolean infoItem;
    Object flash;

    WordItem(int dictId, int index, String text) {
        this.dictId = dictId;
        this.index = index;
        // text and query start equal; the copy constructor then takes the query of its source.
        this.text = query = text;
    }

    /**
     * Copies every field but readOnly, which starts false. ref is the same array as item's, not a
     * copy.
     */
    WordItem(WordItem item) {
        this(item.dictId, item.index, item.text);
        listId = item.listId;
        soundIndex = item.soundIndex;
        query = item.query;
        displayText = item.displayText;
        ref = item.ref;
        anchor = item.anchor;
        custom = item.custom;
        infoItem = item.infoItem;
        flash = item.flash;
    }

    /**
     * getWordId, getIndex and getArticleId all return this index; -1 means no article is shown.
     */
    public final int getWordIndex() {
        return index;
    }

    public final int getWordId() {
        return getWordIndex();
    }

    public final int getIndex() {
        return getWordIndex();
    }

    public final int getArticleId() {
        return getWordIndex();
    }

    public final void setWordIndex(int index) {
        this.index = index;
    }

    public final int[] getWordRef() {
        return ref;
    }

    /**
     * The same array as getWordRef, not a copy.
     */
    public final int[] getReference() {
        return getWordRef();
    }

    public final void setWordRef(int[] ref) {
        this.ref = ref;
    }

    public final int getDictionaryId() {
        return dictId;
    }

    public final int getDictId() {
        return getDictionaryId();
    }

    public final String getText() {
        return text;
    }

    public final String getWord() {
        return getText();
    }

    /** The headword part of the text, before the first tab. */
    public final String getLabel() {
        // For example, "Haus\tn" gives "Haus"; a text without a tab is returned whole.
        int tab = text.indexOf('\t');
        return tab < 0 ? text : text.substring(0, tab);
    }

    public final String getQuery() {
        return query;
    }

    public final String getDisplayText() {
        // setDisplayText(null) brings back text as the shown string.
        return displayText != null ? displayText : text;
    }

    public final void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public final int getSoundIndex() {
        return soundIndex;
    }

    public final int getSoundId() {
        return getSoundIndex();
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final Object getFlash() {
        return flash;
    }

    public final boolean isCached() {
        // Each call looks the article up in the cache again.
        return ClientState.articleCache.getArticle(this) != null;
    }

    public final boolean isInfoItem() {
        return infoItem;
    }

    public final boolean hasAnchor() {
        return anchor != null;
    }

    public final String getAnchor() {
        return anchor;
    }

    public final void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public final int getListId() {
        return listId;
    }

    public final boolean isCustom() {
        return custom;
    }

    /** Service items show the headword part, as history rows do. */
    public final void prepare() {
        // Stored, so later changes to text do not change what is shown.
        displayText = getLabel();
    }
}
