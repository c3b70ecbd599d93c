/*
 * Wraps the game's SQLite database in one object. It loads stage layouts, reads and updates stage
 * progress and achievements, saves and lists scores, and keeps the sound and vibration settings.
 * Each method reaches the database through getReadable or getWritable, which cache their handles
 * in public fields until onDestroy closes them. Queries bind their numbers as string arguments and
 * close each Cursor in a finally block. Failures do not throw: any exception becomes a fallback
 * value such as null, -1, false or an empty list. insertData loads rows from asset files of SQL
 * statements inside one transaction.
 */
package com.zalnetix.SmashBrick2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the schema and the stored Context from DBHelper; the Context is needed by insertData to
 * reach the assets.
 */
public class DB extends DBHelper {
	/**
	 * Cached handles, null until the first getReadable or getWritable call and shared by every
	 * method afterwards.
	 */
	public SQLiteDatabase readable;
	public SQLiteDatabase writable;

	public DB(Context context) {
		super(context);
	}

	/**
	 * Returns the border pieces of one sub-stage in cursor order. The list is empty when the
	 * sub-stage has no rows, and null when the query or a Border constructor throws.
	 */
	public List<Border> getBorder(int topStageNum, int subStageNum) {
		List<Border> bordersList = null;
		Cursor cursor = null;
		try {
			// The ints are passed as selection arguments, so stage 2-15 binds "2" and "15" and
			// SQLite compares them against the INTEGER columns.
			cursor = getReadable().rawQuery(
					"SELECT X, Y, SIZENUM, POSITION FROM BORDER " + "WHERE TOPSTAGENUM = ? AND SUBSTAGENUM = ?",
					new String[] { Integer.toString(topStageNum), Integer.toString(subStageNum) });
			// Sizing the list from the row count avoids regrowth; a count of 0 still gives a
			// non-null empty list.
			bordersList = new ArrayList<Border>(cursor.getCount());

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// X and Y are TEXT columns, and getFloat makes SQLite convert the stored text
					// to a float; the constructor arguments follow the SELECT order X, Y, SIZENUM,
					// POSITION.
					bordersList.add(new Border(cursor.getFloat(0), cursor.getFloat(1), cursor.getInt(2), cursor.getInt(3)));
				}
			}
		} catch (Exception ex) {
			// A failure part-way through discards the partial list, so callers see either every
			// row or null.
			bordersList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bordersList;
	}

	/**
	 * Same contract as getBorder: empty for no rows, null on failure. Each brick also carries
	 * BRICKNUM and DIRECTION, passed in the order of the SELECT.
	 */
	public List<Bricks> getBricks(int topStageNum, int subStageNum) {
		List<Bricks> bricksList = null;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery(
					"SELECT X, Y, BRICKNUM, SIZENUM, DIRECTION FROM BRICKS "
							+ "WHERE TOPSTAGENUM = ? AND SUBSTAGENUM = ?",
					new String[] { Integer.toString(topStageNum), Integer.toString(subStageNum) });
			bricksList = new ArrayList<Bricks>(cursor.getCount());

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					bricksList.add(new Bricks(cursor.getFloat(0), cursor.getFloat(1), cursor.getInt(2), cursor.getInt(3),
							cursor.getInt(4)));
				}
			}
		} catch (Exception ex) {
			bricksList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bricksList;
	}

	/**
	 * The gaps of one sub-stage, with the same contract as getBorder.
	 */
	public List<EmptyBorder> getEmptyBorder(int topStageNum, int subStageNum) {
		List<EmptyBorder> emptyBorderList = null;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery(
					"SELECT X, Y, SIZENUM, POSITION FROM EMPTYBORDER " + "WHERE TOPSTAGENUM = ? AND SUBSTAGENUM = ?",
					new String[] { Integer.toString(topStageNum), Integer.toString(subStageNum) });
			emptyBorderList = new ArrayList<EmptyBorder>(cursor.getCount());

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					emptyBorderList.add(new EmptyBorder(cursor.getFloat(0), cursor.getFloat(1), cursor.getInt(2), cursor.getInt(3)));
				}
			}
		} catch (Exception ex) {
			emptyBorderList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return emptyBorderList;
	}

	/**
	 * The unbreakable blocks of one sub-stage, with the same contract as getBorder.
	 */
	public List<NotBricks> getNotBricks(int topStageNum, int subStageNum) {
		List<NotBricks> notBricksList = null;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery(
					"SELECT X, Y, SIZENUM, DIRECTION FROM NOTBRICKS " + "WHERE TOPSTAGENUM = ? AND SUBSTAGENUM = ?",
					new String[] { Integer.toString(topStageNum), Integer.toString(subStageNum) });
			notBricksList = new ArrayList<NotBricks>(cursor.getCount());

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					notBricksList.add(new NotBricks(cursor.getFloat(0), cursor.getFloat(1), cursor.getInt(2), cursor.getInt(3)));
				}
			}
		} catch (Exception ex) {
			notBricksList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return notBricksList;
	}

	/**
	 * The first call makes SQLiteOpenHelper open the file, which runs onCreate or onUpgrade if
	 * needed; later calls reuse the same handle.
	 */
	public SQLiteDatabase getReadable() {
		if (readable == null) {
			readable = getReadableDatabase();
		}
		return readable;
	}

	/**
	 * Counts the SUBSTAGE rows of a top stage: 70 for each of stages 1 to 6 after onCreate, 0 for
	 * an unknown stage, and -1 when the query throws.
	 */
	public int getSubStageCount(int topStageNum) {
		int count = -1;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery("SELECT * FROM SUBSTAGE WHERE TOPSTAGENUM = ?",
					new String[] { Integer.toString(topStageNum) });
			count = cursor.getCount();
		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Counts TOPSTAGE rows, 6 after onCreate, and -1 if the query fails.
	 */
	public int getTopStageCount() {
		int count = -1;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery("SELECT * FROM TOPSTAGE", null);
			count = cursor.getCount();
		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Opened lazily like getReadable; every UPDATE and INSERT in this class goes through it.
	 */
	public SQLiteDatabase getWritable() {
		if (writable == null) {
			writable = getWritableDatabase();
		}
		return writable;
	}

	// Runs every non-empty line of the asset file data/<dataFilename> as SQL in one transaction.
	public void insertData(String dataFilename) {
		SQLiteDatabase db = getWritable();

		InputStreamReader isr = null;
		BufferedReader reader = null;
		try {
			// The transaction starts before the asset is opened. A missing file or a bad statement
			// jumps to the catch before setTransactionSuccessful, so endTransaction in the finally
			// block rolls back every line already run from that file.
			db.beginTransaction();
			String str;
			isr = new InputStreamReader(context.getApplicationContext().getAssets().open("data" + "/" + dataFilename));
			reader = new BufferedReader(isr);
			while ((str = reader.readLine()) != null) {
				if (!str.equals("")) {
					// Each line must hold one complete statement, because execSQL runs a single
					// statement. Line breaks cannot split a statement across lines.
					db.execSQL(str.trim());
				}
			}
			Log.d("insertData", "insertData: " + dataFilename);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (isr != null) {
				try {
					isr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the SETTING flag as 0 for off and anything else for on. With several rows the last one
	 * read wins. No rows leaves the default true, and a failed query gives false.
	 */
	public boolean isSound() {
		boolean issound = true;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery("SELECT ISSOUND FROM SETTING", null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					issound = cursor.getInt(0) != 0;
				}
			}
		} catch (Exception ex) {
			issound = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return issound;
	}

	/**
	 * Same rules as isSound, applied to the ISVIBE column.
	 */
	public boolean isVibe() {
		boolean isVibe = true;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery("SELECT ISVIBE FROM SETTING", null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					isVibe = cursor.getInt(0) != 0;
				}
			}
		} catch (Exception ex) {
			isVibe = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isVibe;
	}

	/**
	 * Closes whichever handles were opened; meant to be the last call on this object.
	 */
	public void onDestroy() {
		if (writable != null) {
			writable.close();
		}
		if (readable != null) {
			readable.close();
		}
	}

	/**
	 * Marks a sub-stage playable. An UPDATE that matches no row does not throw, so an unknown
	 * stage still returns true.
	 */
	public boolean openSubStage(int topStageNum, int subStageNum) {
		boolean isSuccess = true;
		try {
			getWritable().execSQL("UPDATE SUBSTAGE SET ISOPEN = 1 WHERE TOPSTAGENUM = ? AND NUM = ?",
					new String[] { Integer.toString(topStageNum), Integer.toString(subStageNum) });
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * clearSubStage, clearTopStage and openTopStage follow openSubStage: true unless the UPDATE
	 * throws.
	 */
	public boolean clearSubStage(int topStageNum, int subStageNum) {
		boolean isSuccess = true;
		try {
			getWritable().execSQL("UPDATE SUBSTAGE SET ISCLEAR = 1 WHERE TOPSTAGENUM = ? AND NUM = ?",
					new String[] { Integer.toString(topStageNum), Integer.toString(subStageNum) });
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	public boolean clearTopStage(int topStageNum) {
		boolean isSuccess = true;
		try {
			getWritable().execSQL("UPDATE TOPSTAGE SET ISCLEAR = 1 WHERE NUM = ?",
					new String[] { Integer.toString(topStageNum) });
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	public boolean openTopStage(int topStageNum) {
		boolean isSuccess = true;
		try {
			getWritable().execSQL("UPDATE TOPSTAGE SET ISOPEN = 1 WHERE NUM = ?",
					new String[] { Integer.toString(topStageNum) });
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Returns the saved I_SCORE rows, best score first. It gives an empty list when there are none or
	 * the query fails.
	 */
	public List<IScoreList> getIScore() {
		List<IScoreList> scoreList = new ArrayList<IScoreList>();
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery("SELECT LEVEL, SCORE FROM I_SCORE ORDER BY SCORE DESC", null);
			while (cursor.moveToNext()) {
				IScoreList item = new IScoreList();
				item.level = cursor.getInt(0);
				item.score = cursor.getInt(1);
				scoreList.add(item);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scoreList;
	}

	/**
	 * Inserts one endless-mode result and returns its ROWID. If the INSERT throws, the follow-up
	 * query is skipped and -1 is returned.
	 */
	public int saveIScore(int level, int brick, int score) {
		int rowID = -1;
		Cursor cursor = null;
		try {
			getWritable().execSQL("INSERT INTO I_SCORE (LEVEL,BRICK,SCORE) VALUES (?,?,?)", new String[] {
					Integer.toString(level), Integer.toString(brick), Integer.toString(score) });

			// Because I_SCORE.ROWID is AUTOINCREMENT, the row just inserted has the largest ROWID.
			// For example, after rows 1 to 7 the new row is 8, and this query returns it.
			cursor = getReadable().rawQuery("SELECT ROWID FROM I_SCORE ORDER BY ROWID DESC LIMIT 1", null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					rowID = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rowID;
	}

	/**
	 * Saves a stage-mode run from its start stage to its end stage and returns the new ROWID, or
	 * -1 on failure, as saveIScore does.
	 */
	public int saveScore(int startTopStageNum, int startSubStageNum, int endTopStageNum, int endSubStageNum, int score) {
		int rowID = -1;
		Cursor cursor = null;
		try {
			getWritable().execSQL("INSERT INTO SCORE (STARTTOPSTAGENUM,STARTSUBSTAGENUM,ENDTOPSTAGENUM,ENDSUBSTAGENUM,SCORE) VALUES (?,?,?,?,?)",
					new String[] { Integer.toString(startTopStageNum), Integer.toString(startSubStageNum),
							Integer.toString(endTopStageNum), Integer.toString(endSubStageNum), Integer.toString(score) });

			// Reads back the new row the same way saveIScore does, relying on SCORE.ROWID being
			// AUTOINCREMENT.
			cursor = getReadable().rawQuery("SELECT ROWID FROM SCORE ORDER BY ROWID DESC LIMIT 1", null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					rowID = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rowID;
	}

	/**
	 * The best saved SCORE, and 0 when there is none or the query fails.
	 */
	public int getHighscore() {
		int highscore = 0;
		Cursor cursor = null;
		try {
			// MAX over no rows gives NULL, which getInt reads as 0.
			cursor = getReadable().rawQuery("SELECT MAX(SCORE) FROM SCORE", null);
			// moveToFirst fails only on an empty cursor, which this aggregate never returns. A
			// false result would leave the default of 0.
			if (cursor.moveToFirst()) {
				highscore = cursor.getInt(0);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return highscore;
	}

	/**
	 * Returns the saved SCORE rows, best score first, with stage text such as "1-1 ~ 1-5". It gives
	 * an empty list when there are none and null when the query fails.
	 */
	public List<ScoreList> score() {
		List<ScoreList> scoreList = null;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery(
					"SELECT ROWID, STARTTOPSTAGENUM, STARTSUBSTAGENUM, ENDTOPSTAGENUM, ENDSUBSTAGENUM, SCORE FROM SCORE "
							+ "ORDER BY SCORE DESC", null);
			// An empty SCORE table gives an empty list here, not null.
			scoreList = new ArrayList<ScoreList>(cursor.getCount());
			while (cursor.moveToNext()) {
				ScoreList item = new ScoreList();
				item.rowId = cursor.getInt(0);
				item.stage = cursor.getInt(1) + "-" + cursor.getInt(2) + " ~ " + cursor.getInt(3) + "-" + cursor.getInt(4);
				item.score = cursor.getInt(5);
				scoreList.add(item);
			}
		} catch (Exception ex) {
			scoreList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return scoreList;
	}

	/**
	 * Updates every SETTING row at once, since there is no WHERE clause. It stores 1 or 0, which
	 * isSound reads back through != 0.
	 */
	public boolean setSound(boolean isSound) {
		boolean isSuccess = true;
		try {
			getWritable().execSQL("UPDATE SETTING SET ISSOUND = ?", new String[] { (isSound ? "1" : "0") });
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Same as setSound, for the ISVIBE column.
	 */
	public boolean setVibe(boolean isVibe) {
		boolean isSuccess = true;
		try {
			getWritable().execSQL("UPDATE SETTING SET ISVIBE = ?", new String[] { (isVibe ? "1" : "0") });
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * True when the sub-stage's ACHIEVEMENTS flag is 1. A missing row or a failed query gives
	 * false.
	 */
	public boolean getSubstageAchievement(int topStageNum, int subStageNum) {
		boolean isAchieved = false;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery("SELECT ACHIEVEMENTS FROM SUBSTAGE WHERE TOPSTAGENUM = ? AND NUM = ?",
					new String[] { Integer.toString(topStageNum), Integer.toString(subStageNum) });
			if (cursor.moveToFirst()) {
				// Only a stored value of exactly 1 counts as achieved; setSubstageAchievement
				// writes that value.
				isAchieved = cursor.getInt(0) == 1;
			}
		} catch (Exception ex) {
			isAchieved = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isAchieved;
	}

	/**
	 * Sets the sub-stage's ACHIEVEMENTS flag; true unless the UPDATE throws.
	 */
	public boolean setSubstageAchievement(int topStageNum, int subStageNum) {
		boolean isSuccess = true;
		try {
			getWritable().execSQL("UPDATE SUBSTAGE SET ACHIEVEMENTS = 1 WHERE TOPSTAGENUM = ? AND NUM = ?",
					new String[] { Integer.toString(topStageNum), Integer.toString(subStageNum) });
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Follows the same rules as getSubstageAchievement, for a top stage.
	 */
	public boolean getTopstageAchievement(int topStageNum) {
		boolean isAchieved = false;
		Cursor cursor = null;
		try {
			cursor = getReadable().rawQuery("SELECT ACHIEVEMENTS FROM TOPSTAGE WHERE NUM = ?",
					new String[] { Integer.toString(topStageNum) });
			if (cursor.moveToFirst()) {
				isAchieved = cursor.getInt(0) == 1;
			}
		} catch (Exception ex) {
			isAchieved = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isAchieved;
	}

	/**
	 * Marks the top stage as achieved by writing the 1 that getTopstageAchievement tests for. It
	 * returns true unless the UPDATE throws.
	 */
	public boolean setTopstageAchievement(int topStageNum) {
		boolean isSuccess = true;
		try {
			getWritable().execSQL("UPDATE TOPSTAGE SET ACHIEVEMENTS = 1 WHERE NUM = ?",
					new String[] { Integer.toString(topStageNum) });
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}
}
