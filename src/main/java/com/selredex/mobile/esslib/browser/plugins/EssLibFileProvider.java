package com.selredex.mobile.esslib.browser.plugins;

import androidx.core.content.FileProvider;

/**
 * This is EssLib specific file provider.
 */
public class EssLibFileProvider extends FileProvider {

}
