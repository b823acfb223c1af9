package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * EventData's table
 *
 */
public interface EventDataTable extends SpriteTables,DeviceTables{
	
	/*
	 * Entry
	 * first 		= thread ID 
	 * second 		= z-order
	 * third 		= entryCounts
	 * fourth 		= mapID;
	 * fiveth 		= FrameCounts;
	 */
	public static final int values [] = {
			
		8,1,
		0,
			1,455,10,5,						//polygon
			
		0,
			0,	1,	1,	1, 	1,	1,	1,	1, 	1,	0,
			0,	1,	1,	1, 	1,	1,	1,	1, 	1,	0,
			2,	1,	1,	1, 	1,	1,	1,	1, 	1,	0,
			0,	1,	1,	1, 	1,	1,	1,	1, 	1,	0,
			0,	1,	1,	1, 	1,	1,	1,	1, 	1,	10,
			
		1,
		1,
		-1,-1,-1,1000,							//tearpool engine
		0,9,											
		1,
		1,
		2,
		1,
		-1,-1,-1,1000,							//arrowen
		0,9,											
		0,
		1,
		1500,0,9,											//up arrow
		4,
		1,
		4,
		1,
		-1,-1,-1,1500,						//focus
		0,9,																	
		0,
		1,
		1500,0,9,											//up arrow
		4,
		1,
		2000,6,9,										//down arrow
		0,
		3,
		2000,6,9,										//down arrow
		4,
		3,
		6,
		1,
		-1,-1,-1,1500,							//arrowen
		6,9,											
		2,												//cpu seek
		3,
		
		2000,0,9,										//up arrow
		0,
		1,
		2000,0,9,										//up arrow
		4,
		1,
		2000,0,9,										//up arrow
		2,
		1,
		2500,6,9,										//down arrow
		0,	
		3,
		2500,6,9,										//down arrow
		4,
		3,
		15,
		1,
		-1,-1,-1,1000,								//water half
		0,9,											
		0,
		1,
		1000,0,9,										//up arrow
		2,
		1,
		1000,0,9,										//up arrow
		4,
		1,
		1000,0,9,										//up arrow
		1,
		1,
		1000,0,9,										//up arrow
		3,
		1,
		2000,4,9,								
		1,
		5,
		2000,4,9,								
		3,
		5,
		2000,6,9,										//down arrow
		0,	
		3,
		2000,6,9,										//down arrow
		2,
		3,
		2000,6,9,										//down arrow
		4,
		3,
		3000,0,9,										//up arrow
		0,
		1,
		3000,0,9,										//up arrow
		1,
		1,
		3000,0,9,										//up arrow
		2,
		1,
		3000,0,9,										//up arrow
		3,
		1,
		3000,0,9,										//up arrow
		4,
		1,
			
		13,
		1,
		-1,-1,-1,500,								//water soft
		0,9,											
		0,
		1,
		500,0,9,										//up arrow
		4,
		1,
		700,0,9,										//up arrow
		1,
		1,
		700,0,9,										//up arrow
		3,
		1,
		1000,7,9,								
		2,
		1,
		1200,6,9,										//down arrow
		1,
		3,
		1200,6,9,										//down arrow
		3,
		3,
		1500,0,9,										//up arrow
		2,
		1,
		1900,0,9,										//up arrow
		0,
		1,
		1900,0,9,										//up arrow
		1,
		1,
		1900,0,9,										//up arrow
		3,
		1,
		1900,0,9,										//up arrow
		4,
		1,
		2400,0,9,										//up arrow
		2,
		1,
		
		15,
		1,
		-1,-1,-1,500,								//ice leg
		0,9,											
		0,
		1,
		500,0,9,										//up arrow
		1,
		1,
		500,0,9,										//up arrow
		2,
		1,
		500,0,9,										//up arrow
		3,
		1,
		500,0,9,										//up arrow
		4,
		1,
		1000,6,9,										//down arrow
		0,	
		3,
		1000,6,9,										//down arrow
		1,
		3,
		1000,6,9,										//down arrow
		2,
		3,
		1000,6,9,										//down arrow
		3,
		3,
		1000,6,9,										//down arrow
		4,
		3,
		1500,0,9,										//up arrow
		0,
		1,
		1500,0,9,										//up arrow
		1,
		1,
		1500,0,9,										//up arrow
		2,
		1,
		1500,0,9,										//up arrow
		3,
		1,
		1500,0,9,										//up arrow
		4,
		1,
		
		5,
		1,
		-1,-1,-1,500,								//ice leg
		6,9,											//down arrows
		0,
		3,
		500,6,9,										//down arrow
		1,
		3,
		500,6,9,										//down arrow
		2,
		3,
		500,6,9,										//down arrow
		3,
		3,
		500,6,9,										//down arrow
		4,
		3,
		
		39,
		1, 	
		1,	
		300,2200,300, 	4,	9,	4,	5,	//pollow
		300,6,9,										//down arrow
		2,
		3,
		500,0,9,										//up arrow
		0,
		1,
		800,0,9,										//up arrow
		1,
		1,
		1100,0,9,										//up arrow
		0,
		1,
		1300,6,9,										//down arrow
		3,
		3,
		1400,0,9,										//up arrow
		1,
		1,
		1900,0,9,										//up arrow
		0,
		1,
		2400,0,9,										//up arrow
		1,
		1,
		2900,0,9,										//up arrow
		0,
		1,
		3400,0,9,										//up arrow
		1,
		1,
		3900,0,9,										//up arrow
		0,
		1,
		4400,0,9,										//up arrow
		1,
		1,
		4500,6,9,										//down arrow
		0,	
		3,
		4500,6,9,										//down arrow
		2,
		3,
		4700,0,9,										//up arrow
		4,
		1,
		5000,0,9,										//up arrow
		3,
		1,
		5300,0,9,										//up arrow
		4,
		1,
		5850,4,9, 										//seek multi-player
		0,
		5,
		5850,4,9, 										//seek multi-player
		1,
		5,
		5850,4,9, 										//seek multi-player
		2,
		5,
		5900,0,9,										//up arrow
		3,
		1,
		6400,0,9,										//up arrow
		4,
		1,
		6900,0,9,										//up arrow
		3,
		1,
		7400,0,9,										//up arrow
		4,
		1,
		7900,0,9,										//up arrow
		3,
		1,
		8400,0,9,										//up arrow
		4,
		1,
		8900,0,9,										//up arrow
		3,
		1,
		9500,4,9, 										//seek multi-player
		3,
		5,
		9500,4,9, 										//seek multi-player
		4,
		5,
		10000,0,9,										//up arrow
		0,
		1,
		10000,0,9,										//up arrow
		1,
		1,
		10000,0,9,										//up arrow
		2,
		1,
		10000,0,9,										//up arrow
		3,
		1,
		10000,0,9,										//up arrow
		4,
		1,
		10500,0,9,										//up arrow
		0,
		1,
		10500,0,9,										//up arrow
		1,
		1,
		10500,0,9,										//up arrow
		3,
		1,
		10500,0,9,										//up arrow
		4,
		1,
		
		0,
		1,
		6,
		1000,2000,
			
};

}
