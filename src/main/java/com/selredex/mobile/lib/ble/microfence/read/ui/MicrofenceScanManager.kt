package com.selredex.mobile.lib.ble.microfence.read.ui

/**
 * The Bluetooth microfence scan a page's location call is handed with (NativeLocationHelper's
 * factory). Written without members: nothing in the app asks it anything.
 */
class MicrofenceScanManager
