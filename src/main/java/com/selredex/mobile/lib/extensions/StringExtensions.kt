@file:JvmName("StringExtensionsKt")
@file:OptIn(ExperimentalContracts::class)

package com.selredex.mobile.lib.extensions

import com.selredex.mobile.lib.models.AccountType

import java.net.URLEncoder
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Server URL helpers, for callers that name the object (server URLs end in "ee/" or "cl/"). */
object StringExtensions {

    /** The URL ending in a slash. */
    @JvmStatic
    fun safeAddSlash(url: String): String = if (url.endsWith("/")) url else "$url/"

    /** The server URL less its system part: "https://host/v4/ee/" gives "https://host/v4/". */
    @JvmStatic
    fun stripEeCl(url: String): String = safeAddSlash(url).replace(Regex("(ee|cl)/$"), "")

    /** The server URL moved to [accountType]'s system: ".../ee/" for ESS, ".../cl/" for MSS. */
    @JvmStatic
    fun getSystemBaseUrl(url: String, accountType: AccountType): String =
        stripEeCl(url) + if (accountType == AccountType.ESS) "ee/" else "cl/"
}

/** See [StringExtensions.getSystemBaseUrl]. */
fun String.getSystemBaseUrl(accountType: AccountType): String = StringExtensions.getSystemBaseUrl(this, accountType)

/** The server URL in the employee system (".../ee/"). */
fun String.replaceWithEeBaseUrl(): String = getSystemBaseUrl(AccountType.ESS)

/** The server URL in the client system (".../cl/"). */
fun String.replaceWithClBaseUrl(): String = getSystemBaseUrl(AccountType.MSS)

/**
 * The contract tells the compiler that a true result means the receiver is not null, so callers
 * can use it without ?. afterwards. The file-level ExperimentalContracts opt-in is needed for
 * this.
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}

/** See [StringExtensions.stripEeCl]. */
fun String.stripEeCl(): String = StringExtensions.stripEeCl(this)

/** Whether the URL points into the employee system (a "/ee/" path). */
fun String?.containsSystemEe(): Boolean = this?.contains("/ee/") == true

/** Whether the URL points into the client system (a "/cl/" path). */
fun String?.containsSystemCl(): Boolean = this?.contains("/cl/") == true

/** Whether the URL points into either system. */
fun String?.containsSystemUrl(): Boolean = containsSystemEe() || containsSystemCl()

/** "scheme://host[:port]/" of the URL, or the text itself when it has no scheme. */
val String.baseUrl: String
    get() = Regex("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*").find(this)?.value?.let { "$it/" } ?: this

/** The URL with its "scheme://host" replaced by [serverUrl] (itself "scheme://host"), path kept. */
fun String.replaceSubDomain(serverUrl: String): String =
    Regex("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*").replaceFirst(this, Regex.escapeReplacement(serverUrl))

/** The text URL-encoded as UTF-8 (for header and form values). */
fun String.encodeToUTF8(): String = URLEncoder.encode(this, "UTF-8")

/** The text with its first letter in upper case (in the default locale). */
fun String.capitalize(): String = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/**
 * A file name from a Content-Disposition value or a URL part: the text up to the first ';', without
 * quotes, and with the characters file systems reject (\ / : * ? " < > |) replaced by '_'.
 */
fun String.sanitizeFileName(): String =
    substringBefore(';').trim().trim('"', '\'').replace(Regex("[\\\\/:*?\"<>|]"), "_")

/** The file name cut to [maxLength] characters, its extension kept. */
fun String.truncateFileName(maxLength: Int): String {
    // Names no longer than maxLength come back unchanged.
    if (length <= maxLength) return this
    // The extension is kept with its dot only when it is non-empty and shorter than maxLength; a
    // name without a dot is simply cut to maxLength characters.
    val extension = substringAfterLast('.', "").let { if (it.isEmpty() || it.length >= maxLength) "" else ".$it" }
    // For example, "report.pdf" with maxLength 8 keeps ".pdf" and cuts the stem to 8 - 4 = 4
    // characters, giving "repo.pdf".
    return substring(0, maxLength - extension.length) + extension
}

/** A number for screen readers, read digit by digit: "1234" gives "1 2 3 4". */
fun String.toNumberContentDescription(): String = toList().joinToString(" ")
