/*
 * Gives typed access to the views of the R.layout.activity_update layout. Every static factory
 * ends in ViewDataBinding.inflateInternal or bind with that layout id. The instance returned holds
 * the root RelativeLayout, two buttons and a version text view in final fields that the
 * constructor sets once.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zennomex.zennomex.R;

/** * 更新中心 */
public abstract class ActivityUpdateBinding extends ViewDataBinding
  {
  @NonNull public final RelativeLayout activityUpdate;
  @NonNull
  public final Button btnClearcache;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView tvVersion;

  protected ActivityUpdateBinding(Object _bindingComponent, View _root,int _localFieldCount
  , RelativeLayout activityUpdate,Button btnClearcache,Button btnUpdate,TextView tvVersion)
    {
    // The base class gets the component, root view and _localFieldCount unchanged before the view
    // fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityUpdate =activityUpdate;
    this.btnClearcache =btnClearcache;
    this.btnUpdate =btnUpdate;
    this.tvVersion=tvVersion;
    }

  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot)
    {
    // Uses the default component from DataBindingUtil, so a caller never has to hold one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

  @Deprecated
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component)
    {
    return ViewDataBinding.<ActivityUpdateBinding>inflateInternal(inflater, R.layout.activity_update, root, attachToRoot, component);
    }

  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater)
    {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

  @Deprecated
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component)
    {
    // A null root with attachToRoot false gives back a detached hierarchy, and LayoutInflater then
    // drops the layout parameters of the layout's top element.
    return ViewDataBinding.<ActivityUpdateBinding>inflateInternal(inflater, R.layout.activity_update, null, false, component);
    }

  public static ActivityUpdateBinding bind(@NonNull View view)
    {
    return bind(view, DataBindingUtil.getDefaultComponent());
    }

  @Deprecated
  public static ActivityUpdateBinding bind(@NonNull View view, @Nullable Object component)
    {
    // The cast relies on the view being the root of an activity_update layout.
    return (ActivityUpdateBinding)bind(component, view, R.layout.activity_update);
    }
  }
