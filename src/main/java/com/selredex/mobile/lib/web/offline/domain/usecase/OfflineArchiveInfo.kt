package com.selredex.mobile.lib.web.offline.domain.usecase

import javax.inject.Inject

/**
 * What the portal keeps for offline use (lib.web.offline's Realm models). The online configuration
 * (ess.di.AppModule.provideOnlineConfigProvider) is given it; no code here asks it anything yet, so
 * it holds no member.
 */
class OfflineArchiveInfo @Inject constructor()
