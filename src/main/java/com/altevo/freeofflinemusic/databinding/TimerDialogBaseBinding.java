/*
 * Exposes the timer dialog's seek bar and three text views as public final fields, each assigned
 * from the constructor parameter of the same name; the subclass chooses which mapped views fill
 * them.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TimerDialogBaseBinding extends ViewDataBinding {
  public final SeekBar seekBar;

  public final TextView textViewCancel;

  public final TextView textViewSetTimer;

  public final TextView textViewTime;

  protected TimerDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar seekBar, TextView textViewCancel, TextView textViewSetTimer, TextView textViewTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.textViewCancel = textViewCancel;
    this.textViewSetTimer = textViewSetTimer;
    this.textViewTime = textViewTime;
  }
}
