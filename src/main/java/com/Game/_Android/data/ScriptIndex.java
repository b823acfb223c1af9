/*
 * Collects the twenty script arrays, ScriptA to ScriptT, into one int[][] so that a script is
 * chosen by index, from 0 for A to 19 for T. The slots point at the same arrays, so changing a
 * slot's contents changes that script. Each script interface also extends ScriptIndex.
 * Initializing an interface does not initialize its superinterfaces, so the two sides do not
 * initialize each other in a loop.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptIndex extends DeviceTables {
	// all script arrays, in index order
	static final int[][] scriptIndexValues = { ScriptA.scriptValuesA, ScriptB.scriptValuesB, ScriptC.scriptValuesC, ScriptD.scriptValuesD,
		ScriptE.scriptValuesE, ScriptF.scriptValuesF, ScriptG.scriptValuesG, ScriptH.scriptValuesH,
		ScriptI.scriptValuesI, ScriptJ.scriptValuesJ, ScriptK.scriptValuesK, ScriptL.scriptValuesL,
		ScriptM.scriptValuesM, ScriptN.scriptValuesN, ScriptO.scriptValuesO, ScriptP.scriptValuesP,
		ScriptQ.scriptValuesQ, ScriptR.scriptValuesR, ScriptS.scriptValuesS, ScriptT.scriptValuesT };
	
}
