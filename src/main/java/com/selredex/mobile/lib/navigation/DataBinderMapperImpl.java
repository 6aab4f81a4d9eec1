/*
 * Data binding mapper for a module that declares no binding layouts. It resolves nothing locally
 * and instead uses collectDependencies to list the nine mappers of the modules it depends on, so
 * the framework can search those. Binding id 0 is the only id it can name.
 */
package com.selredex.mobile.lib.navigation;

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
     * Zero capacity and no puts, so every get returns the default 0 and neither getDataBinder
     * overload ever reaches its tag check.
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

        // Returning null tells the framework that this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
        // A null tag returns 0 at once. Any other tag also ends at 0 because the lookup map is
        // empty.
        if (tag == null) {
            return 0;
        } else {
            Integer layoutId = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
            return layoutId != null ? layoutId : 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0, which maps to "_all".
        String name = DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
        return name;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the nine mappers added below; a new list and new mapper instances are made on
        // every call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(9);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.auth.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.extensions.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.models.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.network.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.ocr.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.pushnotifications.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.userconfig.DataBinderMapperImpl());
        result.add(new com.selredex.mobile.lib.view.DataBinderMapperImpl());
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
        /**
         * This map stays empty, so getLayoutId never finds a tag.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);

        private InnerLayoutIdLookup() {
        }
    }
}
