/*
 * Groups references to the views of one screen into typed final fields, so callers reach each view
 * through a field instead of looking it up again. A caller builds the object once through the
 * constructor, which assigns its arguments to the fields of the same names. After that, no field
 * can be reassigned, so every holder of the object sees the same view instances. Nothing in the
 * class checks its arguments or changes a view.
 */
package com.zalnetix.SmashBrick2.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvira.myframework.ad.MyBannerAd;

public final class ActivityInfiniteBinding {
  @NonNull
  public final ConstraintLayout rootView;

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
  public final ImageView leaderboard;

  @NonNull
  public final ImageView newGame;

  @NonNull
  public final ListView pauseList;

  @NonNull
  public final LinearLayout pauseView;

  @NonNull
  public final LinearLayout rewardContinue;

  @NonNull
  public final ImageView score;

  @NonNull
  public final ListView scoreList;

  @NonNull
  public final ImageView sound;

  @NonNull
  public final ImageView vibe;

  /**
   * A ViewFlipper displays one of its children at a time, so the visible child is chosen through
   * this one reference.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  public ActivityInfiniteBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerAd adView,
      @NonNull ImageView back, @NonNull LinearLayout gameLayout, @NonNull ImageView help,
      @NonNull ListView itemList, @NonNull ImageView leaderboard, @NonNull ImageView newGame,
      @NonNull ListView pauseList, @NonNull LinearLayout pauseView,
      @NonNull LinearLayout rewardContinue, @NonNull ImageView score, @NonNull TextView scoreEmpty,
      @NonNull ListView scoreList, @NonNull ImageView sound, @NonNull TextView titleHelp,
      @NonNull TextView titlePause, @NonNull TextView titleScore, @NonNull ImageView vibe,
      @NonNull LinearLayout viewChild0, @NonNull LinearLayout viewChild1,
      @NonNull LinearLayout viewChild2, @NonNull LinearLayout viewChild3,
      @NonNull ViewFlipper viewFlipper) {
    // Stores references, not copies, so any change made through a field affects the same view
    // object the caller passed in.
    this.rootView = rootView;
    this.adView = adView;
    this.back = back;
    this.gameLayout = gameLayout;
    this.help = help;
    this.itemList = itemList;
    this.leaderboard = leaderboard;
    this.newGame = newGame;
    this.pauseList = pauseList;
    this.pauseView = pauseView;
    this.rewardContinue = rewardContinue;
    this.score = score;
    this.scoreList = scoreList;
    this.sound = sound;
    this.vibe = vibe;
    this.viewFlipper = viewFlipper;
  }
}
