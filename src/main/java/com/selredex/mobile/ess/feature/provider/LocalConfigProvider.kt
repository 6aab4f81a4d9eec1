package com.selredex.mobile.ess.feature.provider

import javax.inject.Inject

/**
 * The configuration kept on the device, beside the server's (OnlineConfigProvider) and remote
 * config (FirebaseConfigProvider). The app start's logging set-up (ess.audit.LoggingInitializer) is
 * given it; no code here asks it anything yet, so it holds no member.
 */
class LocalConfigProvider @Inject constructor()
