/*
 * Holds a named zone's rooms in a ConcurrentHashMap keyed by room id, looked up by id or by name.
 */
package it.ixnetec.smartfoxclient.data;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Zone {

	private String name;

	private Map<Integer, Room> roomList;

	public Zone(String name) {
		this.name = name;
		this.roomList = new ConcurrentHashMap<Integer, Room>();
	}

	public Room getRoom(int id) {
		return roomList.get(Integer.valueOf(id));
	}

	/**
	 * Linear scan that returns the first room whose name equals roomName; the found flag is needed
	 * because foundRoom still holds the last room checked when none matches.
	 */
	public Room getRoomByName(String roomName) {
		Room foundRoom = null;
		boolean found = false;
		Iterator<Integer> keys = roomList.keySet().iterator();
		while (keys.hasNext()) {
			int key = keys.next();
			foundRoom = roomList.get(key);
			if (foundRoom.getName().equals(roomName)) {
				found = true;
				break;
			}
		}

		return (found) ? foundRoom : null;
	}
}
