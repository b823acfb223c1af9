package com.Game._Android.data;

/**
 * Shared by the fixed-stride record tables (UnitStatsTable, ScriptTable21). Their values are all
 * literal, so nothing is declared here yet.
 */
public interface RecordTable {
}
