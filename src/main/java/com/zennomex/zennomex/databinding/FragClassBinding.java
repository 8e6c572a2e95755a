/*
 * Gives typed access to the views of R.layout.frag_class: a RecyclerView, a TabLayout and a
 * SwipeRefreshLayout. Each inflate and bind overload funnels into the ViewDataBinding base with
 * that layout id. The constructor keeps the views it receives in final fields.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennomex.zennomex.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragClassBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final SwipeRefreshLayout vContent;

  protected FragClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv, TabLayout tab, SwipeRefreshLayout vContent) {
    // The views arrive as arguments already located, so the constructor only hands the rest to the
    // base class and stores them, with no lookup of its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.tab = tab;
    this.vContent = vContent;
  }

  public static FragClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is false, root only supplies layout parameters and
    // the frag_class hierarchy is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragClassBinding>inflateInternal(inflater, R.layout.frag_class, root, attachToRoot, component);
  }

  public static FragClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root the hierarchy is returned unattached, and the top element's layout
    // parameters are ignored by LayoutInflater.
    return ViewDataBinding.<FragClassBinding>inflateInternal(inflater, R.layout.frag_class, null, false, component);
  }

  public static FragClassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragClassBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result, so the view passed in must be the root of a frag_class layout.
    return (FragClassBinding)bind(component, view, R.layout.frag_class);
  }
}
