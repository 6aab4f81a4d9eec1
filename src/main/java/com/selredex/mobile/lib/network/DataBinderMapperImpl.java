/*
 * Data binding mapper for the network module, which has no binding layouts itself. Layout lookups
 * find nothing, so getDataBinder returns null and getLayoutId returns 0. Through
 * collectDependencies it passes the framework seven dependency mappers, and it can name only
 * binding id 0.
 */
package com.selredex.mobile.lib.network;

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
     * Never populated. SparseIntArray.get returns 0 for missing keys, which fails the > 0 test
     * below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0) {
            int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
            // views[0] is read only after the length check above, so an empty array cannot throw
            // here.
            if (localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }

        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            // A missing key comes back as null and is turned into 0 here rather than unboxed,
            // which would throw.
            Integer layoutId = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
            return layoutId != null ? layoutId : 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        String name = DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
        return name;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 7 fits exactly the seven mappers added.
        ArrayList<DataBinderMapper> result = new ArrayList<>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.appinfo.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.extensions.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.logger.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.models.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.networkbanner.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.util.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Filled by the static block on first access of this holder class, with the single entry 0
         * mapped to "_all".
         */
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Kept empty, so every lookup in getLayoutId misses.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);

        private InnerLayoutIdLookup() {
        }
    }
}
