/*
 * Key names passed between login screens as Intent extras. SSO_URL holds the same value as
 * SingleSignOnHelper.SSO_URL_EXTRA, so either constant reads the same extra.
 */
package com.selredex.mobile.ess.login.helper

/** Static strings for login Intents */
object Extra {
  const val ACCOUNT_ID = "accountId"
  const val ACCOUNT_TYPE = "accountType"
  const val HAS_RECOVERY_USERNAME = "hasRecoveryUsername"
  const val OFFLINE_LANDING_PAGE = "offlineLandingPage"
  const val SSO_URL = "sso_url"
  const val BASE_URL = "baseUrl"
}
