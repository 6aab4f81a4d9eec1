/*
 * Describes one account's share data with defaults for every field; each instance draws a fresh
 * random userID unless one is passed.
 */
package com.selredex.mobile.lib.sharesheet.data

import java.util.UUID

data class ShareSheetUser(
  val userID: UUID = UUID.randomUUID(),
  val clientCode: String = "",
  val user: String = "",
  val loginURL: String = "",
  val app: String = "",
  val urls: List<ShareSheetAction> = listOf(),
  val companyName: String = ""
)
