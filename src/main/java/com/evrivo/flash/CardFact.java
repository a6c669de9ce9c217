package com.evrivo.flash;

import android.net.Uri;

/**
 * One flash card: its front and back sides and its priority (0 low, 1 normal, 2 high).
 */
public class CardFact {
	public final EntryItem front;
	public final EntryItem back;
	/**
	 * Same scale as the database's priority column.
	 */
	public final int priority;

	public CardFact(EntryItem front, EntryItem back, int priority) {
		this.front = front;
		this.back = back;
		this.priority = priority;
	}

	/**
	 * One side of a card: a text, or (text null) the dictionary entry its dict: URI names; a back side
	 * keeps the URI of the card's entry either way.
	 */
	public static class EntryItem {
		private final Uri uri;
		private final String text;

		public EntryItem(String text) {
			// A text side without a URI.
			this(null, text);
		}

		public EntryItem(Uri uri, String text) {
			this.uri = uri;
			this.text = text;
		}

		/**
		 * false means the side is shown from its entry URI.
		 */
		public final boolean isText() {
			return text != null;
		}

		public final Uri getUri() {
			return uri;
		}

		public final String getText() {
			return text;
		}
	}
}
