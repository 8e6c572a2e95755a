/*
 * Exposes the seven views of the act_main layout as public final fields, among them the
 * CoordinatorLayout root, the ViewPager vp, the BottomNavigationViewEx bnve and two buttons. The
 * inflate overloads build a new view tree from R.layout.act_main, while bind wraps a tree that is
 * already inflated. Each short overload supplies DataBindingUtil's default component and delegates
 * to its deprecated counterpart. ActMainBindingImpl provides the concrete instance and the mapping
 * from layout ids to these fields.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.zennomex.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public abstract class ActMainBinding extends ViewDataBinding {
  public final CoordinatorLayout activityWithViewPager;

  public final BottomNavigationViewEx bnve;

  public final Button btnrtc;

  public final Button fab;

  public final Toolbar toolbar;

  public final TextView tvTitle;

  public final ViewPager vp;

  /**
   * The parameters arrive in a fixed order that ActMainBindingImpl mirrors when it casts its
   * mapped view array, so reordering them here needs matching changes there.
   */
  protected ActMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout activityWithViewPager, BottomNavigationViewEx bnve, Button btnrtc,
      Button fab, Toolbar toolbar, TextView tvTitle, ViewPager vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityWithViewPager = activityWithViewPager;
    this.bnve = bnve;
    this.btnrtc = btnrtc;
    this.fab = fab;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.vp = vp;
  }

  public static ActMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<ActMainBinding>inflateInternal(inflater, R.layout.act_main, root, attachToRoot, component);
  }

  public static ActMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMainBinding inflate(LayoutInflater inflater, Object component) {
    // Passing a null parent with attachToRoot false returns a detached tree, which the caller must
    // add to a window or parent itself.
    return ViewDataBinding.<ActMainBinding>inflateInternal(inflater, R.layout.act_main, null, false, component);
  }

  public static ActMainBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMainBinding bind(View view, Object component) {
    return (ActMainBinding)bind(component, view, R.layout.act_main);
  }
}
