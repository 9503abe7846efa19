/*
 * Holds a public constant array of five integers.
 */
package com.solnovel.status_messages.activity;

public final class ResourceIds {

	public static final int[] ids = { 2130903328, 2130903588, 2130903623, 2130903624, 2130903705 };

}
