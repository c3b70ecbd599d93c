/*
 * Creates and migrates the game's SQLite schema: stage progress tables, stage layout tables, two
 * score tables and a one-row settings table. SQLiteOpenHelper calls onCreate for a new file and
 * onUpgrade when the stored version is lower than 18, and DB inherits from this class to run its
 * queries. onCreate seeds six top stages of 70 sub-stages each, with only the first of each open.
 * onUpgrade applies cumulative steps keyed on the old version.
 */
package com.zalnetix.SmashBrick2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Kept so that DB.insertData can open asset files through it.
	 */
	public Context context;

	public DBHelper(Context context) {
		// The file name and schema version are fixed here. Raising the version makes
		// SQLiteOpenHelper call onUpgrade on existing installs.
		super(context, "smashbrick2.db", null, 18);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE TOPSTAGE ("
				+ "	NUM INTEGER NOT NULL,"
				+ "	ISCLEAR INTEGER DEFAULT 0,"
				+ "	ISOPEN INTEGER DEFAULT 0,"
				+ "	ACHIEVEMENTS INTEGER DEFAULT 0"
				+ ");");
		db.execSQL("CREATE TABLE SUBSTAGE ("
				+ "	TOPSTAGENUM INTEGER NOT NULL,"
				+ "	NUM INTEGER NOT NULL,"
				+ "	ISCLEAR INTEGER DEFAULT 0,"
				+ "	ISOPEN INTEGER DEFAULT 0,"
				+ "	ACHIEVEMENTS INTEGER DEFAULT 0"
				+ ");");
		// The primary key spans every column, so only an exact duplicate row is rejected. X and Y
		// are stored as TEXT and read back as floats by DB.
		db.execSQL("CREATE TABLE BORDER ("
				+ "	TOPSTAGENUM INTEGER DEFAULT 1,"
				+ "	SUBSTAGENUM INTEGER DEFAULT 1,"
				+ "	X TEXT NOT NULL,"
				+ "	Y TEXT NOT NULL,"
				+ "	SIZENUM INTEGER DEFAULT 2,"
				+ "	POSITION INTEGER DEFAULT 0,"
				+ "	PRIMARY KEY (TOPSTAGENUM, SUBSTAGENUM, X, Y, SIZENUM, POSITION)"
				+ ");");
		db.execSQL("CREATE TABLE EMPTYBORDER ("
				+ "	TOPSTAGENUM INTEGER DEFAULT 1,"
				+ "	SUBSTAGENUM INTEGER DEFAULT 1,"
				+ "	X TEXT NOT NULL,"
				+ "	Y TEXT NOT NULL,"
				+ "	SIZENUM INTEGER DEFAULT 2,"
				+ "	POSITION INTEGER DEFAULT 0,"
				+ "	PRIMARY KEY (TOPSTAGENUM, SUBSTAGENUM, X, Y, SIZENUM, POSITION)"
				+ ");");
		db.execSQL("CREATE TABLE BRICKS ("
				+ "	TOPSTAGENUM INTEGER DEFAULT 1,"
				+ "	SUBSTAGENUM INTEGER DEFAULT 1,"
				+ "	X TEXT NOT NULL,"
				+ "	Y TEXT NOT NULL,"
				+ "	BRICKNUM INTEGER DEFAULT 0,"
				+ "	SIZENUM INTEGER DEFAULT 1,"
				+ "	DIRECTION INTEGER DEFAULT 0,"
				+ "	PRIMARY KEY (TOPSTAGENUM, SUBSTAGENUM, X, Y, BRICKNUM, SIZENUM, DIRECTION)"
				+ ");");
		db.execSQL("CREATE TABLE NOTBRICKS ("
				+ "	TOPSTAGENUM INTEGER DEFAULT 1,"
				+ "	SUBSTAGENUM INTEGER DEFAULT 1,"
				+ "	X TEXT NOT NULL,"
				+ "	Y TEXT NOT NULL,"
				+ "	SIZENUM INTEGER DEFAULT 1,"
				+ "	DIRECTION INTEGER DEFAULT 0,"
				+ "	PRIMARY KEY (TOPSTAGENUM, SUBSTAGENUM, X, Y, SIZENUM, DIRECTION)"
				+ ");");
		// With AUTOINCREMENT, ROWID values are never reused, which lets DB treat the highest ROWID
		// as the newest score.
		db.execSQL("CREATE TABLE SCORE ("
				+ "	ROWID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "	STARTTOPSTAGENUM INTEGER DEFAULT 1,"
				+ "	STARTSUBSTAGENUM INTEGER DEFAULT 1,"
				+ "	ENDTOPSTAGENUM INTEGER DEFAULT 1,"
				+ "	ENDSUBSTAGENUM INTEGER DEFAULT 1,"
				+ "	SCORE INTEGER NOT NULL"
				+ ");");
		db.execSQL("CREATE TABLE I_SCORE ("
				+ "	ROWID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "	LEVEL INTEGER DEFAULT 1,"
				+ "	BRICK INTEGER DEFAULT 0,"
				+ "	SCORE INTEGER DEFAULT 0"
				+ ");");
		db.execSQL("CREATE TABLE SETTING ("
				+ "	ISSOUND INTEGER DEFAULT 1,"
				+ "	ISVIBE INTEGER DEFAULT 1"
				+ ");");
		// The single settings row starts with sound and vibration both on, matching the column
		// defaults.
		db.execSQL("INSERT INTO SETTING VALUES (1,1);");
		
		// Seeds 6 × 70 = 420 SUBSTAGE rows. Values follow the column order NUM or TOPSTAGENUM,
		// NUM, ISCLEAR, ISOPEN, ACHIEVEMENTS, so only top stage 1 and sub-stage 1-1 start open.
		for (int i = 1; i <= 6; i++) {
			db.execSQL("INSERT INTO TOPSTAGE VALUES (" + i + ",0," + (i == 1 ? 1 : 0) + ",0);");
			for (int j = 1; j <= 70; j++) {
				if (i == 1 && j == 1) {
					db.execSQL("INSERT INTO SUBSTAGE VALUES (" + i + "," + j + ",0,1,0);");
				} else {
					db.execSQL("INSERT INTO SUBSTAGE VALUES (" + i + "," + j + ",0,0,0);");
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 4) {
			// The new top stage opens unless a row for the previous stage is still uncleared. If
			// stage 1 has ISCLEAR = 1 or no row at all, stage 2 is inserted with ISOPEN 1.
			Cursor cursor = db.rawQuery("SELECT * FROM TOPSTAGE WHERE NUM = 1 AND ISCLEAR = 0", null);
			if (cursor.getCount() > 0) {
				// These inserts give three values, which fits TOPSTAGE only while it has three
				// columns; ACHIEVEMENTS is added later, in the oldVersion <= 15 block.
				db.execSQL("INSERT INTO TOPSTAGE VALUES (2,0,0);");
			} else {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (2,0,1);");
			}
			cursor.close();
			for (int i = 1; i <= 70; i++) {
				// Each added sub-stage row has four values, and only the first sub-stage of the
				// new top stage is open.
				db.execSQL("INSERT INTO SUBSTAGE VALUES (2," + i + ",0," + (i == 1 ? 1 : 0) + ");");
			}
		}
		
		if (oldVersion <= 5) {
			Cursor cursor = db.rawQuery("SELECT * FROM TOPSTAGE WHERE NUM = 2 AND ISCLEAR = 0", null);
			if (cursor.getCount() > 0) {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (3,0,0);");
			} else {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (3,0,1);");
			}
			cursor.close();
			for (int i = 1; i <= 70; i++) {
				db.execSQL("INSERT INTO SUBSTAGE VALUES (3," + i + ",0," + (i == 1 ? 1 : 0) + ");");
			}
		}
		
		if (oldVersion <= 6) {
			Cursor cursor = db.rawQuery("SELECT * FROM TOPSTAGE WHERE NUM = 3 AND ISCLEAR = 0", null);
			if (cursor.getCount() > 0) {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (4,0,0);");
			} else {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (4,0,1);");
			}
			cursor.close();
			for (int i = 1; i <= 70; i++) {
				db.execSQL("INSERT INTO SUBSTAGE VALUES (4," + i + ",0," + (i == 1 ? 1 : 0) + ");");
			}
		}
		
		if (oldVersion <= 8) {
			Cursor cursor = db.rawQuery("SELECT * FROM TOPSTAGE WHERE NUM = 4 AND ISCLEAR = 0", null);
			if (cursor.getCount() > 0) {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (5,0,0);");
			} else {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (5,0,1);");
			}
			cursor.close();
			for (int i = 1; i <= 70; i++) {
				db.execSQL("INSERT INTO SUBSTAGE VALUES (5," + i + ",0," + (i == 1 ? 1 : 0) + ");");
			}
		}
		
		if (oldVersion <= 13) {
			Cursor cursor = db.rawQuery("SELECT * FROM TOPSTAGE WHERE NUM = 5 AND ISCLEAR = 0", null);
			if (cursor.getCount() > 0) {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (6,0,0);");
			} else {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (6,0,1);");
			}
			cursor.close();
			for (int i = 1; i <= 70; i++) {
				db.execSQL("INSERT INTO SUBSTAGE VALUES (6," + i + ",0," + (i == 1 ? 1 : 0) + ");");
			}
		}
		
		if (oldVersion <= 15) {
			// Existing rows take the default 0, so no stage starts achieved.
			db.execSQL("ALTER TABLE TOPSTAGE ADD COLUMN ACHIEVEMENTS INTEGER DEFAULT 0");
			db.execSQL("ALTER TABLE SUBSTAGE ADD COLUMN ACHIEVEMENTS INTEGER DEFAULT 0");
		}
		
		if (oldVersion <= 16) {
			db.execSQL("CREATE TABLE I_SCORE ("
					+ "	ROWID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "	LEVEL INTEGER DEFAULT 1,"
					+ "	BRICK INTEGER DEFAULT 0,"
					+ "	SCORE INTEGER DEFAULT 0"
					+ ");");
			// Clears and reseeds both progress tables exactly as onCreate does. Any stage opened
			// or cleared before this point, including rows the earlier blocks just inserted, is
			// reset to the start.
			db.execSQL("DELETE FROM TOPSTAGE;");
			db.execSQL("DELETE FROM SUBSTAGE;");
			for (int i = 1; i <= 6; i++) {
				db.execSQL("INSERT INTO TOPSTAGE VALUES (" + i + ",0," + (i == 1 ? 1 : 0) + ",0);");
				for (int j = 1; j <= 70; j++) {
					if (i == 1 && j == 1) {
						db.execSQL("INSERT INTO SUBSTAGE VALUES (" + i + "," + j + ",0,1,0);");
					} else {
						db.execSQL("INSERT INTO SUBSTAGE VALUES (" + i + "," + j + ",0,0,0);");
					}
				}
			}
		}
		
		if (oldVersion <= 17) {
			// Each level table is rebuilt in four steps: rename, create under the current
			// definition, copy, then drop the old copy. The copy uses SELECT *, so the old and new
			// column orders must match.
			db.execSQL("ALTER TABLE BORDER RENAME TO BORDER_old;");
			db.execSQL("ALTER TABLE EMPTYBORDER RENAME TO EMPTYBORDER_old;");
			db.execSQL("ALTER TABLE BRICKS RENAME TO BRICKS_old;");
			db.execSQL("ALTER TABLE NOTBRICKS RENAME TO NOTBRICKS_old;");
			
			db.execSQL("CREATE TABLE BORDER ("
					+ "	TOPSTAGENUM INTEGER DEFAULT 1,"
					+ "	SUBSTAGENUM INTEGER DEFAULT 1,"
					+ "	X TEXT NOT NULL,"
					+ "	Y TEXT NOT NULL,"
					+ "	SIZENUM INTEGER DEFAULT 2,"
					+ "	POSITION INTEGER DEFAULT 0,"
					+ "	PRIMARY KEY (TOPSTAGENUM, SUBSTAGENUM, X, Y, SIZENUM, POSITION)"
					+ ");");
			db.execSQL("CREATE TABLE EMPTYBORDER ("
					+ "	TOPSTAGENUM INTEGER DEFAULT 1,"
					+ "	SUBSTAGENUM INTEGER DEFAULT 1,"
					+ "	X TEXT NOT NULL,"
					+ "	Y TEXT NOT NULL,"
					+ "	SIZENUM INTEGER DEFAULT 2,"
					+ "	POSITION INTEGER DEFAULT 0,"
					+ "	PRIMARY KEY (TOPSTAGENUM, SUBSTAGENUM, X, Y, SIZENUM, POSITION)"
					+ ");");
			db.execSQL("CREATE TABLE BRICKS ("
					+ "	TOPSTAGENUM INTEGER DEFAULT 1,"
					+ "	SUBSTAGENUM INTEGER DEFAULT 1,"
					+ "	X TEXT NOT NULL,"
					+ "	Y TEXT NOT NULL,"
					+ "	BRICKNUM INTEGER DEFAULT 0,"
					+ "	SIZENUM INTEGER DEFAULT 1,"
					+ "	DIRECTION INTEGER DEFAULT 0,"
					+ "	PRIMARY KEY (TOPSTAGENUM, SUBSTAGENUM, X, Y, BRICKNUM, SIZENUM, DIRECTION)"
					+ ");");
			db.execSQL("CREATE TABLE NOTBRICKS ("
					+ "	TOPSTAGENUM INTEGER DEFAULT 1,"
					+ "	SUBSTAGENUM INTEGER DEFAULT 1,"
					+ "	X TEXT NOT NULL,"
					+ "	Y TEXT NOT NULL,"
					+ "	SIZENUM INTEGER DEFAULT 1,"
					+ "	DIRECTION INTEGER DEFAULT 0,"
					+ "	PRIMARY KEY (TOPSTAGENUM, SUBSTAGENUM, X, Y, SIZENUM, DIRECTION)"
					+ ");");
			
			// A row that duplicates another under the new primary key makes its INSERT throw,
			// which stops the upgrade.
			db.execSQL("INSERT INTO BORDER SELECT * FROM BORDER_old;");
			db.execSQL("INSERT INTO EMPTYBORDER SELECT * FROM EMPTYBORDER_old;");
			db.execSQL("INSERT INTO BRICKS SELECT * FROM BRICKS_old;");
			db.execSQL("INSERT INTO NOTBRICKS SELECT * FROM NOTBRICKS_old;");
			
			db.execSQL("DROP TABLE BORDER_old;");
			db.execSQL("DROP TABLE EMPTYBORDER_old;");
			db.execSQL("DROP TABLE BRICKS_old;");
			db.execSQL("DROP TABLE NOTBRICKS_old;");
		}
	}
}
