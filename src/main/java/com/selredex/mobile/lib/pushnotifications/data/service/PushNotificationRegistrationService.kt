package com.selredex.mobile.lib.pushnotifications.data.service

/**
 * Registers this device for push notifications; the counterpart of [DeregisterPushNotificationService].
 */
interface PushNotificationRegistrationService
