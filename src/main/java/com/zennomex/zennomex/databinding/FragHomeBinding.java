/*
 * Gives typed access to the views of R.layout.frag_home: a RecyclerView, a TabLayout and a
 * SwipeRefreshLayout. Every overload of inflate and bind reaches ViewDataBinding with that layout
 * id. The instance it returns keeps the three views in final fields.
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

/** * 首页 */
public abstract class FragHomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView cv;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final SwipeRefreshLayout vContent;

  protected FragHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cv, TabLayout tab, SwipeRefreshLayout vContent) {
    // The base class is initialised first, then each view argument is stored unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
    this.tab = tab;
    this.vContent = vContent;
  }

  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the explicit-component overload with DataBindingUtil's default component,
    // keeping root and attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragHomeBinding>inflateInternal(inflater, R.layout.frag_home, root, attachToRoot, component);
  }

  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false means the views come back detached and without the layout parameters
    // of their top element.
    return ViewDataBinding.<FragHomeBinding>inflateInternal(inflater, R.layout.frag_home, null, false, component);
  }

  public static FragHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_home layout for the cast to hold.
    return (FragHomeBinding)bind(component, view, R.layout.frag_home);
  }
}
