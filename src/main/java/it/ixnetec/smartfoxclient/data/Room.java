/*
 * Holds a room's id and name, set once by the constructor and only read after that.
 */
package it.ixnetec.smartfoxclient.data;

/**
 * A room of a zone, known by its id and name.
 */
public class Room {

	private int id;

	private String name;

	public Room(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
