package com.selredex.mobile.lib.networkbanner.interfaces

/** Marks a screen that works without a network: it gets no no-network alert. */
interface OfflineCompatible
