package com.evrivo.flash;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.evrivo.flash.CardFact.EntryItem;

import java.io.File;

/**
 * The flash-card database, shared with the flash-card app that writes it: the SQLite file
 * Evrivo/flashcards.db on shared external storage, table cards. Each card has a front text, the dict:
 * URI of its entry, a back text (null: the back is that entry's translation), the id of its dictionary,
 * a priority (0 low, 1 normal, 2 high) and the time in ms it is due for review (0: not scheduled). A card
 * is urgent once due.
 * Cards match a dictionary pair when their dictionary is either of the two ids.
 */
public class WrappersActionDB {
	/**
	 * IF NOT EXISTS keeps the cards already written by the other app when opening an existing
	 * file.
	 */
	private static final String SCHEMA = "CREATE TABLE IF NOT EXISTS cards (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " front TEXT NOT NULL, uri TEXT NOT NULL, back TEXT,"
			+ " dict_id INTEGER NOT NULL, priority INTEGER NOT NULL DEFAULT 1, due INTEGER NOT NULL DEFAULT 0)";
	private static final String PAIR = "dict_id IN (?, ?)";
	/**
	 * due > 0 leaves out unscheduled cards; due <= now takes the ones already due.
	 */
	private static final String URGENT = PAIR + " AND due > 0 AND due <= ?";
	private static final String PRIORITY = PAIR + " AND priority = ?";
	private static final String[] COLUMNS = { "front", "uri", "back", "priority" };

	private static SQLiteDatabase db;

	public static void init(Context context) {
		open(context);
	}

	/**
	 * Opens (or reopens) the database, creating the file and the table on first use.
	 */
	public static synchronized void open(Context context) {
		// Reopening closes the previous handle first.
		if (db != null)
			db.close();
		File file = new File(Environment.getExternalStorageDirectory(), "Evrivo/flashcards.db");
		// openOrCreateDatabase does not create missing folders.
		file.getParentFile().mkdirs();
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL(SCHEMA);
	}

	public static long getCardCount() {
		// Needs open to have run; only getCard checks for a missing database.
		return DatabaseUtils.queryNumEntries(db, "cards");
	}

	public static long countUrgentCards(int dictId, int pairedDictId) {
		// Uses the current time, so a count and a later getUrgentCard may see different cards.
		return DatabaseUtils.queryNumEntries(db, "cards", URGENT, args(dictId, pairedDictId, System.currentTimeMillis()));
	}

	public static CardFact getUrgentCard(int dictId, int pairedDictId) {
		return first(URGENT, args(dictId, pairedDictId, System.currentTimeMillis()));
	}

	public static long countHighPriorityCards(int dictId, int pairedDictId) {
		return DatabaseUtils.queryNumEntries(db, "cards", PRIORITY, args(dictId, pairedDictId, 2));
	}

	public static CardFact getHighPriorityCard(int dictId, int pairedDictId) {
		return first(PRIORITY, args(dictId, pairedDictId, 2));
	}

	public static long countNormalPriorityCards(int dictId, int pairedDictId) {
		return DatabaseUtils.queryNumEntries(db, "cards", PRIORITY, args(dictId, pairedDictId, 1));
	}

	public static CardFact getNormalPriorityCard(int dictId, int pairedDictId) {
		return first(PRIORITY, args(dictId, pairedDictId, 1));
	}

	public static long countLowPriorityCards(int dictId, int pairedDictId) {
		return DatabaseUtils.queryNumEntries(db, "cards", PRIORITY, args(dictId, pairedDictId, 0));
	}

	public static CardFact getLowPriorityCard(int dictId, int pairedDictId) {
		return first(PRIORITY, args(dictId, pairedDictId, 0));
	}

	/**
	 * The card of dictionary dictId whose front is word, or null (also while the database is not open).
	 */
	public static CardFact getCard(int dictId, String word) {
		// Looks in dictId alone, not the pair, and needs an exact front.
		return db == null ? null : first("dict_id = ? AND front = ?", new String[] { String.valueOf(dictId), word });
	}

	private static String[] args(int dictId, int pairedDictId, long value) {
		// Arguments bind as text; the INTEGER columns' affinity makes SQLite compare them as
		// numbers.
		return new String[] { String.valueOf(dictId), String.valueOf(pairedDictId), String.valueOf(value) };
	}

	/**
	 * The matching card due first (the one added first among equals), or null.
	 */
	private static CardFact first(String where, String[] args) {
		// Ordered by due, then by _id. In the priority queries, unscheduled cards (due 0)
		// therefore come before scheduled ones.
		Cursor c = db.query("cards", COLUMNS, where, args, null, null, "due, _id", "1");
		try {
			if (!c.moveToFirst())
				return null;
			// Column order follows COLUMNS. The front has no URI, and a null back text makes the
			// back an entry side.
			return new CardFact(new EntryItem(c.getString(0)), new EntryItem(Uri.parse(c.getString(1)), c.getString(2)),
					c.getInt(3));
		} finally {
			// The cursor is closed even when reading it throws.
			c.close();
		}
	}
}
