/*
 * An IOException that carries a ResponseError; its own message and cause stay unset.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

import java.io.IOException

class OkHttpNetworkException(val responseError: ResponseError) : IOException()
