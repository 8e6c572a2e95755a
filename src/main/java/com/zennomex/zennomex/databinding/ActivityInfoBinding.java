/*
 * Base binding for the activity_info layout that exposes its RecyclerView as cv. The static
 * inflate and bind methods all go through one layout id, and the ones without a component use
 * DataBindingUtil's default component.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.zennomex.R;

public abstract class ActivityInfoBinding extends ViewDataBinding {
  /**
   * The view with id cv, filled from the bindings array by the subclass constructor.
   */
  public final RecyclerView cv;

  protected ActivityInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
  }

  public static ActivityInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The three-argument form uses the default component, attaching to root only when attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityInfoBinding>inflateInternal(inflater, R.layout.activity_info, root, attachToRoot, component);
  }

  public static ActivityInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInfoBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent and false keep the view detached, so the caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityInfoBinding>inflateInternal(inflater, R.layout.activity_info, null, false, component);
  }

  public static ActivityInfoBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInfoBinding bind(View view, Object component) {
    // Casts the result to this type; view must come from the activity_info layout.
    return (ActivityInfoBinding)bind(component, view, R.layout.activity_info);
  }
}
