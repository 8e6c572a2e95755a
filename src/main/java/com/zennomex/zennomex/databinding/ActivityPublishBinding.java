/*
 * Binds the activity_publish layout and exposes its RecyclerView as cv. A caller either inflates
 * R.layout.activity_publish through an inflate overload or wraps an existing tree with bind. The
 * overloads without a component insert DataBindingUtil's default component and delegate to the
 * deprecated overloads that take one explicitly.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.zennomex.R;

public abstract class ActivityPublishBinding extends ViewDataBinding {
  public final RecyclerView cv;

  protected ActivityPublishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
  }

  public static ActivityPublishBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // attachToRoot decides whether the inflated tree is added to root; when it is false, root is
    // used only as the source of layout parameters.
    return ViewDataBinding.<ActivityPublishBinding>inflateInternal(inflater, R.layout.activity_publish, root, attachToRoot, component);
  }

  public static ActivityPublishBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActivityPublishBinding>inflateInternal(inflater, R.layout.activity_publish, null, false, component);
  }

  public static ActivityPublishBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishBinding bind(View view, Object component) {
    // The layout id tells ViewDataBinding which binding to build for view, so view must already
    // hold an activity_publish tree.
    return (ActivityPublishBinding)bind(component, view, R.layout.activity_publish);
  }
}
