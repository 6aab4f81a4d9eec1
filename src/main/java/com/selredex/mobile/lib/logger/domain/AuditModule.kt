/*
 * Lists the feature areas for audit events, each with a fixed display label.
 */
package com.selredex.mobile.lib.logger.domain

enum class AuditModule(val label: String) {
    APP_RATINGS("AppRatings"),
    APP_UPDATE_PROMPT("AppUpdatePrompt"),
    /**
     * Labels need not match the constant names: AUTH reports as "Authentication".
     */
    AUTH("Authentication"),
    ESS("Ess"),
    LANDING_PAGE("LandingPage"),
    LATENCY("Latency"),
    LOGIN("Login"),
    MILEAGE_TRACKER("MileageTracker"),
    OCR("Ocr"),
    OTHER("Other"),
    PUSH_NOTIFICATION("PushNotification"),
    QUICK_LOGIN("QuickLogin"),
    ROUTING("Routing"),
    SETTINGS("Settings")
}
