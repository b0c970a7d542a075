/*
 * Exposes the name dialog's cancel button, save button and name field as final public fields. The
 * constructor's cancelButton, saveButton and nameEditText parameters go into myButtonCancel,
 * myButtonSave and myDeitTextName.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NameDialogBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button myButtonCancel;

  @NonNull
  public final Button myButtonSave;

  @NonNull
  public final EditText myDeitTextName;

  protected NameDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button saveButton, EditText nameEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myButtonCancel = cancelButton;
    this.myButtonSave = saveButton;
    this.myDeitTextName = nameEditText;
  }
}
