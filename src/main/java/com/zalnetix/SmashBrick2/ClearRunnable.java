/*
 * Records a stage clear as a Games achievement increment: a subStage of 0 or more adds 1 step, and
 * a negative subStage marks a whole top-stage clear and adds 70 steps.
 */
package com.zalnetix.SmashBrick2;

import com.google.android.gms.games.Games;

class ClearRunnable implements Runnable {

	MyGame activity;
	int topStage;
	int subStage;

	DB db;

	public ClearRunnable(MyGame activity, int topStage, int subStage) {
		this.activity = activity;
		this.topStage = topStage;
		this.subStage = subStage;

		this.db = new DB(this.activity);
	}

	@Override
	public void run() {
		// achievement string resources are consecutive, one per top stage
		if (subStage > -1) {
			// The increment happens only when the DB flag is unset, the client is connected and
			// the flag write succeeds. Offline, the flag stays unset, so a later clear can still
			// count.
			if (db.getSubstageAchievement(topStage, subStage) == false) {
				if (activity.getApiClient().isConnected() == true) {
					if (db.setSubstageAchievement(topStage, subStage) == true) {
						Games.Achievements.increment(activity.getApiClient(),
								activity.getString(2131099747
										+ (topStage - 1)), 1);
					}
				}
			}
		} else {
			if (db.getTopstageAchievement(topStage) == false) {
				if (activity.getApiClient().isConnected() == true) {
					if (db.setTopstageAchievement(topStage) == true) {
						Games.Achievements.increment(activity.getApiClient(),
								activity.getString(2131099747
										+ (topStage - 1)), 70);
					}
				}
			}
		}
		db.onDestroy();
	}
}
