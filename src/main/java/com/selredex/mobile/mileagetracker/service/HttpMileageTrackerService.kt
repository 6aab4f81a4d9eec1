/*
 * Implements mileage-tracker access by combining locally stored state with two server endpoints.
 * setAuthorized stores the current time and user name in shared preferences, and
 * isAuthorizationExpired reads that timestamp back. removeAccess clears the timestamp and empties
 * the account storage, so authorization counts as expired afterwards. The session check returns a
 * MileageTrackerAccess built from the JSON reply, while the token check posts the token and
 * returns only the enabled flag. Both catch any Exception and report no access, but only the
 * session check logs it.
 */
package com.selredex.mobile.mileagetracker.service

import android.content.SharedPreferences
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage
import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.lib.network.domain.HttpApi
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

private const val END_POINT_FOR_MILEAGE_TRACKER_ACCESS_WITH_SESSION = "web.php/mileagetracker/ApiForMobile/isMileageTrackerEnabled"
private const val END_POINT_FOR_MILEAGE_TRACKER_ACCESS_WITH_TOKEN = "web.php/mileage-tracker/api/isMileageTrackerEnabled"
/**
 * A stored authorization older than this many days is treated as expired.
 */
private const val NUMBER_OF_DAYS_FOR_CHECKING_MILEAGE_TRACKER_AUTHORIZATION = 14


class HttpMileageTrackerService(
    private val sharedPreferences: SharedPreferences,
    private val httpApi: HttpApi,
    private val mileageTrackerAccountStorage: MileageTrackerAccountStorage
) : MileageTrackerAccessService {
    override fun setAuthorized(username: String) {
        val editor = sharedPreferences.edit()
        // Milliseconds since the epoch; isAuthorizationExpired and isLastAuthFound read this same
        // key.
        editor.putLong("lastAuthorization", Date().time)
        editor.putString("mileage_tracker_user", username)
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate isAuthorizationExpired call already sees the new timestamp.
        editor.apply()
    }

    override fun isAuthorizationExpired(): Boolean {
        // Authorization stays valid only while the stored timestamp is newer than 14 days ago and
        // at least one mileage-tracker account is stored. A missing timestamp reads as 0, the epoch, so it counts as
        // expired.
        return !(isDateInWindow(
            Date(
                sharedPreferences.getLong(
                    "lastAuthorization",
                    0
                )
            ),
            NUMBER_OF_DAYS_FOR_CHECKING_MILEAGE_TRACKER_AUTHORIZATION
        ) && mileageTrackerAccountStorage.findAll().isNotEmpty())
    }

    override fun hasMileageTrackerAccess(baseUrl: String): MileageTrackerAccess {
        return try {
            val responseObject =
                httpApi.readJson(baseUrl + END_POINT_FOR_MILEAGE_TRACKER_ACCESS_WITH_SESSION)
            val mileageTrackerAccess = MileageTrackerAccess()
            // A reply without a valid "enabled" value is caught and logged inside
            // copyFromJsonResponse, so the object returned here stays unauthorized.
            mileageTrackerAccess.copyFromJsonResponse(responseObject, baseUrl)
            mileageTrackerAccess
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            MileageTrackerAccess()
        }
    }

    override fun hasMileageTrackerAccessUsingToken(mileageTrackerToken: MileageTrackerToken): Boolean {
        return try {
            val postBody = JSONObject()
            postBody.put("token", mileageTrackerToken.token)
            val response = httpApi.readJson(
                mileageTrackerToken.baseUrl + END_POINT_FOR_MILEAGE_TRACKER_ACCESS_WITH_TOKEN,
                postBody
            )
            // getBoolean throws on a missing or non-boolean "enabled", and the catch turns that
            // into false.
            response.getBoolean("enabled")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * @return true if a last authorization timestamp is stored, false otherwise
     */
    override fun isLastAuthFound(): Boolean {
        return sharedPreferences.contains("lastAuthorization")
    }

    /**
     * Example: called on the 20th with daysAgo 14, the window starts at the same time of day on
     * the 6th; a date exactly at that instant is not after it, so it falls outside the window.
     */
    fun isDateInWindow(date: Date, daysAgo: Int): Boolean {
        val windowCal = Calendar.getInstance()
        windowCal.add(Calendar.DAY_OF_MONTH, -daysAgo)
        val windowDate: Date = windowCal.time
        return date.after(windowDate)
    }

    override fun removeAccess() {
        // Only the timestamp is removed and the stored user name is kept; isLastAuthFound returns
        // false after this call.
        sharedPreferences.edit().remove("lastAuthorization").apply()
        mileageTrackerAccountStorage.saveAll(emptyList())
    }

}
