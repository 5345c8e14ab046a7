/*
 * Maps this module's five data-binding layouts to their binding classes. A layout resource id is
 * first turned into a small internal constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag is then checked against the expected "layout/<name>_0" string before the binding is built.
 * getLayoutId does the reverse lookup from tag to resource id, and convertBrIdToString names
 * binding variable ids. collectDependencies chains the base adapters mapper so its bindings are
 * found as well.
 */
package com.elneren.get.common;

import com.elneren.get.common.databinding.AdFeedNative201BindingImpl;
import com.elneren.get.common.databinding.AdFeedNative202BindingImpl;
import com.elneren.get.common.databinding.AdFeedNative203BindingImpl;
import com.elneren.get.common.databinding.DialogBlankBindingImpl;
import com.elneren.get.common.databinding.NativeCsjAdvFlowBindingImpl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper of this module: its native ad layouts and the blank dialog.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 below
   * means the layout is not one of this module's.
   */
  private static final int LAYOUT_ADFEEDNATIVE201 = 1;
  private static final int LAYOUT_ADFEEDNATIVE202 = 2;
  private static final int LAYOUT_ADFEEDNATIVE203 = 3;
  private static final int LAYOUT_DIALOGBLANK = 4;
  private static final int LAYOUT_NATIVECSJADVFLOW = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneren.get.common.R.layout.ad_feed_native201, LAYOUT_ADFEEDNATIVE201);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneren.get.common.R.layout.ad_feed_native202, LAYOUT_ADFEEDNATIVE202);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneren.get.common.R.layout.ad_feed_native203, LAYOUT_ADFEEDNATIVE203);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneren.get.common.R.layout.dialog_blank, LAYOUT_DIALOGBLANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elneren.get.common.R.layout.native_csj_adv_flow, LAYOUT_NATIVECSJADVFLOW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id yields 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout and its variant. Each layout here has only the _0
      // variant, so any other tag is rejected.
      final Object tag = view.getTag();
      if(tag == null) {
        // A view without a tag fails at once instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADFEEDNATIVE201: {
          // Calling equals on the constant means a tag of another type simply fails the match and
          // reaches the exception.
          if ("layout/ad_feed_native201_0".equals(tag)) {
            return new AdFeedNative201BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_feed_native201 is invalid. Received: " + tag);
        }
        case  LAYOUT_ADFEEDNATIVE202: {
          if ("layout/ad_feed_native202_0".equals(tag)) {
            return new AdFeedNative202BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_feed_native202 is invalid. Received: " + tag);
        }
        case  LAYOUT_ADFEEDNATIVE203: {
          if ("layout/ad_feed_native203_0".equals(tag)) {
            return new AdFeedNative203BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_feed_native203 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBLANK: {
          if ("layout/dialog_blank_0".equals(tag)) {
            return new DialogBlankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_blank is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVECSJADVFLOW: {
          if ("layout/native_csj_adv_flow_0".equals(tag)) {
            return new NativeCsjAdvFlowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_csj_adv_flow is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of this module's layouts has several roots, so the switch has no cases. The method
    // returns null, or throws when the first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 3 give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Chaining the base adapters mapper lets bindings from that library be resolved alongside
    // these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Index 0 is the data-binding library's _all entry. The others are the binding variable names
     * this module uses.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "flowInfo");
      sKeys.put(2, "listener");
      sKeys.put(3, "tag");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must equal the tags getDataBinder checks, or getLayoutId returns 0 for a layout that
     * getDataBinder accepts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/ad_feed_native201_0", com.elneren.get.common.R.layout.ad_feed_native201);
      sKeys.put("layout/ad_feed_native202_0", com.elneren.get.common.R.layout.ad_feed_native202);
      sKeys.put("layout/ad_feed_native203_0", com.elneren.get.common.R.layout.ad_feed_native203);
      sKeys.put("layout/dialog_blank_0", com.elneren.get.common.R.layout.dialog_blank);
      sKeys.put("layout/native_csj_adv_flow_0", com.elneren.get.common.R.layout.native_csj_adv_flow);
    }
  }
}
