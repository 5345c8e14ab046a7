/*
 * Data-binding mapper for a module that declares no binding layouts of its own. Both layout tables
 * are empty, so it creates no bindings and maps no tags. Only the BR id table holds names. Real
 * bindings come from the mappers that collectDependencies returns, which data binding asks for
 * alongside BR id conversion.
 */
package com.elneren.get.pangolin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a resource layout id to a local case number for the switches below. A value above 0 is
     * needed to reach them.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        // The lookup table is empty, and SparseIntArray.get returns 0 for missing keys. So this
        // method always returns null and never reaches the tag check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // Null or empty input returns null before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as the single-view overload. Only views[0] is checked for a tag.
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
        // A null tag and a tag not in layoutIds both map to 0.
        if (tag == null) {
            return 0;
        }
        // layoutIds is empty, so every non-null tag also maps to 0.
        final Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only ids 0 to 3 are mapped. Any other id returns null from SparseArray.get.
        String tmpVal = BrIdHolder.brIds.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Initial capacity matches the three mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // The mappers are listed in this order: the base adapters, then the common module, then
        // the base-common library.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.elneren.get.common.DataBinderMapperImpl());
        result.add(new com.daldania.basecommon.DataBinderMapperImpl());
        return result;
    }

    /**
     * The holder class is initialised on first use, so the table is filled only when an id is
     * first converted.
     */
    private static class BrIdHolder {
        /**
         * Index 0, "_all", is the id data binding uses to mean a change to every property.
         */
        static final SparseArray<String> brIds = new SparseArray<String>(4);
        static {
            brIds.put(0, "_all");
            brIds.put(1, "flowInfo");
            brIds.put(2, "listener");
            brIds.put(3, "tag");
        }
    }

    private static class LayoutIdHolder {
        /**
         * Capacity 0 and no static block fills it, so this map stays empty and getLayoutId always
         * returns 0.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
