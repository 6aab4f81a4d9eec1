package com.selredex.mobile.quicklogin.domain

import javax.inject.Inject

/**
 * Where the quick-login offer after a login keeps its state. The app start's logging set-up
 * (ess.audit.LoggingInitializer) is given it; no code here reads or writes it yet, so it holds no
 * member.
 */
class QuickLoginAutoPromptStorage @Inject constructor()
