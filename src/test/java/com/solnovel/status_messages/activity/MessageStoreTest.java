/*
 * Seeds saved marks through DataManager, runs one MessageStore session on lists read back from it,
 * then saves and checks which keys each preference set holds. save() seeds both the preferences
 * and the store's lists, the way CategoryActivity.onCreate does. find() locates a message by key
 * through Message.equals.
 */
package com.solnovel.status_messages.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solnovel.datamanager.DataManager;
import com.solnovel.datamanager.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** How a finished session is merged into the saved favourites and sent messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
	Context context = RuntimeEnvironment.getApplication();
	DataManager dataManager = DataManager.getInstance();
	MessageStore store = MessageStore.getInstance();

	/**
	 * The arguments are space-separated keys such as "Love:0 Funny:0"; reading them back through
	 * getFavourites gives the asset's messages with their real texts.
	 */
	void save(String favourites, String sent) {
		dataManager.saveFavourites(context, messages(favourites));
		dataManager.saveSent(context, messages(sent));
		store.setFavourites(dataManager.getFavourites(context));
		store.setSent(dataManager.getSent(context));
	}

	Set<Message> messages(String keys) {
		Set<Message> messages = new HashSet<Message>();
		for (String key : keys.split(" "))
			messages.add(new Message(key, "", false, false));
		return messages;
	}

	static Set<String> keys(List<Message> messages) {
		return new HashSet<String>(AppScreensTest.keys(messages));
	}

	static Message find(List<Message> messages, String key) {
		// indexOf matches by key; an unknown key gives -1, and get then throws
		// IndexOutOfBoundsException.
		return messages.get(messages.indexOf(new Message(key, "", false, false)));
	}

	@Before
	public void resetSession() {
		store.startSession(context, "", "", new ArrayList<Message>(), false, false);
	}

	@Test
	public void categorySessionReplacesTheSavedMarksOfItsOwnMessagesOnly() {
		// Traced through: favourites go from Love:0 and Funny:0 to Funny:0 and Love:1, and sent
		// gains Love:2 while Funny:1 and Love:0 stay; Funny keys are untouched by a Love session.
		save("Love:0 Funny:0", "Funny:1 Love:0");
		List<Message> love = dataManager.getMessages(context, "Love");
		store.startSession(context, "Love", "", love, false, false);
		find(love, "Love:0").setFavourite(false);
		find(love, "Love:1").setFavourite(true);
		find(love, "Love:2").setSent(true);
		store.save(context);
		assertEquals(new HashSet<String>(Arrays.asList("Funny:0", "Love:1")),
				keys(dataManager.getFavourites(context)));
		assertEquals(new HashSet<String>(Arrays.asList("Funny:1", "Love:0", "Love:2")),
				keys(dataManager.getSent(context)));
	}

	@Test
	public void favouritesAndSentSessionsKeepTheMarksOfTheOtherList() {
		save("Love:0 Love:1", "Love:0 Funny:2");
		List<Message> favourites = dataManager.getFavourites(context);
		// Dropping Love:1 from the Favourites session unmarks it, while the sent keys Love:0 and
		// Funny:2 are left as they were.
		store.startSession(context, "Favourites", "", favourites, true, false);
		favourites.remove(find(favourites, "Love:1"));
		store.save(context);
		assertEquals(new HashSet<String>(Arrays.asList("Love:0")), keys(dataManager.getFavourites(context)));
		assertEquals(new HashSet<String>(Arrays.asList("Love:0", "Funny:2")), keys(dataManager.getSent(context)));

		List<Message> sent = dataManager.getSent(context);
		// A Sent session that drops Funny:2 rewrites only the sent keys, and Love:0 stays a
		// favourite.
		store.startSession(context, "Sent", "", sent, false, true);
		sent.remove(find(sent, "Funny:2"));
		store.save(context);
		assertEquals(new HashSet<String>(Arrays.asList("Love:0")), keys(dataManager.getSent(context)));
		assertEquals(new HashSet<String>(Arrays.asList("Love:0")), keys(dataManager.getFavourites(context)));
	}
}
