package com.calnodor.marquee;

/**
 * Marker for the classes that draw through the marquee sprites.
 */
public interface Drawable2 {
}
