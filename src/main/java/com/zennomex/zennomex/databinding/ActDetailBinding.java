/*
 * Gives typed access to four views of the act_detail layout: the RelativeLayout activityDetail,
 * the Toolbar tb, tvTitle and webView. A caller gets an instance in one of two ways: by inflating
 * the layout through an inflate overload, or by wrapping an already inflated view with bind. The
 * overloads without a component argument fill in DataBindingUtil's default component and forward
 * to the deprecated variants, which call into ViewDataBinding.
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

public abstract class ActDetailBinding extends ViewDataBinding {
  public final RelativeLayout activityDetail;

  public final Toolbar tb;

  public final TextView tvTitle;

  public final WebView webView;

  /**
   * Subclasses pass in the views they have already found in the inflated tree, and the final
   * fields keep those references for the life of the binding.
   */
  protected ActDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityDetail, Toolbar tb, TextView tvTitle, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityDetail = activityDetail;
    this.tb = tb;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  public static ActDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true the inflated layout is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActDetailBinding>inflateInternal(inflater, R.layout.act_detail, root, attachToRoot, component);
  }

  public static ActDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActDetailBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActDetailBinding>inflateInternal(inflater, R.layout.act_detail, null, false, component);
  }

  public static ActDetailBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActDetailBinding bind(View view, Object component) {
    return (ActDetailBinding)bind(component, view, R.layout.act_detail);
  }
}
