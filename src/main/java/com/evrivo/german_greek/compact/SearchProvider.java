/*
 * Content provider that answers system search-suggestion queries from the dictionary bundle.
 * onCreate, and any query made while not ready, loads the bundle through StartThread with the text
 * translator as its listener; ready records whether a bundle was obtained. A suggestion query
 * takes the last path segment in lower case, prefix-searches the default dictionary and its
 * reverse, and fills a MatrixCursor with at most 20 rows per direction. Each row carries the word
 * with its dictionary name, the rendered translation, the URI-encoded word as intent data, and the
 * dictionary index. Shortcut refresh yields null, and insert, update and delete change nothing.
 */
package com.evrivo.german_greek.compact;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.SpannableStringBuilder;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldStr;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.flash.TranslatorToText;

public class SearchProvider extends ContentProvider {

	/**
	 * URIs with any other authority match nothing, so getType and query throw
	 * IllegalArgumentException for them.
	 */
	public static String authority = "com.evrivo.german_greek.compact";

	private static final int SEARCH_SUGGEST = 0;
	private static final int SHORTCUT_REFRESH = 1;

	private static final UriMatcher URI_MATCHER;
	/**
	 * The order must match the row arrays built in appendRow: id, display text, second line,
	 * intent data, intent data id.
	 */
	private static final String[] SUGGEST_COLUMNS = new String[] {
			"_id", "suggest_text_1", "suggest_text_2", "suggest_intent_data",
			"suggest_intent_data_id" };
	private Dictionary dictionary;
	TranslatorToText translator;
	/**
	 * Stays false until a bundle has been loaded, so every query retries initialize until one
	 * loads.
	 */
	boolean ready;
	Bundle bundle;

	static {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Both the bare path and the path with one more segment map to the same code; the extra
		// segment carries the typed text.
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY,
				SEARCH_SUGGEST);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
				SEARCH_SUGGEST);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT,
				SHORTCUT_REFRESH);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*",
				SHORTCUT_REFRESH);
		URI_MATCHER = matcher;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case SEARCH_SUGGEST:
			return "vnd.android.cursor.dir/vnd.android.search.suggest";
		case SHORTCUT_REFRESH:
			return "vnd.android.cursor.item/vnd.android.search.suggest";
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		initialize();
		return true;
	}

	private void initialize() {
		translator = TranslatorToText.getInstance(getContext(), 50);
		// The same translator object is given three times, once for each listener slot.
		sldTranslatorListener[] listeners = {translator, translator, translator};
		// ClientState is initialized from preferences only if this process has not done it yet.
		if(!ClientState.isInitialized())
		{			
			ClientState.initialize(Start.getPrefs(getContext()));
		}		
		StartThread startRequest = new StartThread(getContext(), listeners);
		startRequest.load();
		bundle = startRequest.getBundle();
		ready = bundle != null;				
		
		if (ready) {
			// Suggestions are looked up only in the default dictionary and, from query, its
			// reverse.
			dictionary = bundle.getDefaultDictionary();
		}
	}

	/**
	 * Synchronized on the class, so every provider instance takes the same lock that guards the
	 * shared translation text.
	 */
	private static synchronized void appendRow(MatrixCursor cursor, Dictionary indexDict,
			Dictionary foundDict, int index, int dictIndex)
			throws sldExceptionInternal, sldExceptionResource {
		String word = foundDict.getWord(index);
		// The word found by the search is looked up again in the indexed dictionary, so the
		// translation comes from that dictionary's entry.
		int entryId = indexDict.getWordIndex(word);
		// The translation is rendered into shared static text, so the following line must read it
		// before another translate runs; appendRow is synchronized for concurrent queries.
		indexDict.translate(entryId);
		SpannableStringBuilder translation = TranslatorToText.getSpannedText();
		// The row id is the word's position in the search result as a string, and dictIndex fills
		// the last column.
		cursor.addRow(new Object[] { String.valueOf(index),
				word + " (" + indexDict.getInfo().getName() + ")", translation, Uri.encode(word),
				dictIndex });
	}

	private static void addMatches(String searchTerm, MatrixCursor cursor,
			Dictionary dictionary) {

		int dictIndex = dictionary.index;
		try {
			searchTerm = searchTerm.replace("-", " "); //"tag-bag" to "tag bag"
			// The term followed by "*" is passed to search, and the result is capped at 20 words.
			Dictionary foundDict = dictionary.search(searchTerm + "*");
			int count = foundDict.getWordCount();
			count = (count > 20) ? 20 : count;
			if (count > 0) {
				appendRow(cursor, dictionary, foundDict, 0, dictIndex);
				// Both strings get a trailing '\0' and are compared as zero-terminated char
				// arrays; for the term "haus", a first match "haus" yields one row, while a first
				// match "hausarzt" yields up to 20.
				char[] firstWordChars = (foundDict.getWord(0) + "\0").toCharArray();
				
				char[] termChars = (searchTerm + "\0").toCharArray();
				
				// further matches are listed only if the first one is not the exact term
				if (sldStr.strWCmp(firstWordChars, termChars) != 0){										
					for (int i = 1; i < count; ++i) {
						appendRow(cursor, dictionary, foundDict, i, dictIndex);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		if (!ready) {
			initialize();
		}
		
		switch (URI_MATCHER.match(uri)) {
		case SEARCH_SUGGEST:
			String rawQuery = null;
			// For ".../search_suggest_query/haus" there are two segments and "haus" is the term;
			// with a single segment the cursor stays empty.
			if (uri.getPathSegments().size() > 1) {
				rawQuery = uri.getLastPathSegment().toLowerCase();
			}
			cursor = new MatrixCursor(SUGGEST_COLUMNS);
			// If initialization still failed, the query returns an empty cursor instead of null.
			if (ready) {
				if (rawQuery == null) {
					break;
				}
				addMatches(rawQuery, (MatrixCursor) cursor, dictionary);
				if (dictionary.hasReverse()) {
					addMatches(rawQuery, (MatrixCursor) cursor,
							dictionary.getReverse());
				}
			}
			break;
		case SHORTCUT_REFRESH:
			if (uri.getPathSegments().size() > 1) {
				uri.getLastPathSegment();
			}
			cursor = null;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
			
}
