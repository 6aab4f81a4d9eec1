package com.selredex.mobile.lib.view.composables.modalpopups

/** The buttons a modal bottom sheet shows, in the order given. */
enum class ModalButtonType { ACCEPT, DENY }
