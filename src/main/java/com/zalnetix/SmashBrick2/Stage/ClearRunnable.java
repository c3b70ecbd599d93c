package com.zalnetix.SmashBrick2.Stage;

import android.database.Cursor;

import com.google.android.gms.games.AchievementsClient;
import com.zalnetix.SmashBrick2.PlayGameManager;
import com.zalnetix.SmashBrick2.R;

/**
 * Marks a stage as cleared in the database and, on the first clear while signed in, increments the
 * matching Play Games achievement.
 */
public class ClearRunnable implements Runnable {
    public int topStage;
    public int subStage;
    public StageGame stageGame;

    public ClearRunnable(StageGame context, int topStage, int subStage){
        stageGame = context;
        this.topStage = topStage;
        this.subStage = subStage;
    }

    @Override
    public void run() {
        // Signed out, nothing is flagged, so a stage cleared now still counts on a later clear.
        if(stageGame.playGameManager.mAchievementsClient == null) return;

        boolean achieve = false;
        // A negative subStage means a whole top stage was cleared, so the TOPSTAGE table is used
        // instead of SUBSTAGE.
        if(subStage > -1){
            achieve = isAchieved("SELECT ACHIEVEMENTS FROM SUBSTAGE WHERE TOPSTAGENUM = ? AND NUM = ?",
                    new String[]{Integer.toString(topStage), Integer.toString(subStage)});
            // The update and the increment run only when the row is not yet flagged, so replaying
            // a stage never counts twice.
            if(!achieve){
                achieve = setAchieved("UPDATE SUBSTAGE SET ACHIEVEMENTS = 1 WHERE TOPSTAGENUM = ? AND NUM = ?",
                        new String[]{Integer.toString(topStage), Integer.toString(subStage)});

                if(achieve){
                    countUpAchievement();
                }

            }
        }else{
            achieve = isAchieved("SELECT ACHIEVEMENTS FROM TOPSTAGE WHERE NUM = ?",
                    new String[]{Integer.toString(topStage)});
            if(!achieve){
                achieve = setAchieved("UPDATE TOPSTAGE SET ACHIEVEMENTS = 1 WHERE NUM = ?",
                        new String[]{Integer.toString(topStage)});

                if(achieve){
                    countUpAchievement();
                }
            }
        }


    }

    private boolean isAchieved(String sql, String[] args){
        Cursor cursor = null;
        try{
            cursor = stageGame.db.getReadable().rawQuery(sql, args);
            // A missing row, a read error or any value other than 1 all count as not achieved.
            return cursor.getCount() > 0 && cursor.moveToFirst() && cursor.getInt(0) == 1;
        }catch (Exception e){
            return false;
        }finally {
            if(cursor != null) cursor.close();
        }
    }

    /**
     * Returns false only if the statement throws; an update that matches no row still returns
     * true.
     */
    private boolean setAchieved(String sql, String[] args){
        try{
            stageGame.db.getWritable().execSQL(sql, args);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    private void countUpAchievement(){
        PlayGameManager playGameManager = stageGame.playGameManager;
        // one achievement id string resource per top stage, in consecutive order
        String achievementId = stageGame.getString(topStage - 1 + R.string.achievement_stage_1);
        AchievementsClient achievementsClient = playGameManager.mAchievementsClient;
        // run gets here only with a client, after the database flag is set.
        if(achievementsClient != null){
            achievementsClient.increment(achievementId, 1);
        }
    }
}
