package com.Game._Android.tables;

/**
 * Implemented by TurnScene. No member is read through it, so it declares none.
 */
public interface TableIds {
}
