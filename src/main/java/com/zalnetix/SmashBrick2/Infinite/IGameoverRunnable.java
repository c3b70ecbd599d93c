/*
 * Decides, once a game of this mode has ended, whether to offer a rewarded ad or to record the
 * result. If the reward is still unclaimed and an ad is loaded, it shows the pause overlay on
 * flipper page 3. Otherwise it saves level, brick count and score and moves to the score screen.
 */
package com.zalnetix.SmashBrick2.Infinite;

import android.view.View;

public class IGameoverRunnable implements Runnable {
    public boolean reward = false;
    public InfiniteGame activity = null;
    public int level, brick, score;

    public IGameoverRunnable(InfiniteGame activity, int level, int brick, int score, boolean reward) {
        this.activity = activity;
        this.level = level;
        this.brick = brick;
        this.score = score;
        this.reward = reward;
    }

    @Override
    public void run() {

        // The ad offer needs both conditions: the reward has not been obtained yet and this run
        // was built with reward set. If the ad is missing, the code falls back to saving.
        if (activity.obtainRewarded == false && reward) {
            if (activity.adMob.mRewardedAd != null) {

                // pauseView가 숨겨져 있을때 실행
                if (activity.binding.pauseView.getVisibility() == View.GONE) {
                    activity.setViewFlipper(3);
                    activity.binding.pauseView.setVisibility(View.VISIBLE);
                }

            } else {
                activity.db.saveIScore(level, brick, score);
                activity.score();
            }

        } else {
            // 데이터베이스 순위 기록
            activity.db.saveIScore(level, brick, score);
            activity.score();
        }
    }
}
