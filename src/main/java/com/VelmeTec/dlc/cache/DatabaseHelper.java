/*
 * Opens the shared SQLite cache database and builds its tables from the createStatements and
 * tableNames arrays inherited from DatabaseSchema. Building one helper stores a writable handle in
 * the static database field that the other cache classes use directly, so a helper must be built
 * before they run.
 */
package com.VelmeTec.dlc.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.VelmeTec.dlc.DatabaseSchema;

public final class DatabaseHelper extends SQLiteOpenHelper implements DatabaseSchema
{
	protected static SQLiteDatabase database;
	
	private static final String DATABASE_NAME = "dlc.db";
	private static final int DATABASE_VERSION = 1;
	
	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		database = getWritableDatabase();
	}
	
	@Override
	public final void onCreate(SQLiteDatabase database)
	{
		// Execute all scripts
		try
		{
		    for (int i = 0, size = createStatements.length; i < size; i++)
		    {
		    	database.execSQL(DatabaseHelper.createStatements[i]); 
		    }
		}
    	catch (Exception ex) { }
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		// Drop any old tables
		for (int i = 0, size = DatabaseHelper.tableNames.length; i < size; i++)
		{
			// Each drop has its own try, so a table that is absent does not stop the remaining
			// drops.
			try
			{
				database.execSQL("DROP TABLE " + DatabaseHelper.tableNames[i] + ";");
			}
        	catch (Exception ex) { }
		}
		
		// Create tables again
		this.onCreate(database);
	}
}
