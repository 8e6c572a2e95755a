/*
 * Binds the activity_publish_list layout and exposes its RecyclerView as cv. It has the same shape
 * as ActivityPublishBinding but points at R.layout.activity_publish_list, so each binding must be
 * paired with its own layout. New trees come from the inflate overloads and existing ones from
 * bind. Overloads without a component use DataBindingUtil's default.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.zennomex.R;

public abstract class ActivityPublishListBinding extends ViewDataBinding {
  public final RecyclerView cv;

  protected ActivityPublishListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
  }

  public static ActivityPublishListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true the inflated tree is added to root; otherwise root only
    // contributes layout parameters.
    return ViewDataBinding.<ActivityPublishListBinding>inflateInternal(inflater, R.layout.activity_publish_list, root, attachToRoot, component);
  }

  public static ActivityPublishListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishListBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActivityPublishListBinding>inflateInternal(inflater, R.layout.activity_publish_list, null, false, component);
  }

  public static ActivityPublishListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishListBinding bind(View view, Object component) {
    // view must already be the root of an activity_publish_list tree, since bind maps existing
    // views and does not inflate anything.
    return (ActivityPublishListBinding)bind(component, view, R.layout.activity_publish_list);
  }
}
