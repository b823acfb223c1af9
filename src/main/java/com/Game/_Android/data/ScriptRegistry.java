/*
 * Gathers int arrays from many table types into five two-dimensional groups, scriptsFirst through
 * scriptsFifth, so code can reach a table by group and index instead of by type. Each inner
 * element is the same array object its source table declares, so a group and its source read the
 * same ints. Position within a group is the lookup key: inserting, removing or reordering an entry
 * shifts every later index. Every EventTable array appears in exactly one group: 13 in
 * scriptsThird, 11 in scriptsFourth and 7 in scriptsFifth. Reading a group initializes the
 * interfaces whose fields it lists.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Entries mix fields named events, entries, values and stageValuesD, so nothing in the group
 * itself fixes one record layout; scriptsFirst[0] is EventSchedule15.events and scriptsFirst[1] is
 * EchoRows.entries.
 */
public interface ScriptRegistry extends TableConstants, DeviceTables {
    // Event tables collected into five groups.
    int[][] scriptsFirst = {EventSchedule15.events, EchoRows.entries,
            EventSchedule23.events, EventSchedule34.events, ScriptTable072.entries, ScriptTable182.entries, ScriptTable292.entries, ScriptTable412.entries, StageTableD.stageValuesD, ScriptTable032.entries, CraftDataTable.entries, ScriptTable172.entries, ScriptTable192.entries, ScriptTable202.entries, ScriptTable212.entries, ScriptTable222.entries, ScriptTable232.entries, ScriptTable242.entries, ScriptTable252.entries, ScriptTable262.entries, ScriptTable272.entries, ScriptTable282.entries, DialogTable.values, MenuTable.values, HudTable.values, HudTableB.values, ButtonTable.values, TrapTable.values, PickupTable.values, BossTable.values, HintTable.values, DoorTable.values, PlatformTable.values, SignalRows.entries, PulseRows.entries, ToggleRows.entries, SwitchRows.entries, LatchRows.entries, GateRows.entries, TriggerRows.entries, CueRows.entries, AlarmRows.entries, TimerRows.entries, MazeRows.entries};
    /**
     * Holds no EventTable arrays; index order follows the initializer, so SoundTable.values is
     * scriptsSecond[0].
     */
    int[][] scriptsSecond = {SoundTable.values, EnemyTable.values,
            ShopTable.values, ScriptTable05.entries, ScriptTable16.entries, ScriptTable28.entries, ScriptTable39.entries, ItemDropRows.entries, PathRows.entries, CraftRows.entries, ScriptTable312.entries, ScriptTable322.entries, ScriptTable332.entries, ScriptTable342.entries, ScriptTable352.entries, ScriptTable362.entries, ScriptTable372.entries, LadderTable.values, WeaponTable.values, SwitchTable.values, CoinTable.values, ZoneTable.values, GateTable.values, RouteTable.values, WaveTable.values, RewardTable.values, CheckpointTable.values, DoorRows.entries, LiftRows.entries, ArenaRows.entries, CameraRows.entries, ScrollRows.entries, ParticleRows.entries, ShieldRows.entries, LanternRows.entries};
    /**
     * EventTable03, EventTable14 and EventTable25, the three EventTables whose header opens with
     * 463, fill indexes 0 to 2; EventTable00 sits at index 48, so scriptsThird[48][1] reads its
     * record count, 5, and EventTable10 ends the group at index 57.
     */
    int[][] scriptsThird = {EventTable03.events, EventTable14.events,
            EventTable25.events, EventSchedule06.events, EventSchedule18.events, EventSchedule20.events, EventSchedule21.events, EventSchedule22.events, EventSchedule24.events, EventSchedule25.events, EventSchedule26.events, EventSchedule27.events, EventSchedule28.events, ScriptTable382.entries, ScriptTable392.entries, ScriptTable402.entries, ScriptTable422.entries, ScriptTable43.entries, ScriptTable44.entries, ScriptTable45.entries, ScriptTable46.entries, ScriptTable47.entries, ScriptTable48.entries, StageTableA.stageValues, StageTableB.stageValuesB, StageTableC.stageValuesC, StageTableE.stageValuesE, StageTableF.stageValuesF, ScriptTable01.entries, ScriptTable02.entries, ScriptTable03.entries, ScriptTable04.entries, ScriptTable06.entries, ScriptTable07.entries, ScriptTable08.entries, ScriptTable09.entries, ScriptTable10.entries, ScriptTable11.entries, ScriptTable12.entries, ScriptTable13.entries, ScriptTable14.entries, ScriptTable15.entries, ScriptTable17.entries, CrateRows.entries, CampaignRows.entries, RampRows.entries, BeaconRows.entries, QuestRows.entries, EventTable00.events, EventTable01.events, EventTable02.events, EventTable04.events, EventTable05.events, EventTable06.events, EventTable07.events, EventTable08.events, EventTable09.events, EventTable10.events};
    /**
     * EventTable11 through EventTable22, skipping EventTable14, close this group in numeric order,
     * ending with EventTable22.events, whose records differ from the other EventTables in their
     * third value.
     */
    int[][] scriptsFourth = {EventSchedule29.events,
            EventSchedule30.events, EventSchedule31.events, EventSchedule32.events, EventSchedule33.events, EventSchedule35.events, EventSchedule36.events, EventSchedule37.events, EventSchedule38.events, StageTableG.stageValuesG, StageTableH.stageValuesH, StageTableJ.stageValuesJ, StageTableK.stageValuesK, StageTableL.stageValuesL, StageTableM.stageValuesM, StageTableN.stageValuesN, StageTableO.stageValuesO, ScriptTable302.entries, StageTableI.stageValuesI, StageTableP.stageValuesQ, MapTable.mapData, ScoreTable.scoreData, ColorTable.colorData, ScriptTable18.entries, ScriptTable19.entries, ScriptTable20.entries, ScriptTable22.entries, ScriptTable23.entries, ScriptTable24.entries, ScriptTable25.entries, ScriptTable26.entries, EventTable11.events, EventTable12.events, EventTable13.events, EventTable15.events, EventTable16.events, EventTable17.events, EventTable18.events, EventTable19.events, EventTable20.events, EventTable21.events, EventTable22.events};
    /**
     * EventTable23, EventTable24 and EventTable26 to EventTable30 sit together right after
     * ChestRows.entries, since EventTable25 lives in scriptsThird; EventSchedule arrays follow
     * them to the end.
     */
    int[][] scriptsFifth = {EventSchedule39.events,
            ScriptTable012.entries, ScriptTable022.entries, ScriptTable042.entries, ScriptTable052.entries, ScriptTable062.entries, ScriptTable082.entries, ScriptTable092.entries, ScriptTable102.entries, ScriptTable112.entries, ScriptTable122.entries, ScriptTable132.entries, ScriptTable142.entries, ScriptTable152.entries, ScriptTable162.entries, ItemDataTable.entries, SkillDataTable.entries, QuestDataTable.entries, ShopDataTable.entries, TrophyDataTable.entries, StageDataTable.entries, RewardDataTable.entries, BadgeDataTable.entries, GachaDataTable.entries, PetDataTable.entries, TitleDataTable.entries, SpriteTable.values, SpriteTableB.values, SceneTable.values, TimelineTable.values, EventTable.values, ScriptTable.values, ParticleTable.values, ItemTable.values, ScriptTable27.entries, ScriptTable29.entries, ScriptTable30.entries, ScriptTable31.entries, ScriptTable32.entries, ScriptTable33.entries, ScriptTable34.entries, ScriptTable35.entries, ScriptTable36.entries, ScriptTable37.entries, ScriptTable38.entries, ScriptTable40.entries, ScriptTable41.entries, ScriptTable42.entries, StageSpawnRows.entries, WaveSpawnRows.entries, BonusRows.entries, RewardRows.entries, BossWaveRows.entries, TimelineRows.entries, ShopRows.entries, EnemyRows.entries, TreasureRows.entries, ChestRows.entries, EventTable23.events, EventTable24.events, EventTable26.events, EventTable27.events, EventTable28.events, EventTable29.events, EventTable30.events, EventSchedule01.events, EventSchedule02.events, EventSchedule03.events, EventSchedule04.events, EventSchedule05.events, EventSchedule07.events, EventSchedule08.events, EventSchedule09.events, EventSchedule10.events, EventSchedule11.events, EventSchedule12.events, EventSchedule13.events, EventSchedule14.events, EventSchedule16.events, EventSchedule17.events, EventSchedule19.events};

}
