/*
 * SQLite store for home-screen tiles. Each row of TILE_INFO_TABLE maps a sequence number to an app
 * name and a target string. open must run before getAllTiles or updateTile, since both use the db
 * it sets, and close releases the helper. The helper creates the table with five seeded tiles on
 * first use. On a version upgrade it drops and recreates the table.
 */
package com.alvaria.classiclauncher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TileDatabase {
	
	Context context;
	SQLiteDatabase db;
	TileDbHelper tdh;
	
	public TileDatabase(Context context) {
		this.context = context;
	}
	
	public TileDatabase open() {
		tdh = new TileDbHelper(context);
		db = tdh.getWritableDatabase();
		return this;
	}
	
	public void close() {
		tdh.close();
	}
	
	public List<TileInfo> getAllTiles() {
		// The query is distinct and ordered by SEQ_NO, so tiles come back in slot order.
		final String[] COL_TO_RETURN = new String[] {"SEQ_NO", "COL_APP_NAME", "COL_PKG_NAME"};
		Cursor tabledata = db.query(true,"TILE_INFO_TABLE",COL_TO_RETURN,null, null, null, null,"SEQ_NO ASC",null);
		// Returns null, not an empty list, when the table has no rows, so callers must check for
		// null.
		List<TileInfo> tileList = null;
		if(tabledata.getCount() != 0) {
			tileList = new ArrayList<TileInfo>();
			tabledata.moveToFirst();
			
			while (!tabledata.isAfterLast()) {
				TileInfo tiledata = new TileInfo();
				// Column indexes 0-2 follow the order of COL_TO_RETURN.
				tiledata.setSeqNo(tabledata.getInt(0));
				tiledata.setAppName(tabledata.getString(1));
				tiledata.setPackageName(tabledata.getString(2));
				tileList.add(tiledata);
				tabledata.moveToNext();
			}
		}
		tabledata.close();
		return tileList; 
	}
	
	public void updateTile(int seqNo, String appName, String packageName) {
		ContentValues fieldVal = new ContentValues();
		fieldVal.put("COL_APP_NAME", appName);
		fieldVal.put("COL_PKG_NAME", packageName);
		// seqNo is an int, so the where clause holds only a number. An unknown number matches no
		// row, and nothing changes.
		String whereClause = "SEQ_NO="+seqNo;
		db.update("TILE_INFO_TABLE", fieldVal, whereClause, null);
	}
	
	private class TileDbHelper extends SQLiteOpenHelper { 
		 
	    public TileDbHelper(Context context) {
	        // A database stored at a lower version triggers onUpgrade when it is opened.
	        super(context, "graylauncherdb", null, 2);
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
		    // Any failure while creating or seeding is printed and not rethrown, so seed rows
		    // inserted before the failure remain.
		    try {
				Log.i("create sql tables: ","create");
				String sql = "CREATE TABLE [TILE_INFO_TABLE] ([SEQ_NO] Integer,[COL_APP_NAME] VARCHAR2(200), [COL_PKG_NAME] VARCHAR2(200));";
				db.execSQL(sql);
				
				createSeedData(db);
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
	    }
	    
	    /**
	     * Targets are "|"-separated alternatives, each "activity##package", or a bare package such
	     * as "com.android.chrome". SEQ_NO 1-5 are the numbers updateTile addresses.
	     */
	    private void createSeedData(SQLiteDatabase db) {
	    	db.execSQL("insert into TILE_INFO_TABLE(SEQ_NO,COL_APP_NAME,COL_PKG_NAME) values(1,'Phone','com.android.dialer.DialtactsActivity##com.samsung.android.phone|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts|com.android.contacts.activities.TwelveKeyDialer##com.android.contacts|com.android.dialer.DialtactsActivity##com.android.dialer|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer|com.android.dialer.TwelveKeyDialer##com.android.dialer|com. .contacts.activities.DialtactsActivity##com.lewa.PIM|com.android.dialer.DialtactsActivity##com.android.contacts');");
			db.execSQL("insert into TILE_INFO_TABLE(SEQ_NO,COL_APP_NAME,COL_PKG_NAME) values(2,'Messaging','com.android.mms.ui.ConversationComposer##com.samsung.android.messaging|com.android.mms.ui.MmsTabActivity##com.android.mms|com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging|com.android.mms.ui.ConversationList##com.android.mms|com.android.mms.ui.ConversationList##com.android.dialer|com.android.mms.ui.BootActivity##com.android.mms|com.android.contacts.activities.MessageActivity##com.lewa.PIM|com.android.mms.ui.ConversationComposer##com.android.mms');");
			db.execSQL("insert into TILE_INFO_TABLE(SEQ_NO,COL_APP_NAME,COL_PKG_NAME) values(3,'Chrome','com.android.chrome');");
			db.execSQL("insert into TILE_INFO_TABLE(SEQ_NO,COL_APP_NAME,COL_PKG_NAME) values(4,'Settings','com.android.settings.Settings##com.android.settings|com.android.settings.MainSettings##com.android.settings|com.android.settings.SettingsActivity##com.android.settings|com.android.settings.LewaSettings##com.android.settings|com.android.settings.GridSettings##com.android.settings');");
			db.execSQL("insert into TILE_INFO_TABLE(SEQ_NO,COL_APP_NAME,COL_PKG_NAME) values(5,'Gmail','com.google.android.gm');");
	    }
	    
	    
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Dropping the table discards every row, so changed tiles return to the seed values.
	        db.execSQL("DROP TABLE IF EXISTS TILE_INFO_TABLE");
	        onCreate(db);
	    }
	}
}
