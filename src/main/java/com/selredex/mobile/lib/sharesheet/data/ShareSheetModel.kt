/*
 * Bundles the accounts that can receive shared content with one upload size ceiling, and turns the
 * account list into a map keyed by app code for display. filterByApp is the only behaviour: it
 * takes one of two paths depending on whether exactly one account is present, and reads nothing
 * but each account's app field. The companion holds fixed sample models covering one or several
 * accounts, with and without actions. filterByApp can be run on these samples to see both paths
 * and all three fixed app groups.
 */
package com.selredex.mobile.lib.sharesheet.data

/**
 * Equality and hashing come from users and maxPostUploadSize. Since each ShareSheetUser carries
 * its own random userID, two models built separately from identical literals still compare
 * unequal.
 */
data class ShareSheetModel(
  val users: List<ShareSheetUser>,
  val maxPostUploadSize: Long,
) {

  /**
   * Groups users by their app code. The result has two shapes: with exactly one user, it has that
   * single key, whatever the code is. Otherwise it always has the keys ac, cl and ee, some
   * possibly mapped to empty lists, and users with any other code are left out. Nothing is sorted;
   * each list keeps the order of users.
   */
  fun filterByApp(): Map<String, List<ShareSheetUser>>{
    //If there is only one user, that is only one data entry, then we simply return that
    if(users.size == 1){
      // The key here is not checked against ac, cl or ee, so a lone user with another code still
      // appears. Callers get one entry instead of three. For mockSingleUserWithNoActions the
      // result is just ee mapped to singleUser.
      return mapOf(users[0].app to listOf(users[0]))
    }

    //Else add all users to proper keys
    val finalMap: MutableMap<String, MutableList<ShareSheetUser>> = mutableMapOf("ac" to mutableListOf(), "cl" to mutableListOf(), "ee" to mutableListOf())
    // An empty users list skips this loop and falls through to the three empty lists, rather than
    // an empty map. Duplicate users are all added, since nothing is de-duplicated.
    for(user in users){
      // Matching is exact and case-sensitive with no else branch, so a code like EE or an empty
      // app string is silently dropped. The safe calls never skip, because all three keys were
      // inserted above. A new app code needs both a key in finalMap and a branch here.
      when(user.app){
        "ac" -> finalMap["ac"]?.add(user)
        "cl" -> finalMap["cl"]?.add(user)
        "ee" -> finalMap["ee"]?.add(user)
      }
    }

    // toMap copies the entries into a read-only map that keeps insertion order ac, cl, ee. The
    // lists inside are the same ones filled above. Worked on mockMultipleUserWithMultiAction: ac
    // gets mobiletester2, TestNoAvailableActionUser and TestForGreyedOutActionAndError; cl gets
    // mobiletester2; ee gets testera, 5666 and testerb.
    return finalMap.toMap()
  }

  /**
   * These values are built once, when the class is initialised, so every reference shares the same
   * instances and the same random userIDs for the life of the process.
   */
  companion object {
    /**
     * A single user with an empty urls list, so filterByApp takes the one-user path. It returns
     * only the key ee.
     */
    val mockSingleUserWithNoActions = ShareSheetModel(
      users = listOf(
        ShareSheetUser(
          clientCode = "05175",
          user = "singleUser",
          loginURL = "/ee/web.php/session/login/05175/TESTERA",
          app = "ee",
          urls = listOf()
        ),
      ),
      maxPostUploadSize = 20971520
    )

    /**
     * Two ee users who differ only by user name, both with no actions. Since there is more than
     * one user, filterByApp returns ac and cl as empty lists and ee with user1 and user2.
     */
    val mockMultipleUserWithNoActions = ShareSheetModel(
      users = listOf(
        ShareSheetUser(
          clientCode = "05175",
          user = "user1",
          loginURL = "/ee/web.php/session/login/05175/TESTERA",
          app = "ee",
          urls = listOf()
        ),
        ShareSheetUser(
          clientCode = "05175",
          user = "user2",
          loginURL = "/ee/web.php/session/login/05175/TESTERA",
          app = "ee",
          urls = listOf()
        ),
      ),
      maxPostUploadSize = 20971520
    )

    /**
     * One ee user with eleven actions: Add Manual Expense first, then five repeats of the Home and
     * Add doc pdf only pair. The repeated entries have identical field values, and the pdf actions
     * set maxFileSizeInMB to 0. filterByApp still takes the one-user path here.
     */
    val mockSingleUserWithMultiAction = ShareSheetModel(
      users = listOf(
        ShareSheetUser(
          clientCode = "05175",
          user = "singleUser",
          loginURL = "/ee/web.php/session/login/05175/TESTERA",
          app = "ee",
          urls = listOf(
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/exp/dashboard#!expensesTab",
              actionDescription = "Add Manual Expense",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/app/1",
              actionDescription = "Home",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Add doc pdf only",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 0,
              filesSupported = listOf("pdf")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/app/1",
              actionDescription = "Home",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Add doc pdf only",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 0,
              filesSupported = listOf("pdf")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/app/1",
              actionDescription = "Home",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Add doc pdf only",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 0,
              filesSupported = listOf("pdf")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/app/1",
              actionDescription = "Home",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Add doc pdf only",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 0,
              filesSupported = listOf("pdf")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/app/1",
              actionDescription = "Home",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Add doc pdf only",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 0,
              filesSupported = listOf("pdf")
            ),
          )
        ),
      ),
      maxPostUploadSize = 20971520
    )

    /**
     * Seven users across all three codes. testerb has a cl login path but app ee, and is grouped
     * under ee because only app is read. The two mobiletester2 entries land in separate groups.
     * Users without companyName fall back to the empty default. The last user's actions each
     * differ in one limit: supported types, maxFileSizeInMB of 1, or maxFileAmount of 1.
     * combineError has all three.
     */
    val mockMultipleUserWithMultiAction = ShareSheetModel(
      users = listOf(
        ShareSheetUser(
          clientCode = "05175",
          user = "testera",
          loginURL = "/ee/web.php/session/login/05175/TESTERA",
          app = "ee",
          companyName = "QA Testing Demo",
          urls = listOf(
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/exp/dashboard#!expensesTab",
              actionDescription = "Add Manual Expense",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/exp/dashboard#!expensesTab",
              actionDescription = "Add Receipt",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "https://qa-server.example/v4/ee/web.php/app/1",
              actionDescription = "Home",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Add doc pdf only",
              minFileAmount = 1,
              maxFileAmount = 2,
              maxFileSizeInMB = 0,
              filesSupported = listOf("pdf")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Create New PAF pdf only",
              minFileAmount = 1,
              maxFileAmount = 1,
              maxFileSizeInMB = 10,
              filesSupported = listOf("pdf")
            ),
          )
        ),
        ShareSheetUser(
          clientCode = "05175",
          user = "5666",
          loginURL = "/ee/web.php/session/login/05175/TESTERA",
          app = "ee",
          companyName = "Example Corp",
          urls = listOf(
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Employee Photo Upload",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
          )
        ),
        ShareSheetUser(
          clientCode = "05175",
          user = "testerb", //We can have different users be available across a variety of different apps
          loginURL = "/cl/web.php/session/login/05175/mobiletester2/0",
          app = "ee",
          companyName = "QA TESTING DEMO",
          urls = listOf(
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Remployee Photo Upload",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
          )
        ),
        ShareSheetUser(
          clientCode = "05175",
          user = "mobiletester2",
          loginURL = "/cl/web.php/session/login/05175/mobiletester2/0",
          app = "cl",
          companyName = "QA Testing Demo",
          urls = listOf(
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/exp/expense-modal/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Remployee Photo Upload",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            )
          )
        ),
        ShareSheetUser(
          clientCode = "05175",
          user = "mobiletester2", //We can have different users be available across a variety of different apps
          loginURL = "/cl/web.php/session/login/05175/mobiletester2/0",
          app = "ac",
          companyName = "Example Corp",
          urls = listOf(
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Remployee Photo Upload",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 10,
              filesSupported = listOf("jpeg", "png", "jpg")
            )
          )
        ),
        ShareSheetUser(
          clientCode = "05175",
          user = "TestNoAvailableActionUser",
          loginURL = "/cl/web.php/session/login/05175/mobiletester2/0",
          app = "ac",
          urls = listOf()
        ),
        ShareSheetUser(
          clientCode = "05175",
          user = "TestForGreyedOutActionAndError",
          loginURL = "/cl/web.php/session/login/05175/mobiletester2/0",
          app = "ac",
          urls = listOf(
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "Remployee Photo Upload",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 1000,
              filesSupported = listOf("jpeg", "png", "jpg", "gif")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "onlyPDFAVI",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 1000,
              filesSupported = listOf("pdf", "avi")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "smallFileSize",
              minFileAmount = 1,
              maxFileAmount = 10,
              maxFileSizeInMB = 1,
              filesSupported = listOf("jpeg", "png", "jpg", "gif")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "only1fileAllowed",
              minFileAmount = 1,
              maxFileAmount = 1,
              maxFileSizeInMB = 1000,
              filesSupported = listOf("jpeg", "png", "jpg")
            ),
            ShareSheetAction(
              urlPost = "https://qa-server.example/v4/ee/web.php/Doc/Dashboard/purgatory",
              urlGet = "upload-server.example/v4/uploadEndpoint",
              actionDescription = "combineError",
              minFileAmount = 1,
              maxFileAmount = 1,
              maxFileSizeInMB = 1,
              filesSupported = listOf("pdf", "avi")
            )
          )
        ),
      ),
      maxPostUploadSize = 20971520
    )
  }
}
