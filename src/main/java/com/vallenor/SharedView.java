/*
 * Marker interface that only inherits the shared font tables from Constants.
 */
package com.vallenor;

public interface SharedView extends Constants {
}
