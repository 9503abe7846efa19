/*
 * Holds one process-wide browsing session: the message list, its title, whether it is a favourites
 * or sent listing, and an ads flag. startSession replaces the list and flags, and the activities
 * read and edit that same list. save merges the session's favourite and sent marks into the stored
 * favourites and sent lists, writes both through DataManager, and clears the session.
 * setFavourites and setSent must be called before save, since the merges and the writes use those
 * lists.
 */
package com.solnovel.status_messages.activity;

import android.content.Context;

import com.solnovel.datamanager.DataManager;
import com.solnovel.datamanager.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MessageStore {
	
	private List<Message> favourites,sent;
	private List<Message> messages = new ArrayList<Message>();
	private boolean replaceFavourites,replaceSent;
	private boolean adsEnabled;
	private String title;
	static final MessageStore instance = new MessageStore();

	
	private MessageStore(){		
	}
	
	// persists favourites and sent messages, then resets the session
	private void saveMessages(Context context){
		// An empty session with neither replace flag writes nothing; a replace session writes even
		// when empty, so removing every message clears the stored list.
		if(messages.size()>0 || replaceFavourites || replaceSent){
			if(replaceFavourites)
				favourites = new ArrayList<Message>(messages);
			else
				mergeFavourites();		
			if(replaceSent)
				sent = new ArrayList<Message>(messages);
			else
				mergeSent();
	        // Converting to HashSet drops duplicates by Message equality before saving.
	        DataManager.getInstance().saveFavourites(context, new HashSet<Message>(favourites));
	        DataManager.getInstance().saveSent(context, new HashSet<Message>(sent));
			messages.clear();
		}
		messages.clear();
		replaceFavourites = false;
		title = "";
		replaceSent = false;
	}
	
	public static MessageStore getInstance(){
		return instance;
	}
	
	public String getTitle() {
		return title;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public boolean isReplaceFavourites() {
		return replaceFavourites;
	}
	

	public boolean isAdsEnabled() {
		return adsEnabled;
	}

	public boolean isReplaceSent() {
		return replaceSent;
	}

	/**
	 * Example: stored favourites A, B and session messages B, C with only C favourite; B is
	 * dropped from storage because it is a session key, then C is added, giving A, C.
	 */
	private void mergeFavourites(){
		// collect the keys of the current messages and those marked as favourite
		List<Message> currentFavourites = new ArrayList<Message>();
		Map<String, Message> keysInMessages = new HashMap<String, Message>();
		for(Message message : messages){
			if(!keysInMessages.containsKey(message.getKey()))
				keysInMessages.put(message.getKey(), message);
			if(message.isFavourite())
				currentFavourites.add(message);
		}
		
		// drop stored favourites that belong to the current messages
		for(ListIterator <Message> iterator = favourites.listIterator();iterator.hasNext();){
			if(keysInMessages.containsKey(iterator.next().getKey())){
				iterator.remove();
			}
		}
			
		// merge current favourites into the stored ones
		favourites.addAll(currentFavourites);
	}
	
	private void mergeSent(){
		// collect the keys of the current messages and those marked as sent
		List<Message> currentSent = new ArrayList<Message>();
		Map<String, Message> keysInMessages = new HashMap<String, Message>();
		for(Message message : messages){
			if(!keysInMessages.containsKey(message.getKey()))
				keysInMessages.put(message.getKey(), message);
			if(message.isSent())
				currentSent.add(message);
		}
		
		// drop stored sent messages that belong to the current messages
		for(ListIterator <Message> iterator = sent.listIterator();iterator.hasNext();){
			if(keysInMessages.containsKey(iterator.next().getKey())){
				iterator.remove();
			}
		}
			
		// merge current sent messages into the stored ones
		sent.addAll(currentSent);
	}
	
	public void save(Context context){
		saveMessages(context);
	}
	
	public void startSession(Context context,String header,String subheader,List<Message> messages, boolean favourite , boolean sent){
		// The caller's list is kept, not copied, so shuffling and later removals change it too.
		this.messages = messages;
		this.replaceFavourites = favourite;
		this.title = header.toUpperCase();
		this.replaceSent = sent;
		// Sent listings keep their given order; every other session is shuffled in place.
		if(!replaceSent)
			Collections.shuffle(this.messages);
	}

	public void setFavourites(List<Message> allFavourites) {
		this.favourites = allFavourites;
	}

	public void setSent(List<Message> allSent) {
		this.sent = allSent;
	}

	public void setAdsEnabled(boolean enabled) {
		this.adsEnabled=enabled;
	}

}
