/*
 * Android data binding mapper for a module that has no binding layouts of its own. Both layout
 * tables start empty, so each getDataBinder call returns null and getLayoutId returns 0. Its real
 * work is in collectDependencies, which gives the framework the mappers of the modules this one
 * builds on, and in convertBrIdToString, which can name only binding id 0.
 */
package com.selredex.mobile.lib.mesh;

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
     * Nothing is ever put into this table, so get falls back to its default of 0 for any layoutId
     * and the tag check below is never reached.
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
        // Guards the read of views[0]; a null or empty array skips straight to returning null.
        if (views != null && views.length != 0) {
            int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
            Integer layoutId = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
            return layoutId != null ? layoutId : 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is filled in, giving "_all", and SparseArray.get returns null for every other
        // id. The holder class is initialized on first use, so its static block runs when this
        // line is first reached.
        String name = DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
        return name;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 7 matches the seven mappers added below, and each call builds new instances.
        ArrayList<DataBinderMapper> result = new ArrayList<>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.auth.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.extensions.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.featureflag.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.logger.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.network.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.userconfig.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);

        private InnerLayoutIdLookup() {
        }
    }
}
