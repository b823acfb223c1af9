package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface BadgeDataTable extends SpriteTables,DeviceTables{

	/**
	 * Count 4 covers the first entry and the three five-int entries after it.
	 */
	public static final int entries[]={
		481,	//regID	
		4,		//entries
		
		-1,-1,-1,0,					//entry 1
		11,9, 								//Proportional Rendering
		2,1,										//Badge level		
			0,9,9, 								//Badge Background:(re-use the metal type)
			4,1,
			
			0,9,9, 								//Badge Background:(re-use the metal type)
			0,1,
				
			2000,2,9,						//AnimationLogic Index:see enemy table(re-use)
			2,4,
	
	
	};
}
