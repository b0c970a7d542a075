/*
 * Abstract binding for a dialog with four buttons: cancel, set as alarm, set as notification and
 * set as ringtone. It has no variables and only keeps the four buttons as non-null public fields.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SetDefaultDialogBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button setAsAlarmButton;
    @NonNull
    public final Button setAsNotificationButton;
    @NonNull
    public final Button setAsRingtoneButton;

    /**
     * Arguments come positionally from the subclass's binding array. All four are Buttons, so a
     * swapped order would still compile. The subclass reads cancel, alarm, notification and
     * ringtone from slots 4, 2, 3 and 1.
     */
    protected SetDefaultDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button cancelButton
            , Button setAsAlarmButton
            , Button setAsNotificationButton
            , Button setAsRingtoneButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.setAsAlarmButton = setAsAlarmButton;
        this.setAsNotificationButton = setAsNotificationButton;
        this.setAsRingtoneButton = setAsRingtoneButton;
    }
}
