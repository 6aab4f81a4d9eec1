/*
 * A parameterless IOException subtype with no message or cause of its own.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

import java.io.IOException

class ServerException : IOException()
