package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/*
 * Combines the table interfaces.
 */
public interface ScriptTable21 extends RecordTable, LevelTable, SpriteLayoutRows, TileMaskTable, ScriptRegistry,
                                SpriteTables, UnitTable, UnitStatsTable, AllTablesIndex, DeviceTables {}
