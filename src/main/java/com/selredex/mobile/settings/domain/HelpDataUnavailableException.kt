/*
 * HelpException subtype with no message or cause, named for help data being unavailable.
 */
package com.selredex.mobile.settings.domain

class HelpDataUnavailableException : HelpException()
