package com.Game._Android.tables;

/**
 * Implemented by every data table and by GameEngine, InputHandler and SaveMarker. No member is
 * read through it, and the spawn-row names live in data.SpriteTables alone, so nothing is
 * declared here.
 */
public interface DeviceTables {
}
