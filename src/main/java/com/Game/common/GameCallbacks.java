package com.Game.common;

/**
 * Implemented by the game classes. No member is read through it, so it declares none.
 */
public interface GameCallbacks {
}
