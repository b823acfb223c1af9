package com.Game._Android.tables;

/**
 * Implemented by GameEngine. No member is read through it, so it declares none.
 */
public interface FlagTable {
}
