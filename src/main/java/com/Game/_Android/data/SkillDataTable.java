package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface SkillDataTable extends SpriteTables,DeviceTables{
		
	/**
	 * Layout: regID, then the entry count, then a first entry of eight ints starting -1,-1,-1,
	 * then five ints per entry. With 25 entries that is 2 + 8 + 24*5 = 130 ints, so the count must
	 * match.
	 */
	public static final int entries[]={  
			481, //regID		
			25,
			-1,-1,-1,0,						//Non Task
			7,9, 
			1,1,
			
			//Water Pellets
			0,7,9, 
			3,1,
			
			//0
			1000,8,9, 
			0,1,	
			
			//1
			1000,8,9, 
			2,1,	
			
			//2
			1000,8,9, 
			4,1,	
			
			//3
			2000,2,9, 
			0,4,	
			
			//4
			2000,2,9, 
			1,4,	
			
			//5
			2000,2,9, 
			2,4,	
			
			//6
			2000,2,9, 
			3,4,	
			
			//7
			2000,2,9, 
			4,4,	

			//8
			4000,0,9, 
			0,1,	
			
			//9
			4000,0,9, 
			1,1,	
			
			//10
			4000,0,9, 
			2,1,	
			
			//11
			4000,0,9, 
			3,1,	
			
			//12
			4000,0,9, 
			4,1,	
			
			//13
			5000,7,9, //animator ID
			0,1,	
					
			//14
			5000,7,9, //animator ID
			2,1,	

			//15
			5000,7,9, //animator ID
			4,1,	
			
			//16
			6000,8,9, //animator ID
			1,1,	
					
			//17
			6000,8,9, //animator ID
			3,1,	

			//18
			8000,8,9, //animator ID
			0,1,	
			
			//19
			8000,8,9, //animator ID
			1,1,	

			//20
			8000,8,9, //animator ID
			2,1,	
			
			//21
			8000,8,9, //animator ID
			3,1,	
					
			//22
			8000,8,9, //animator ID
			4,1,	
			
	};
}
