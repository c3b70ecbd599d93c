/*
 * Holds typed final references to the views of one screen, so callers use fields instead of
 * repeated lookups. The constructor is the only place values enter: it assigns its arguments to
 * the fields of the same names, and those fields stay fixed for the life of the object. Its field
 * set differs from ActivityInfiniteBinding: it keeps achievements, nextButton, stage and stageList
 * where that class keeps leaderboard, newGame, score and scoreList. The other twelve fields match
 * by name and type.
 */
package com.zalnetix.SmashBrick2.databinding;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvira.myframework.ad.MyBannerAd;

public final class ActivityStageBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView achievements;

  @NonNull
  public final MyBannerAd adView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout gameLayout;

  @NonNull
  public final ImageView help;

  @NonNull
  public final ListView itemList;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final ListView pauseList;

  @NonNull
  public final LinearLayout pauseView;

  @NonNull
  public final LinearLayout rewardContinue;

  @NonNull
  public final ImageView sound;

  @NonNull
  public final ImageView stage;

  /**
   * A GridView lays out adapter items in rows and columns, unlike the ListView fields, which show
   * a single column.
   */
  @NonNull
  public final GridView stageList;

  @NonNull
  public final ImageView vibe;

  @NonNull
  public final ViewFlipper viewFlipper;

  public ActivityStageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView achievements,
      @NonNull MyBannerAd adView, @NonNull ImageView back, @NonNull LinearLayout gameLayout,
      @NonNull ImageView help, @NonNull ListView itemList, @NonNull TextView nextButton,
      @NonNull ListView pauseList, @NonNull LinearLayout pauseView,
      @NonNull LinearLayout rewardContinue, @NonNull TextView scoreEmpty,
      @NonNull ListView scoreList, @NonNull ImageView sound, @NonNull ImageView stage,
      @NonNull GridView stageList, @NonNull TextView titleHelp, @NonNull TextView titlePause,
      @NonNull TextView titleStage, @NonNull ImageView vibe, @NonNull LinearLayout viewChild0,
      @NonNull LinearLayout viewChild1, @NonNull LinearLayout viewChild2,
      @NonNull LinearLayout viewChild3, @NonNull LinearLayout viewChild4,
      @NonNull ViewFlipper viewFlipper) {
    // These are plain assignments with no null checks. A null passed despite @NonNull is stored as
    // it is and fails only when the field is used.
    this.rootView = rootView;
    this.achievements = achievements;
    this.adView = adView;
    this.back = back;
    this.gameLayout = gameLayout;
    this.help = help;
    this.itemList = itemList;
    this.nextButton = nextButton;
    this.pauseList = pauseList;
    this.pauseView = pauseView;
    this.rewardContinue = rewardContinue;
    this.sound = sound;
    this.stage = stage;
    this.stageList = stageList;
    this.vibe = vibe;
    this.viewFlipper = viewFlipper;
  }
}
