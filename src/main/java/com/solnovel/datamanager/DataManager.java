/*
 * Every public call parses the asset again and reads both preference sets afresh, so nothing is
 * cached and each call hands out new Message objects whose marks reflect only what was last saved.
 * The lists of categories, of one category and of marked messages all come from readCategories;
 * saveFavourites and saveSent each overwrite one preference set with the keys of the messages
 * given. A key is built from the category and the message's position in it, so reordering or
 * inserting lines in the asset moves saved marks onto different messages.
 */
package com.solnovel.datamanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the message categories from the asset messages.txt, where a line "[Name]" starts a
 * category and each further line is one of its messages, and keeps the keys of the favourite and
 * sent messages in the app's preferences. Every message read carries the saved marks of its key.
 */
public class DataManager {
	private static final String MESSAGES_ASSET = "messages.txt";
	private static final String PREFERENCES = "messages";
	private static final String FAVOURITES = "favourites";
	private static final String SENT = "sent";
	/**
	 * Created eagerly and shared by every screen; it holds only constants, so the shared data
	 * lives in the asset and the preferences, not in this object.
	 */
	private static final DataManager instance = new DataManager();

	private DataManager() {
	}

	public static DataManager getInstance() {
		return instance;
	}

	public List<String> getCategories(Context context) {
		// The order follows the asset, because readCategories fills a LinkedHashMap; the list is a
		// new copy on every call.
		return new ArrayList<String>(readCategories(context).keySet());
	}

	public List<Message> getMessages(Context context, String category) {
		// Gives null when no header in the asset names the category, since Map.get finds no entry;
		// otherwise the list is freshly parsed and not shared with other callers.
		return readCategories(context).get(category);
	}

	public List<Message> getFavourites(Context context) {
		return getMarked(context, true);
	}

	public List<Message> getSent(Context context) {
		return getMarked(context, false);
	}

	// Favourite or sent messages in the order of the shipped data.
	private List<Message> getMarked(Context context, boolean favourite) {
		List<Message> marked = new ArrayList<Message>();
		// Walks the categories and then their messages in asset order, so for example Love:0
		// always comes before Love:2, which comes before any Funny key if Love is listed first.
		for (List<Message> messages : readCategories(context).values())
			for (Message message : messages)
				if (favourite ? message.isFavourite() : message.isSent())
					marked.add(message);
		return marked;
	}

	public void saveFavourites(Context context, Set<Message> favourites) {
		saveKeys(context, FAVOURITES, favourites);
	}

	public void saveSent(Context context, Set<Message> sent) {
		saveKeys(context, SENT, sent);
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private void saveKeys(Context context, String name, Set<Message> messages) {
		// Only the keys are stored, so the marks held on the Message objects passed in are ignored
		// and membership of the set alone counts; {Love:0, Funny:2} stores exactly those two
		// strings.
		Set<String> keys = new HashSet<String>();
		for (Message message : messages)
			keys.add(message.getKey());
		// putStringSet replaces the whole set under that name, so a message left out of the set
		// loses its mark; apply writes to disk later, but the next read through the same
		// preferences already sees the new set.
		preferences(context).edit().putStringSet(name, keys).apply();
	}

	// The key of a message is its category and its place there, e.g. "Love:0".
	private Map<String, List<Message>> readCategories(Context context) {
		Map<String, List<Message>> categories = new LinkedHashMap<String, List<Message>>();
		// Defaults to an empty set when nothing has been saved yet, so the contains checks below
		// need no null handling.
		Set<String> favourites = preferences(context).getStringSet(FAVOURITES, new HashSet<String>());
		Set<String> sent = preferences(context).getStringSet(SENT, new HashSet<String>());
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(MESSAGES_ASSET), "UTF-8"))) {
			// Both stay null until the first header, so message lines above any header are skipped
			// by the messages != null check.
			String category = null;
			List<Message> messages = null;
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Trimming lets indented headers and messages count, and turns whitespace-only
				// lines into empty ones, which are skipped.
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					// "[Love]" gives "Love". A second header with the same name puts a new list
					// under that name, and the LinkedHashMap keeps its first position; numbering
					// starts again at 0.
					category = line.substring(1, line.length() - 1);
					messages = new ArrayList<Message>();
					categories.put(category, messages);
				} else if (!line.isEmpty() && messages != null) {
					// The index is the number of messages already in the list, so the third
					// message under [Love] gets "Love:2".
					String key = category + ":" + messages.size();
					messages.add(new Message(key, line, favourites.contains(key), sent.contains(key)));
				}
			}
		} catch (IOException e) {
			// On a read failure the categories parsed so far are returned, which is an empty map
			// if the asset could not be opened.
			e.printStackTrace();
		}
		return categories;
	}
}
