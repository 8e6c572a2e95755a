/*
 * Holds three views of the act_search layout: the FloatingSearchView fsv, the RecyclerView rv and
 * the SwipeRefreshLayout vContent. An instance comes either from inflating R.layout.act_search
 * through an inflate overload or from calling bind on a tree that is already inflated. Each
 * overload that lacks a component fills in DataBindingUtil's default one and forwards to the
 * deprecated variant.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.zennomex.zennomex.R;

public abstract class ActSearchBinding extends ViewDataBinding {
  public final FloatingSearchView fsv;

  public final RecyclerView rv;

  public final SwipeRefreshLayout vContent;

  /**
   * The subclass passes in the three views after it finds them, and they stay fixed for the
   * lifetime of the binding.
   */
  protected ActSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingSearchView fsv, RecyclerView rv, SwipeRefreshLayout vContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fsv = fsv;
    this.rv = rv;
    this.vContent = vContent;
  }

  public static ActSearchBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSearchBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActSearchBinding>inflateInternal(inflater, R.layout.act_search, root, attachToRoot, component);
  }

  public static ActSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSearchBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActSearchBinding>inflateInternal(inflater, R.layout.act_search, null, false, component);
  }

  public static ActSearchBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSearchBinding bind(View view, Object component) {
    // bind inflates nothing, so view must already be the root of an act_search tree.
    return (ActSearchBinding)bind(component, view, R.layout.act_search);
  }
}
