/*
 * Pairs a fixed key and text with two marks that screens change in place, and DataManager later
 * turns sets of these messages back into saved keys. Equality and hashing use the key alone, so a
 * HashSet or indexOf matches a message by key whatever its text or marks are. The Parcelable form
 * carries all four fields so a message can travel in an Intent or a Bundle.
 */
package com.solnovel.datamanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status message with its favourite and sent marks. Messages with the same key are equal.
 */
public class Message implements Parcelable {
	private final String key;
	private final String text;
	private boolean favourite;
	private boolean sent;

	public Message(String key, String text, boolean favourite, boolean sent) {
		this.key = key;
		this.text = text;
		this.favourite = favourite;
		this.sent = sent;
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return text;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	@Override
	public boolean equals(Object other) {
		// Text and marks are ignored here: new Message("Love:0", "", false, false) equals the
		// loaded Love:0 message, which is what lets callers look messages up by key.
		return other instanceof Message && key.equals(((Message) other).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order of the writes must match the order of the reads in createFromParcel: key,
		// text, favourite, sent.
		out.writeString(key);
		out.writeString(text);
		out.writeInt(favourite ? 1 : 0);
		out.writeInt(sent ? 1 : 0);
	}

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			// Java evaluates arguments from left to right, so the four reads follow the order of
			// writeToParcel; a stored 1 becomes true and a stored 0 becomes false.
			return new Message(in.readString(), in.readString(), in.readInt() == 1,
					in.readInt() == 1);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
