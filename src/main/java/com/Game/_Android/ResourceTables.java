package com.Game._Android;

import com.Game._Android.actors.ActorLogic;
import com.Game._Android.actors.ActorTables;
import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.SpawnManager;
import com.Game._Android.actors.SpriteSpawner;
import com.Game._Android.actors.SpritePool;
import com.Game._Android.actors.UnitBehavior;
import com.Game._Android.actors.UnitBehavior2;
import com.Game._Android.data.LevelPackageIds;
import com.Game._Android.data.SpriteLayoutRows;
import com.Game._Android.data.UnitStatsTable;
import com.Game._Android.data.UnitTable;

public final class ResourceTables implements LevelPackageIds, com.Game._Android.data.AnimationTables {
  static byte[] byteTable;
  static int[] intTable;
  static String[] stringTable;

  /**
   * Allocates the byte table and takes the shared int and string tables, then gives the actor
   * classes their tables and the quotas of the entity pools they allocate from.
   */
  public static void loadTables() {
    // Sized to 34 bytes and zero-filled; levelFlags and levelPackageNames are shared by reference,
    // so writes through these fields change the interface tables.
    byteTable = new byte[34];
    intTable = levelFlags;
    stringTable = levelPackageNames;

    // Record tables in the strides their readers use: 28 ints per hero, 10 per projectile kind
    // and 14 per trap type. Column 1 of a projectile record is the frame its animation starts on.
    HeroController.heroStats = UnitStatsTable.unitStatValues;
    SpawnManager.unitStats = UnitTable.unitValues2;
    SpawnManager.frameCounts = new int[SpawnManager.unitStats.length / 10];
    for (int kind = 0; kind < SpawnManager.frameCounts.length; kind++) {
      SpawnManager.frameCounts[kind] = SpawnManager.unitStats[kind * 10 + 1];
    }
    UnitBehavior2.unitStats = SpriteLayoutRows.layoutValues;
    // 57 ints per paparazzi type, 13 per type in each per-action table, 36 per skill.
    ActorLogic.typeStats = ActorTables.typeStatValues;
    ActorLogic.speeds = ActorTables.speedValues;
    ActorLogic.speedScales = ActorTables.speedScaleValues;
    ActorLogic.damages = ActorTables.damageValues;
    ActorLogic.deathReactions = ActorTables.deathReactionValues;
    ActorLogic.delays = ActorTables.delayValues;
    ActorLogic.altSpeeds = ActorTables.altSpeedValues;
    ActorLogic.altSpeedScales = ActorTables.altSpeedScaleValues;
    ActorLogic.altDamages = ActorTables.altDamageValues;
    ActorLogic.altDeathReactions = ActorTables.altDeathReactionValues;
    ActorLogic.altDelays = ActorTables.altDelayValues;
    ActorLogic.actionKinds = ActorTables.actionKindValues;
    ActorLogic.altActionKinds = ActorTables.altActionKindValues;
    ActorLogic.soundIds = ActorTables.soundIdValues;
    ActorLogic.altSoundIds = ActorTables.altSoundIdValues;
    UnitBehavior.unitData2 = ActorTables.skillValues;

    // The hero's three team slots start empty (-1); only the run state (2) picks its own
    // sequence, column 18 of the hero record, and a negative entry keeps the current one.
    HeroController.skillTypes = new int[] {-1, -1, -1};
    HeroController.stateAnims = new int[] {-1, -1, 18, -1, -1, 19};
    // Marker types 0 to 17 (the tutorial scripts' hints are 15-17); -1 leaves a marker without
    // an animation cell.
    SpriteSpawner.frameByType = new int[18];
    for (int type = 0; type < SpriteSpawner.frameByType.length; type++) {
      SpriteSpawner.frameByType[type] = -1;
    }

    // SlotManager's 632 entities: 0 hero, 2-151 enemies, 152-165 units, 166-205 skill units,
    // 206-311 markers, 312-511 projectiles, 512-611 traps, 612-631 shots. The quota of each pool
    // kind is the size of its range.
    SpritePool.countByKind = new int[8];
    SpritePool.limitByKind = new int[] {150, 14, 40, 1, 106, 200, 100, 20};
    SpritePool.activeHead = null;
    SpritePool.deferredHead = null;

    // Projectiles are indexed by lane (5 rows) and by their slot among the 200.
    SpawnManager.laneSlots = new GameObject[5][40];
    SpawnManager.laneCounts = new int[5];
    SpawnManager.cellOccupants = new GameObject[200];
  }

  /**
   * Release all resource table references to free memory.
   */
  public static void unloadTables() {
    byteTable = null;
    intTable = null;
    stringTable = null;
  }
}
