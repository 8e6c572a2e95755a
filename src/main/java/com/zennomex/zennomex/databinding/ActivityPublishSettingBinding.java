/*
 * Exposes three views of the activity_publish_setting layout as typed fields: publishStatus,
 * selectScope and switchTougao. Instances come from two sources: the inflate overloads, which
 * build the tree from R.layout.activity_publish_setting, and bind, which wraps a tree that already
 * exists. Every overload without a component argument fetches DataBindingUtil's default component
 * and delegates to the deprecated variant, which calls ViewDataBinding.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zennomex.zennomex.R;

public abstract class ActivityPublishSettingBinding extends ViewDataBinding {
  public final TextView publishStatus;

  public final Spinner selectScope;

  public final Switch switchTougao;

  /**
   * The subclass hands in the views once it has found them and they stay fixed, so reading
   * selectScope or switchTougao always reaches the same widget instance.
   */
  protected ActivityPublishSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView publishStatus, Spinner selectScope, Switch switchTougao) {
    super(_bindingComponent, _root, _localFieldCount);
    this.publishStatus = publishStatus;
    this.selectScope = selectScope;
    this.switchTougao = switchTougao;
  }

  public static ActivityPublishSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityPublishSettingBinding>inflateInternal(inflater, R.layout.activity_publish_setting, root, attachToRoot, component);
  }

  public static ActivityPublishSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishSettingBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent with attachToRoot false yields a tree that the caller must attach itself.
    return ViewDataBinding.<ActivityPublishSettingBinding>inflateInternal(inflater, R.layout.activity_publish_setting, null, false, component);
  }

  public static ActivityPublishSettingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishSettingBinding bind(View view, Object component) {
    return (ActivityPublishSettingBinding)bind(component, view, R.layout.activity_publish_setting);
  }
}
