/*
 * HelpException subtype returned by both help use cases when no manual OAuth token is found.
 */
package com.selredex.mobile.settings.domain

class SessionExpiredException : HelpException()
