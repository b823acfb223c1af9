/*
 * Wraps a map that keeps keys in the order they were first put. Putting a key again replaces its
 * value. The typed getters cast whatever is stored, so asking for the wrong type throws
 * ClassCastException, and a missing key gives null.
 */
package it.ixnetec.smartfoxclient.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A SmartFox data object: named values (Boolean, Number, String, null or a nested SFSObject),
 * kept in the order they were put.
 */
public class SFSObject {

	private Map<String, Object> map = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		map.put(key, value);
	}

	public Object get(String key) {
		return map.get(key);
	}

	public String getString(String key) {
		Object value = map.get(key);
		// Any stored value turns into text this way, so numbers and booleans also read as strings.
		return value != null ? value.toString() : null;
	}

	public Number getNumber(String key) {
		return (Number) map.get(key);
	}

	public Boolean getBool(String key) {
		return (Boolean) map.get(key);
	}

	public SFSObject getObj(String key) {
		return (SFSObject) map.get(key);
	}

	/**
	 * The returned set is the map's live key view.
	 */
	public Set<String> keys() {
		return map.keySet();
	}

	public int size() {
		return map.size();
	}
}
