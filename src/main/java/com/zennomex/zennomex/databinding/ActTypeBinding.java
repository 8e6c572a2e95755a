/*
 * Provides typed fields for five views of the act_type layout: the RelativeLayout activityType,
 * btnOk, the Toolbar tb, the TagFlowLayout tfl and tvTitle. The inflate overloads build the tree
 * from R.layout.act_type and can attach it to a parent. The bind overloads instead adopt a tree
 * that was inflated elsewhere. The overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated ones, which call ViewDataBinding.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zennomex.zennomex.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public abstract class ActTypeBinding extends ViewDataBinding {
  public final RelativeLayout activityType;

  public final Button btnOk;

  public final Toolbar tb;

  public final TagFlowLayout tfl;

  public final TextView tvTitle;

  /**
   * Each reference is final, so a binding stays tied to the one view tree it was built from.
   */
  protected ActTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityType, Button btnOk, Toolbar tb, TagFlowLayout tfl, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityType = activityType;
    this.btnOk = btnOk;
    this.tb = tb;
    this.tfl = tfl;
    this.tvTitle = tvTitle;
  }

  public static ActTypeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActTypeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActTypeBinding>inflateInternal(inflater, R.layout.act_type, root, attachToRoot, component);
  }

  public static ActTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActTypeBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToRoot false, the caller receives a detached tree and must
    // place it itself.
    return ViewDataBinding.<ActTypeBinding>inflateInternal(inflater, R.layout.act_type, null, false, component);
  }

  public static ActTypeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActTypeBinding bind(View view, Object component) {
    return (ActTypeBinding)bind(component, view, R.layout.act_type);
  }
}
