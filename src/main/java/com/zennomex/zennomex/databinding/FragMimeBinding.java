/*
 * Gives typed access to the two views of R.layout.frag_mime, a RecyclerView and a
 * SwipeRefreshLayout. Every inflate and bind overload hands that layout id to ViewDataBinding. The
 * constructor keeps the views it is given in final fields.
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

/** * 个人中心 */
public abstract class FragMimeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView cv;

  @NonNull
  public final SwipeRefreshLayout vContent;

  protected FragMimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cv, SwipeRefreshLayout vContent) {
    // The component, root and _localFieldCount go straight to the base before the two view fields
    // are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
    this.vContent = vContent;
  }

  public static FragMimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers can inflate frag_mime with only an inflater,
    // parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragMimeBinding>inflateInternal(inflater, R.layout.frag_mime, root, attachToRoot, component);
  }

  public static FragMimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the hierarchy is returned unattached, and LayoutInflater ignores its top
    // element's layout parameters.
    return ViewDataBinding.<FragMimeBinding>inflateInternal(inflater, R.layout.frag_mime, null, false, component);
  }

  public static FragMimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMimeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting assumes the given view is the root of a frag_mime layout; the explicit component
    // overrides the default one.
    return (FragMimeBinding)bind(component, view, R.layout.frag_mime);
  }
}
