/*
 * Gives typed access to the views of R.layout.frag_course, holding a RecyclerView, a TabLayout and
 * a SwipeRefreshLayout in final fields. All factories pass that layout id to ViewDataBinding, and
 * the constructor stores whatever views the base hands over.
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

public abstract class FragCourseBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView cv;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final SwipeRefreshLayout vContent;

  protected FragCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cv, TabLayout tab, SwipeRefreshLayout vContent) {
    // The base constructor runs before the fields are assigned; _localFieldCount is passed through
    // without change.
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
    this.tab = tab;
    this.vContent = vContent;
  }

  public static FragCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component; with attachToRoot true the inflated
    // frag_course views are added to root as LayoutInflater defines.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragCourseBinding>inflateInternal(inflater, R.layout.frag_course, root, attachToRoot, component);
  }

  public static FragCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null root and false attach: the caller gets a free-standing hierarchy and must attach it
    // later, and the top element's layout parameters are not applied.
    return ViewDataBinding.<FragCourseBinding>inflateInternal(inflater, R.layout.frag_course, null, false, component);
  }

  public static FragCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCourseBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base bind is cast, which assumes the view came from the frag_course
    // layout.
    return (FragCourseBinding)bind(component, view, R.layout.frag_course);
  }
}
