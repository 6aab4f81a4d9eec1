/*
 * Registers a FileProvider subclass whose shareable paths come from the esslib_provider_paths XML
 * resource.
 */
package com.selredex.mobile.lib.rateapp.domain;

import androidx.core.content.FileProvider;

import com.selredex.mobile.lib.rateapp.R;

public class EssLibFileProvider extends FileProvider {
    public EssLibFileProvider() {
        super(R.xml.esslib_provider_paths);
    }
}
