package com.selredex.mobile.local.ui

/**
 * Request code used to recognise the result of local setup.
 */
const val LOCAL_SETUP_REQUEST_CODE = 143
