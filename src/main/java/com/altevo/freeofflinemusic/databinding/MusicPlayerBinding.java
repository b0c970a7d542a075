package com.altevo.freeofflinemusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MusicPlayerBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView curTimeTv;

  @NonNull
  public final android.widget.TextView durationTv;

  @NonNull
  public final android.widget.SeekBar mBigSeekbar;

  @NonNull
  public final android.widget.Button myButtonNext;

  @NonNull
  public final android.widget.Button myButtonPrev;

  @NonNull
  public final android.widget.ImageView myButtonRepeat;

  @NonNull
  public final android.widget.ImageView myButtonShuffle;

  @NonNull
  public final android.widget.Button myImageButtonDefaultAlarm;

  @NonNull
  public final android.widget.Button myImageButtonDefaultNotification;

  @NonNull
  public final android.widget.Button myImageButtonMore;

  @NonNull
  public final android.widget.Button myImageButtonRingtone;

  @NonNull
  public final android.widget.ImageView myImageViewAlbum;

  @NonNull
  public final android.widget.LinearLayout myLayoutFront;

  @NonNull
  public final ixbezo.bananaone.ui.widget.medium.NativeAdsLayout myNativeAdsLayout;

  @NonNull
  public final com.altevo.freeofflinemusic.ui.widget.playpause.PlayPauseView myPlayPauseView;

  @NonNull
  public final android.widget.ProgressBar myProgressBarLoading;

  @NonNull
  public final android.widget.TextView myTextViewMediaDes;

  @NonNull
  public final android.widget.TextView myTextViewMediaTitle;

  @NonNull
  public final android.widget.RelativeLayout myViewContainer;

  protected MusicPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView curTimeTv, android.widget.TextView durationTv, android.widget.SeekBar mBigSeekbar, android.widget.Button myButtonNext, android.widget.Button myButtonPrev, android.widget.ImageView myButtonRepeat, android.widget.ImageView myButtonShuffle, android.widget.Button myImageButtonDefaultAlarm, android.widget.Button myImageButtonDefaultNotification, android.widget.Button myImageButtonMore, android.widget.Button myImageButtonRingtone, android.widget.ImageView myImageViewAlbum, android.widget.LinearLayout myLayoutFront, ixbezo.bananaone.ui.widget.medium.NativeAdsLayout myNativeAdsLayout, com.altevo.freeofflinemusic.ui.widget.playpause.PlayPauseView myPlayPauseView, android.widget.ProgressBar myProgressBarLoading, android.widget.TextView myTextViewMediaDes, android.widget.TextView myTextViewMediaTitle, android.widget.RelativeLayout myViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.curTimeTv = curTimeTv;
    this.durationTv = durationTv;
    this.mBigSeekbar = mBigSeekbar;
    this.myButtonNext = myButtonNext;
    this.myButtonPrev = myButtonPrev;
    this.myButtonRepeat = myButtonRepeat;
    this.myButtonShuffle = myButtonShuffle;
    this.myImageButtonDefaultAlarm = myImageButtonDefaultAlarm;
    this.myImageButtonDefaultNotification = myImageButtonDefaultNotification;
    this.myImageButtonMore = myImageButtonMore;
    this.myImageButtonRingtone = myImageButtonRingtone;
    this.myImageViewAlbum = myImageViewAlbum;
    this.myLayoutFront = myLayoutFront;
    this.myNativeAdsLayout = myNativeAdsLayout;
    this.myPlayPauseView = myPlayPauseView;
    this.myProgressBarLoading = myProgressBarLoading;
    this.myTextViewMediaDes = myTextViewMediaDes;
    this.myTextViewMediaTitle = myTextViewMediaTitle;
    this.myViewContainer = myViewContainer;
  }
}
