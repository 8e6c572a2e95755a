/*
 * Gives typed access to the two views of R.layout.frag_zhuan, a RecyclerView and a
 * SwipeRefreshLayout. All factory methods pass that layout id to ViewDataBinding and return an
 * instance whose final fields hold those views.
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

public abstract class FragZhuanBinding extends ViewDataBinding
  {
  @NonNull
  public final RecyclerView cv;

  @NonNull
  public final SwipeRefreshLayout vContent;

  protected FragZhuanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cv, SwipeRefreshLayout vContent) {
    // Base construction comes first; the two views are then stored as received, and the
    // constructor does no lookup of its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
    this.vContent = vContent;
    }

  public static FragZhuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root and attachToRoot keep their LayoutInflater
    // meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

  @Deprecated
  public static FragZhuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragZhuanBinding>inflateInternal(inflater, R.layout.frag_zhuan, root, attachToRoot, component);
    }

  public static FragZhuanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

  @Deprecated
  public static FragZhuanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false attach yields a detached frag_zhuan hierarchy whose top-level layout
    // parameters are dropped, so the caller must attach it.
    return ViewDataBinding.<FragZhuanBinding>inflateInternal(inflater, R.layout.frag_zhuan, null, false, component);
    }

  public static FragZhuanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
    }

  @Deprecated
  public static FragZhuanBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view is the root of a frag_zhuan layout.
    return (FragZhuanBinding)bind(component, view, R.layout.frag_zhuan);
    }
  }
