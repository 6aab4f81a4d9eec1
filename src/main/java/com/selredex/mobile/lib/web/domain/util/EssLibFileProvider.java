package com.selredex.mobile.lib.web.domain.util;

import androidx.core.content.FileProvider;

import com.selredex.mobile.lib.web.R;

/**
 * FileProvider configured with the library's own provider paths resource
 */
public class EssLibFileProvider extends FileProvider {

    /**
     * The paths resource must exist in this library's R, or the provider cannot map files to
     * content URIs.
     */
    public EssLibFileProvider() {
        super(R.xml.esslib_provider_paths);
    }

}
