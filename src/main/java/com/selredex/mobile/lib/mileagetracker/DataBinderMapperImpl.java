/*
 * Data binding mapper for a module with no binding layouts of its own. Its value lies in
 * collectDependencies, which lists the thirteen dependency mappers the framework should also
 * consult. Lookups through the empty layout tables fall back to 0 or null, so both getDataBinder
 * overloads return null, and convertBrIdToString resolves only id 0.
 */
package com.selredex.mobile.lib.mileagetracker;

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
     * This table is empty and never filled, so get returns 0 for every layoutId. The test
     * localizedLayoutId > 0 is therefore false and the missing-tag exception cannot be thrown.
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
        // A null or zero-length array returns null before views[0] is read.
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
        // A null tag returns 0 before the lookup. A non-null tag also yields 0, because the map
        // holds no entries and the ternary turns the resulting null into 0.
        if (tag == null) {
            return 0;
        } else {
            Integer layoutId = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
            return layoutId != null ? layoutId : 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only key 0 ("_all") is present, so any other id returns null.
        String name = DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
        return name;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 13 equals the number of mappers added, and the list and its mappers are new on
        // each call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(13);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.audit.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.auth.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.data.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.extensions.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.logger.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.models.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.navigation.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.network.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.resources.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.userconfig.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.util.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.view.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        private InnerBrLookup() {
        }

        static {
            // Runs once, when InnerBrLookup is first touched by convertBrIdToString.
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);

        private InnerLayoutIdLookup() {
        }
    }
}
