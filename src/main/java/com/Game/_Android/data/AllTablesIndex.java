/*
 * Gathers many separately declared int tables into one int[][] so that code can fetch a table by a
 * numeric slot instead of by its field name. The interface inherits every table interface, which
 * lets each initializer entry name its source as AllTablesIndex.field. allTableRefs stores
 * references to those same arrays, not copies, so a write through a slot changes the original
 * table as well. Slot numbers follow the order of the initializer: tableValuesA from TableA is
 * slot 0 and the list has 87 entries, so inserting, removing or moving one entry shifts every
 * later slot.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * A name reached through AllTablesIndex is looked up in all of these superinterfaces. A field
 * inherited along several paths, such as through the repeated DeviceTables, counts as one field
 * and is not ambiguous. If two different interfaces here declare the same field name, using that
 * name through AllTablesIndex fails to compile, and the entry must instead be qualified with its
 * own interface name. Dropping a superinterface that supplies a listed field also stops
 * allTableRefs from compiling.
 */
public interface AllTablesIndex extends TableA, StageTable, ItemTable2, EnemyTable2, 
SpawnDataTable, WaveDataTable, LevelTableA, LevelTableB, ValuesTable, LevelTableC,
LevelTableOne, LevelTableTwo, LevelTableThree, LevelTableFour, LevelTableFive, LevelTableSix, LevelTableSeven, LevelTable,
UnitTable2, SkillTable,
ItemTable3, StageData, StageBonusData, StageWaveData, StageTableA2, StageTableB2, 
SkillDataTable, StageTableC2, UnitStatsTable2, TowerStatsTable, HeroStatsTable, BossStatsTable, EnemyStatsTable, WaveTable2, CampaignStatsTable,
BuildingConfigTable, UnitConfigTable, ResearchConfigTable, SpellConfigTable, OpcodeTable, OpcodeTable2, GameDataTable, GameDataTableAlt,
SpawnConfigTable, SpawnTableOne, SpawnTableTwo, SpawnTableThree, SpawnTableFour, SpawnTableFive, SpawnTableSix, SpawnTableSeven, StageDataOne, StageDataTwo, StageDataThree, StageDataFour,
WaveTable3, StageTable2, SpawnTable, ScriptTableA, ScriptTableB, SkillTable2,
ValuesTableThree, ValuesTableTwo, SkillDataTable2, ExtraValuesTable, ExtraDataTable, ItemTable4, ShopTable2, AuxValuesTable, ShopDataTable, AuxDataTable, QuestTable, SupplementTable, TradeTable, GuildTable,
BattleTable, StageWaveTable78, StageWaveTable7, StageWaveTable79, StageWaveTable80, WaveDataTable2, StageWaveTable82, StageWaveTable83, StageWaveTable84, StageWaveTable85, StageWaveTable86, EventDataTable,
DeviceTables {
	// slot i holds the level map whose header id (value 0) is i; entries is named through SpawnTable,
	// because SkillDataTable and ShopDataTable declare entries as well
	public static final int[][] allTableRefs = { AllTablesIndex.tableValuesA, AllTablesIndex.levelDataTwo, AllTablesIndex.entries6,
		AllTablesIndex.values9, AllTablesIndex.spawnData8, AllTablesIndex.waveData10,
		AllTablesIndex.itemData, AllTablesIndex.waveData8, AllTablesIndex.values, AllTablesIndex.stageSettings,
		AllTablesIndex.itemValues, AllTablesIndex.enemyValues, AllTablesIndex.levelThreeValues, AllTablesIndex.levelFourValues,
		AllTablesIndex.stageEntries3, AllTablesIndex.stageEntries2,
		AllTablesIndex.levelSevenValues, AllTablesIndex.stageEntries, AllTablesIndex.levelDataOne, AllTablesIndex.levelDataThree,
		AllTablesIndex.levelDataFour, AllTablesIndex.levelDataFive, AllTablesIndex.levelDataSix, AllTablesIndex.levelDataSeven,
		AllTablesIndex.levelData, AllTablesIndex.unitData, AllTablesIndex.skillData2, AllTablesIndex.itemData2,
		AllTablesIndex.entries7, AllTablesIndex.entries5,
		
		AllTablesIndex.stageRecords, AllTablesIndex.bossStats, AllTablesIndex.stageRecordsShort,
		AllTablesIndex.values14, AllTablesIndex.values13, AllTablesIndex.values12, AllTablesIndex.values11, 
		AllTablesIndex.values10, AllTablesIndex.spellConfig, AllTablesIndex.values8,
		
		AllTablesIndex.opcodeValues, AllTablesIndex.gameData, AllTablesIndex.gameDataAlt, AllTablesIndex.spawnTableValues, 
		AllTablesIndex.values7, AllTablesIndex.values6, AllTablesIndex.values5, AllTablesIndex.values4,
		AllTablesIndex.spawnFiveValues, AllTablesIndex.spawnData7, AllTablesIndex.spawnData6, AllTablesIndex.spawnData5,
		AllTablesIndex.spawnData4, AllTablesIndex.spawnData3, AllTablesIndex.spawnData2, AllTablesIndex.entries4, AllTablesIndex.entries3, 
		AllTablesIndex.entries2, SpawnTable.entries, AllTablesIndex.stageData,
		
		AllTablesIndex.spawnData, AllTablesIndex.values3, AllTablesIndex.values2, AllTablesIndex.skillData, AllTablesIndex.extraValues,
		AllTablesIndex.extraData, AllTablesIndex.itemValues4, AllTablesIndex.shopValues2, AllTablesIndex.auxValues, AllTablesIndex.shopData,
		AllTablesIndex.auxData, AllTablesIndex.questValues, AllTablesIndex.supplementValues, AllTablesIndex.questData, AllTablesIndex.guildValues,
		AllTablesIndex.tradeData, 
		AllTablesIndex.guildData, AllTablesIndex.battleData, AllTablesIndex.waveData9, AllTablesIndex.waveData7, AllTablesIndex.waveData6,
		AllTablesIndex.stageWaveValues, AllTablesIndex.waveData5, AllTablesIndex.waveData4, AllTablesIndex.waveData3,
		AllTablesIndex.waveData2, AllTablesIndex.waveData
	};
}
