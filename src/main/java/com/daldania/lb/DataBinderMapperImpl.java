/*
 * Maps this module's layouts to their binding classes. getDataBinder turns a resource layout id
 * into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and
 * builds the matching binding. getLayoutId and convertBrIdToString use the reverse maps in the two
 * holder classes. Layouts of other modules return null here and are left to the mappers listed in
 * collectDependencies.
 */
package com.daldania.lb;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daldania.lb.databinding.ActivityAppBindingImpl;
import com.daldania.lb.databinding.ActivityMainBindingImpl;
import com.daldania.lb.databinding.ActivitySplashAdBindingImpl;
import com.daldania.lb.databinding.ActivitySplashBindingImpl;
import com.daldania.lb.databinding.ActivityWebBindingImpl;
import com.daldania.lb.databinding.AdFeedNative4BindingImpl;
import com.daldania.lb.databinding.DialogUsePremise2BindingImpl;
import com.daldania.lb.databinding.LoginWechatLicenseBindingImpl;
import com.daldania.lb.databinding.TitleBarBindingImpl;
import com.daldania.lb.databinding.ViewTipCtrBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's mapper: its own layouts, and through collectDependencies every module mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYAPP = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_ACTIVITYSPLASHAD = 4;

  private static final int LAYOUT_ACTIVITYWEB = 5;

  private static final int LAYOUT_ADFEEDNATIVE4 = 6;

  private static final int LAYOUT_DIALOGUSEPREMISE2 = 7;

  private static final int LAYOUT_LOGINWECHATLICENSE = 8;

  private static final int LAYOUT_TITLEBAR = 9;

  private static final int LAYOUT_VIEWTIPCTR = 10;

  /**
   * A capacity of 10 matches the ten entries put below, so the array never has to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // The keys are the app's R.layout ids, and the values are the local numbers that the switch in
    // getDataBinder uses.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.activity_app, LAYOUT_ACTIVITYAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.activity_splash_ad, LAYOUT_ACTIVITYSPLASHAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.ad_feed_native4, LAYOUT_ADFEEDNATIVE4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.dialog_use_premise2, LAYOUT_DIALOGUSEPREMISE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.login_wechat_license, LAYOUT_LOGINWECHATLICENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.title_bar, LAYOUT_TITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daldania.lb.R.layout.view_tip_ctr, LAYOUT_VIEWTIPCTR);
  }

  /**
   * Binds a single-root layout of this module; the view passed in is the layout's root.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.title_bar maps to 9, so only a root tagged "layout/title_bar_0" yields
    // a TitleBarBindingImpl.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means another module's layout, and the method falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is what ties a view to its layout; without one the view cannot be matched, so this
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPP: {
          // Comparing from the constant handles a tag of any type; a tag that does not match, such
          // as one from another layout's root, throws with the tag in the message.
          if ("layout/activity_app_0".equals(tag)) {
            return new ActivityAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHAD: {
          if ("layout/activity_splash_ad_0".equals(tag)) {
            return new ActivitySplashAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ADFEEDNATIVE4: {
          if ("layout/ad_feed_native4_0".equals(tag)) {
            return new AdFeedNative4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ad_feed_native4 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSEPREMISE2: {
          if ("layout/dialog_use_premise2_0".equals(tag)) {
            return new DialogUsePremise2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_use_premise2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINWECHATLICENSE: {
          if ("layout/login_wechat_license_0".equals(tag)) {
            return new LoginWechatLicenseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_wechat_license is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEBAR: {
          if ("layout/title_bar_0".equals(tag)) {
            return new TitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTIPCTR: {
          if ("layout/view_tip_ctr_0".equals(tag)) {
            return new ViewTipCtrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_tip_ctr is invalid. Received: " + tag);
        }
      }
    }
    // null tells the caller that this mapper does not know the layout.
    return null;
  }

  /**
   * For a layout of this module whose first root is tagged, this reaches a switch with no cases,
   * so it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts is a merge layout, so there is never more than one root to bind.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverses the tag check by turning a root tag back into its R.layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/view_tip_ctr_0" gives R.layout.view_tip_ctr, and an unknown tag gives
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id that BR does not define, such as 5 or above.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the modules this one depends on, so a layout this mapper does not know
   * can be found in theirs.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 6 fits the six mappers added, and the list is built anew on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elneren.get.DataBinderMapperImpl());
    result.add(new a.day.king.out.DataBinderMapperImpl());
    result.add(new com.daldania.lock.DataBinderMapperImpl());
    result.add(new com.daldania.travel.umeng.DataBinderMapperImpl());
    result.add(new com.daldania.basecommon.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose map is built on the first use of convertBrIdToString, not when the mapper
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // The names match the BR field names, so _all is 0 and titlebarModel is 4.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.flowInfo, "flowInfo");
      sKeys.put(BR.listener, "listener");
      sKeys.put(BR.tag, "tag");
      sKeys.put(BR.titlebarModel, "titlebarModel");
    }
  }

  /**
   * Holder class that is built on the first getLayoutId call; its keys are the same tags that
   * getDataBinder compares.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      // Each tag is "layout/" plus the layout name plus "_0", the same strings checked in
      // getDataBinder.
      sKeys.put("layout/activity_app_0", com.daldania.lb.R.layout.activity_app);
      sKeys.put("layout/activity_main_0", com.daldania.lb.R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", com.daldania.lb.R.layout.activity_splash);
      sKeys.put("layout/activity_splash_ad_0", com.daldania.lb.R.layout.activity_splash_ad);
      sKeys.put("layout/activity_web_0", com.daldania.lb.R.layout.activity_web);
      sKeys.put("layout/ad_feed_native4_0", com.daldania.lb.R.layout.ad_feed_native4);
      sKeys.put("layout/dialog_use_premise2_0", com.daldania.lb.R.layout.dialog_use_premise2);
      sKeys.put("layout/login_wechat_license_0", com.daldania.lb.R.layout.login_wechat_license);
      sKeys.put("layout/title_bar_0", com.daldania.lb.R.layout.title_bar);
      sKeys.put("layout/view_tip_ctr_0", com.daldania.lb.R.layout.view_tip_ctr);
    }
  }
}
