/*
 * Shows the game-over screen on the UI thread. It may submit the score to the leaderboard, saves
 * the run to the DB, fills the score list with the new row highlighted, then flips to page 1 and
 * shows the overlay. ScoreAdapter draws each ScoreList row in the shared Assets typeface.
 */
package com.zalnetix.SmashBrick2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import java.util.List;

class GameoverRunnable implements Runnable {

	MyGame activity;
	int score;
	DB db;

	LinearLayout pauseView;
	ListView scoreList;
	TextView scoreEmtpy;

	/**
	 * The overlay, list and empty label are looked up once, here, so run only has to update them.
	 */
	public GameoverRunnable(MyGame activity, int score) {
		this.activity = activity;
		this.score = score;
		this.db = new DB(this.activity);
		this.pauseView = (LinearLayout) this.activity
				.findViewById(R.id.pauseView);
		this.scoreList = (ListView) this.activity.findViewById(R.id.score_list);
		this.scoreEmtpy = (TextView) this.activity.findViewById(R.id.score_empty);
	}

	@Override
	public void run() {
		// The score is compared with the high score read before saveScore stores this run. It is
		// submitted only while the client is connected, and nothing is queued otherwise.
		if (score > db.getHighscore()) {
			if (activity.getApiClient().isConnected() == true) {
				Games.Leaderboards.submitScore(activity.getApiClient(),
						activity.getString(R.string.leaderboard_high_score), score);
			}
		}

		// The rowId of the inserted row lets ScoreAdapter pick out this run among all saved
		// scores.
		int rowId = db.saveScore(Assets.startTopStage, Assets.startSubStage,
				Assets.topStage, Assets.subStage, score);

		List<ScoreList> SCORELIST = db.score();
		// A null list leaves both the list and the empty label as they were.
		if (SCORELIST != null) {
			if (SCORELIST.size() > 0) {
				this.scoreEmtpy.setVisibility(View.GONE);
			}
			else
			{
				this.scoreEmtpy.setVisibility(View.VISIBLE);
			}
			scoreList.setAdapter(new ScoreAdapter(this.activity,
					R.layout.list_custom_score, SCORELIST, rowId));
		}
		
		activity.setViewFlipper(1);
		pauseView.setVisibility(View.VISIBLE);
	}

	class ScoreAdapter extends ArrayAdapter<ScoreList> {

		private Context context;
		private int layout;
		private List<ScoreList> items;
		/**
		 * This is the row id to highlight. A row whose rowId matches gets red text with a white
		 * shadow, and every other row gets white text with a red shadow.
		 */
		private int rowId;

		public ScoreAdapter(Context context, int textViewResourceId,
				List<ScoreList> objects, int rowId) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.layout = textViewResourceId;
			this.items = objects;
			this.rowId = rowId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A recycled row view is reused when one is given; otherwise the layout passed as
			// textViewResourceId is inflated.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(this.layout, null);
			}

			ScoreList item = items.get(position);
			if (item != null) {
				TextView st = (TextView) v.findViewById(R.id.stage);
				TextView sc = (TextView) v.findViewById(R.id.score);
				try {
					if (st != null) {
						if (item.rowId == this.rowId) {
							st.setTextColor(Color.RED);
							st.setShadowLayer(1, 1, 1, Color.WHITE);
						} else {
							st.setTextColor(Color.WHITE);
							st.setShadowLayer(1, 1, 1, Color.RED);
						}
						st.setTypeface(Assets.typeface);
						st.setText(item.stage);
					}
					if (sc != null) {
						if (item.rowId == this.rowId) {
							sc.setTextColor(Color.RED);
							sc.setShadowLayer(1, 1, 1, Color.WHITE);
						} else {
							sc.setTextColor(Color.WHITE);
							sc.setShadowLayer(1, 1, 1, Color.RED);
						}
						sc.setTypeface(Assets.typeface);
						sc.setText(Integer.toString(item.score));
					}
				} catch (Exception e) {
				}
			}
			return v;
		}

	}
}
