/*
 * The two values map onto the two CipherInitializer calls, initEncrypt and initDecrypt.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption

/** What the quick-login cipher is for: storing the token (setup) or reading it (unlock). */
enum class QuickLoginAuthPurpose {
    ENCRYPT,
    DECRYPT
}
