/*
 * Abstract binding whose only exposed view is a ViewStubProxy around a stub. Callers inflate the
 * stub later and reach the inflated view and its binding through the proxy.
 */
package com.altevo.freeofflinemusic.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class ViewStubHolderBinding extends ViewDataBinding {

    public final ViewStubProxy viewStubProxy;

    protected ViewStubHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ViewStubProxy viewStubProxy
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewStubProxy = viewStubProxy;
    }
}
