package com.selredex.mobile.shared.account.jump.storage

import com.selredex.mobile.shared.account.jump.storage.memory.InMemoryJumpAccountStorage

object JumpAccountStorageFactory {
    @JvmStatic
    fun createInstance(): JumpAccountStorage = InMemoryJumpAccountStorage()
}
