/*
 * Abstract base for the file info binding; the constructor receives seven TextViews but forwards
 * only the component, root and field count to ViewDataBinding, storing no view fields.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FileInfoBaseBinding extends ViewDataBinding {
  protected FileInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bitrate, TextView fileFormat, TextView fileName, TextView filePath,
      TextView fileSize, TextView samplingRate, TextView trackLength) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
