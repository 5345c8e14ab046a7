/*
 * Turns an inflated view into its generated binding. getDataBinder looks the resource layout id up
 * in a private table, checks the root view's tag against the expected "layout/<name>_0" string and
 * builds the matching Impl class. getLayoutId goes the other way, from tag to resource id, and
 * convertBrIdToString gives the names of the BR ids. The androidx base-adapters mapper is returned
 * as a dependency, so the data-binding runtime consults it as well.
 */
package a.day.king.out;

import a.day.king.out.databinding.FgContentBindingImpl;
import a.day.king.out.databinding.FgFunction1BindingImpl;
import a.day.king.out.databinding.FgFunction2BindingImpl;
import a.day.king.out.databinding.FgFunction3BindingImpl;
import a.day.king.out.databinding.FgFunction4BindingImpl;
import a.day.king.out.databinding.FgFunction5BindingImpl;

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
 * Maps the out module's layouts (fg_content, fg_function_1 to fg_function_5) to their bindings,
 * by the root tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FGCONTENT = 1;

  private static final int LAYOUT_FGFUNCTION1 = 2;

  private static final int LAYOUT_FGFUNCTION2 = 3;

  private static final int LAYOUT_FGFUNCTION3 = 4;

  private static final int LAYOUT_FGFUNCTION4 = 5;

  private static final int LAYOUT_FGFUNCTION5 = 6;

  /**
   * Maps a resource layout id to a local id from 1 to 6. SparseIntArray.get returns 0 for a
   * missing key, which is why the local ids start at 1 and 0 means the layout is not one of these.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_content, LAYOUT_FGCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_function_1, LAYOUT_FGFUNCTION1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_function_2, LAYOUT_FGFUNCTION2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_function_3, LAYOUT_FGFUNCTION3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_function_4, LAYOUT_FGFUNCTION4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_function_5, LAYOUT_FGFUNCTION5);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout from another module gives 0 here and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view with no tag did not come from one of these data-binding layouts, so this throws
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FGCONTENT: {
          // The tag must be exactly "layout/fg_content_0". A known layout id with any other tag
          // throws instead of falling back, and the five cases below follow the same rule.
          if ("layout/fg_content_0".equals(tag)) {
            return new FgContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FGFUNCTION1: {
          if ("layout/fg_function_1_0".equals(tag)) {
            return new FgFunction1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_function_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FGFUNCTION2: {
          if ("layout/fg_function_2_0".equals(tag)) {
            return new FgFunction2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_function_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FGFUNCTION3: {
          if ("layout/fg_function_3_0".equals(tag)) {
            return new FgFunction3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_function_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FGFUNCTION4: {
          if ("layout/fg_function_4_0".equals(tag)) {
            return new FgFunction4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_function_4 is invalid. Received: " + tag);
        }
        case  LAYOUT_FGFUNCTION5: {
          if ("layout/fg_function_5_0".equals(tag)) {
            return new FgFunction5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_function_5 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every case in
    // the switch either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a <merge> root, so a multi-view inflate is never theirs.
    if(views == null || views.length == 0) {
      return null;
    }
    // A known layout still requires a tag on the first view, but the result is null either way.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0. For example, "layout/fg_function_3_0" gives
    // R.layout.fg_function_3.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 have names; SparseArray.get gives null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base-adapters mapper is created on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * These holder classes build their tables the first time each is used, not when the mapper class
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "listener");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // The keys are the same tag strings that getDataBinder checks, so a tag resolves to the
      // layout whose binding would accept it.
      sKeys.put("layout/fg_content_0", R.layout.fg_content);
      sKeys.put("layout/fg_function_1_0", R.layout.fg_function_1);
      sKeys.put("layout/fg_function_2_0", R.layout.fg_function_2);
      sKeys.put("layout/fg_function_3_0", R.layout.fg_function_3);
      sKeys.put("layout/fg_function_4_0", R.layout.fg_function_4);
      sKeys.put("layout/fg_function_5_0", R.layout.fg_function_5);
    }
  }
}
