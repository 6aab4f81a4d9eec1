/*
 * Declares a parameterless IOException subtype carrying neither message nor cause.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

import java.io.IOException

class MeshNoConnectivityException : IOException()
