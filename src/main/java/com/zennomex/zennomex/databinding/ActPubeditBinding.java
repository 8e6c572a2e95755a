/*
 * Wraps the act_pubedit layout in a typed binding that exposes a single view, webView. The inflate
 * overloads create the view tree from R.layout.act_pubedit, and bind adopts an existing tree.
 * Overloads without a component argument substitute DataBindingUtil's default component before
 * delegating.
 */
package com.zennomex.zennomex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zennomex.zennomex.R;

public abstract class ActPubeditBinding extends ViewDataBinding {
  public final WebView webView;

  protected ActPubeditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  public static ActPubeditBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActPubeditBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflation goes through ViewDataBinding, so the returned object is the binding for
    // R.layout.act_pubedit; when attachToRoot is true the tree is also added to root.
    return ViewDataBinding.<ActPubeditBinding>inflateInternal(inflater, R.layout.act_pubedit, root, attachToRoot, component);
  }

  public static ActPubeditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActPubeditBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActPubeditBinding>inflateInternal(inflater, R.layout.act_pubedit, null, false, component);
  }

  public static ActPubeditBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActPubeditBinding bind(View view, Object component) {
    return (ActPubeditBinding)bind(component, view, R.layout.act_pubedit);
  }
}
