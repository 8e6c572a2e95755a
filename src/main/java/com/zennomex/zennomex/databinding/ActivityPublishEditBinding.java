/*
 * Gives typed access to four views of the activity_publish_edit layout: the RelativeLayout
 * activityDetail, the Toolbar tb, the TextView tvTitle and webView. Its fields and factory methods
 * match those of ActDetailBinding, but they resolve R.layout.activity_publish_edit, so the two
 * bindings are not interchangeable even though their fields share names. The inflate overloads
 * create a new tree and bind wraps an existing one. Overloads without a component fall back to
 * DataBindingUtil's default.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zennomex.zennomex.R;

public abstract class ActivityPublishEditBinding extends ViewDataBinding {
  public final RelativeLayout activityDetail;

  public final Toolbar tb;

  public final TextView tvTitle;

  public final WebView webView;

  /**
   * The subclass passes in the views it has found; because the fields are final, the binding
   * always refers to that one tree.
   */
  protected ActivityPublishEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityDetail, Toolbar tb, TextView tvTitle, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityDetail = activityDetail;
    this.tb = tb;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  public static ActivityPublishEditBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishEditBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityPublishEditBinding>inflateInternal(inflater, R.layout.activity_publish_edit, root, attachToRoot, component);
  }

  public static ActivityPublishEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishEditBinding inflate(LayoutInflater inflater, Object component) {
    // Inflating with a null parent and no attachment hands the caller a detached tree that it must
    // add somewhere itself.
    return ViewDataBinding.<ActivityPublishEditBinding>inflateInternal(inflater, R.layout.activity_publish_edit, null, false, component);
  }

  public static ActivityPublishEditBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishEditBinding bind(View view, Object component) {
    return (ActivityPublishEditBinding)bind(component, view, R.layout.activity_publish_edit);
  }
}
