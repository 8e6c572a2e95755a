/*
 * Maps this app's sixteen Android layout resource ids to their data-binding classes and back. Two
 * static tables do the work: INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a local number
 * from 1 to 16 that drives the switch in getDataBinder, and InnerLayoutIdLookup turns a root-view
 * tag string into an R.layout id for getLayoutId. getDataBinder builds a binding only when the
 * view's tag equals the exact string expected for that layout, and it throws otherwise. Layouts
 * and tags not in these tables give null or 0, and collectDependencies supplies the data-binding
 * library's own base-adapter mapper.
 */
package com.zennomex.zennomex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zennomex.zennomex.databinding.ActDetailBindingImpl;
import com.zennomex.zennomex.databinding.ActMainBindingImpl;
import com.zennomex.zennomex.databinding.ActPubeditBindingImpl;
import com.zennomex.zennomex.databinding.ActSearchBindingImpl;
import com.zennomex.zennomex.databinding.ActTypeBindingImpl;
import com.zennomex.zennomex.databinding.ActivityInfoBindingImpl;
import com.zennomex.zennomex.databinding.ActivityPublishBindingImpl;
import com.zennomex.zennomex.databinding.ActivityPublishEditBindingImpl;
import com.zennomex.zennomex.databinding.ActivityPublishListBindingImpl;
import com.zennomex.zennomex.databinding.ActivityPublishSettingBindingImpl;
import com.zennomex.zennomex.databinding.ActivityUpdateBindingImpl;
import com.zennomex.zennomex.databinding.FragClassBindingImpl;
import com.zennomex.zennomex.databinding.FragCourseBindingImpl;
import com.zennomex.zennomex.databinding.FragHomeBindingImpl;
import com.zennomex.zennomex.databinding.FragMimeBindingImpl;
import com.zennomex.zennomex.databinding.FragZhuanBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
   * keep meaning "not one of these layouts".
   */
  private static final int LAYOUT_ACTDETAIL = 1;

  private static final int LAYOUT_ACTMAIN = 2;

  private static final int LAYOUT_ACTPUBEDIT = 3;

  private static final int LAYOUT_ACTSEARCH = 4;

  private static final int LAYOUT_ACTTYPE = 5;

  private static final int LAYOUT_ACTIVITYINFO = 6;

  private static final int LAYOUT_ACTIVITYPUBLISH = 7;

  private static final int LAYOUT_ACTIVITYPUBLISHEDIT = 8;

  private static final int LAYOUT_ACTIVITYPUBLISHLIST = 9;

  private static final int LAYOUT_ACTIVITYPUBLISHSETTING = 10;

  private static final int LAYOUT_ACTIVITYUPDATE = 11;

  private static final int LAYOUT_FRAGCLASS = 12;

  private static final int LAYOUT_FRAGCOURSE = 13;

  private static final int LAYOUT_FRAGHOME = 14;

  private static final int LAYOUT_FRAGMIME = 15;

  private static final int LAYOUT_FRAGZHUAN = 16;

  /**
   * Sized for the sixteen entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Each R.layout id gets one local number. A new layout needs a constant above, an entry here,
    // a case in getDataBinder and a tag entry in InnerLayoutIdLookup, or lookups for it fall back
    // to null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_detail, LAYOUT_ACTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_main, LAYOUT_ACTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_pubedit, LAYOUT_ACTPUBEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_search, LAYOUT_ACTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_type, LAYOUT_ACTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_info, LAYOUT_ACTIVITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_publish, LAYOUT_ACTIVITYPUBLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_publish_edit, LAYOUT_ACTIVITYPUBLISHEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_publish_list, LAYOUT_ACTIVITYPUBLISHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_publish_setting, LAYOUT_ACTIVITYPUBLISHSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update, LAYOUT_ACTIVITYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_class, LAYOUT_FRAGCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_course, LAYOUT_FRAGCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_home, LAYOUT_FRAGHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_mime, LAYOUT_FRAGMIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_zhuan, LAYOUT_FRAGZHUAN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id reads as 0, so the test below sends it straight to the null return
    // without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so any known layout whose root view has no tag throws a
      // RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTDETAIL: {
          // The literal is the receiver of equals, so a tag that is not this exact String fails
          // the test and falls through to the throw. For example, a view inflated from act_main
          // but passed with the act_detail id has the tag "layout/act_main_0", so this call throws
          // with that tag in its message.
          if ("layout/act_detail_0".equals(tag)) {
            return new ActDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMAIN: {
          if ("layout/act_main_0".equals(tag)) {
            return new ActMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPUBEDIT: {
          if ("layout/act_pubedit_0".equals(tag)) {
            return new ActPubeditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_pubedit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSEARCH: {
          if ("layout/act_search_0".equals(tag)) {
            return new ActSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTTYPE: {
          if ("layout/act_type_0".equals(tag)) {
            return new ActTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFO: {
          if ("layout/activity_info_0".equals(tag)) {
            return new ActivityInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUBLISH: {
          if ("layout/activity_publish_0".equals(tag)) {
            return new ActivityPublishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_publish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUBLISHEDIT: {
          if ("layout/activity_publish_edit_0".equals(tag)) {
            return new ActivityPublishEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_publish_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUBLISHLIST: {
          if ("layout/activity_publish_list_0".equals(tag)) {
            return new ActivityPublishListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_publish_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUBLISHSETTING: {
          if ("layout/activity_publish_setting_0".equals(tag)) {
            return new ActivityPublishSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_publish_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATE: {
          if ("layout/activity_update_0".equals(tag)) {
            return new ActivityUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCLASS: {
          if ("layout/frag_class_0".equals(tag)) {
            return new FragClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_class is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCOURSE: {
          if ("layout/frag_course_0".equals(tag)) {
            return new FragCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_course is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHOME: {
          if ("layout/frag_home_0".equals(tag)) {
            return new FragHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMIME: {
          if ("layout/frag_mime_0".equals(tag)) {
            return new FragMimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_mime is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGZHUAN: {
          if ("layout/frag_zhuan_0".equals(tag)) {
            return new FragZhuanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_zhuan is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] always exists when its tag
    // is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout id still ends in null, but only after the first
      // view's tag has passed the null check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields null, which becomes 0 here instead of failing on unboxing. For example,
    // "layout/frag_home_0" returns R.layout.frag_home, while "layout/frag_home_1" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is in the table, so this returns "_all" for 0 and null for every other id, because
    // SparseArray.get returns null for missing keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new one-element list holding a fresh instance of the library's
    // base-adapter mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holding the table in a nested class means its static block runs only when convertBrIdToString
   * first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, and the values are the
     * matching R.layout ids, so getLayoutId on a view's tag gives the id that getDataBinder
     * accepts for it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/act_detail_0", com.zennomex.zennomex.R.layout.act_detail);
      sKeys.put("layout/act_main_0", com.zennomex.zennomex.R.layout.act_main);
      sKeys.put("layout/act_pubedit_0", com.zennomex.zennomex.R.layout.act_pubedit);
      sKeys.put("layout/act_search_0", com.zennomex.zennomex.R.layout.act_search);
      sKeys.put("layout/act_type_0", com.zennomex.zennomex.R.layout.act_type);
      sKeys.put("layout/activity_info_0", com.zennomex.zennomex.R.layout.activity_info);
      sKeys.put("layout/activity_publish_0", com.zennomex.zennomex.R.layout.activity_publish);
      sKeys.put("layout/activity_publish_edit_0", com.zennomex.zennomex.R.layout.activity_publish_edit);
      sKeys.put("layout/activity_publish_list_0", com.zennomex.zennomex.R.layout.activity_publish_list);
      sKeys.put("layout/activity_publish_setting_0", com.zennomex.zennomex.R.layout.activity_publish_setting);
      sKeys.put("layout/activity_update_0", com.zennomex.zennomex.R.layout.activity_update);
      sKeys.put("layout/frag_class_0", com.zennomex.zennomex.R.layout.frag_class);
      sKeys.put("layout/frag_course_0", com.zennomex.zennomex.R.layout.frag_course);
      sKeys.put("layout/frag_home_0", com.zennomex.zennomex.R.layout.frag_home);
      sKeys.put("layout/frag_mime_0", com.zennomex.zennomex.R.layout.frag_mime);
      sKeys.put("layout/frag_zhuan_0", com.zennomex.zennomex.R.layout.frag_zhuan);
    }
  }
}
