/*
 * Runs as a queued background job that confirms mileage tracker access, uploads trips with their
 * receipts, replaces the stored trip alerts and reports the latest safety message confirmation.
 * onHandleWork chooses between two paths by intent action: the token path checks the first stored
 * token, while the other path asks the access service using the intent's baseUrl and stores the
 * returned token if none is stored yet. Both paths lead into performSyncOperations, which sets the
 * "syncing" preference around syncAllTrips and then runs the alert and safety message requests.
 * The mileageTrackerToken and baseUrl fields are shared state that must be set before any request,
 * since addMileageTrackerToken and every URL read them.
 */
package com.selredex.mobile.mileagetracker.service;

import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage;
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.datastorage.ITripAlertStorage;
import com.selredex.mobile.mileagetracker.datastorage.ITripStorage;
import com.selredex.mobile.mileagetracker.datastorage.TripAlertStorageFactory;
import com.selredex.mobile.mileagetracker.datastorage.TripStorageFactory;
import com.selredex.mobile.mileagetracker.logging.MileageTrackerAuditLoggerFactory;
import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken;
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorage;
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorageFactory;
import com.selredex.mobile.mileagetracker.models.Receipt;
import com.selredex.mobile.mileagetracker.models.Trip;
import com.selredex.mobile.mileagetracker.models.TripAlert;
import com.selredex.mobile.mileagetracker.service.helper.SyncServiceJsonHelper;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.shared.logging.audit.AppAuditLogger;
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;
import com.selredex.mobile.lib.network.domain.HttpApi;
import com.selredex.mobile.shared.session.SessionStorage;
import com.selredex.mobile.shared.session.SessionStorageFactory;
import com.selredex.mobile.shared.util.NetworkConnectivityHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncService extends JobIntentService {

    public static final String EXTRA_SELECTED_TRIP_ID_LIST = "EXTRA_SELECTED_TRIP_ID_LIST";
    public static final String ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_TOKEN = "ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_TOKEN";
    public static final String EXTRA_MILEAGE_TRACKER_TOKEN_DISPLAY_NAME = "EXTRA_MILEAGE_TRACKER_TOKEN_DISPLAY_NAME";
    public static final String ACTION_REFRESH_VIEW_TRIP_HISTORY_SCREEN = "ACTION_REFRESH_VIEW_TRIP_HISTORY_SCREEN";
    /**
     * JobIntentService needs the same job id on every enqueueWork call for this service class.
     */
    private static final int JOB_ID = 23494;
    /**
     * One fixed id, so each progress notification replaces the previous one instead of stacking.
     */
    private static final int TRIP_SYNC_STATUS_NOTIFICATION_ID = 23495;
    /**
     * Status values returned by checkSyncStatus; setTripSyncStatus leaves the trip unchanged for
     * any other value.
     */
    private static final String SYNC_STATUS_NO_REQUEST = "new";
    private static final String SYNC_STATUS_REQUEST_COMPLETED_SUCCESSFULLY = "synced";
    private static final String SYNC_STATUS_REQUEST_TIMED_OUT = "timeout";
    private MileageTrackerSettingsStorage mileageTrackerSettingsService;
    private MileageTrackerAccessService mileageTrackerAccessService;
    private MileageTrackerTokenStorage mileageTrackerTokenStorage;
    private MileageTrackerToken mileageTrackerToken;

    private HttpApi server;
    private ITripStorage tripStorage;
    private ITripAlertStorage tripAlertStorage;
    private SessionStorage sessionStorage;
    private SafetyMessageService safetyMessageService;
    private AppAuditLogger auditLogger;
    private ReceiptImageStorageService receiptImageStorageService;
    private NotificationBuilder notificationBuilder;

    // URL we did the authentication request to
    private String baseUrl;

    /**
     * Collaborators are created once per service instance, before onHandleWork runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.tripStorage = TripStorageFactory.getInstance();
        this.tripAlertStorage = TripAlertStorageFactory.getInstance();
        this.server = ApiServiceFactory.createInstance(this);

        this.safetyMessageService = new SafetyMessageService(this);
        this.notificationBuilder = new NotificationBuilder(getApplicationContext());
        this.mileageTrackerSettingsService = new MileageTrackerSettingsStorage(getApplicationContext());
        this.receiptImageStorageService = new ReceiptImageStorageService(getApplicationContext());
        this.mileageTrackerAccessService = MileageTrackerAccessServiceFactory.getInstance(getApplicationContext());
        this.mileageTrackerTokenStorage = MileageTrackerTokenStorageFactory.createInstance();
        this.sessionStorage = SessionStorageFactory.createInstance();
    }

    public static void start(Context ctx, Intent intent) {
        enqueueWork(ctx, SyncService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Used directly only by hasMileageTrackerAccess on the second path; performSyncOperations
        // overwrites it with the token's own base URL.
        baseUrl = intent.getStringExtra("baseUrl");
        auditLogger = MileageTrackerAuditLoggerFactory.getInstance(this);
        if (intent.getAction() != null && intent.getAction().equals(ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_TOKEN)) {
            // getMileageTrackerToken() takes the first stored token, so this path needs at least
            // one stored token; on an empty list get(0) throws.
            mileageTrackerToken = getMileageTrackerToken();
            if (mileageTrackerAccessService.hasMileageTrackerAccessUsingToken(mileageTrackerToken)) {
                mileageTrackerAccessService.setAuthorized(mileageTrackerToken.getDisplayName());

                // With the extra, only the listed trip ids are synced; without it, every stored
                // trip is.
                if (intent.hasExtra(EXTRA_SELECTED_TRIP_ID_LIST)) {
                    performSyncOperationsWithSelectedTrips(intent.getStringArrayListExtra(EXTRA_SELECTED_TRIP_ID_LIST));
                } else {
                    performSyncOperations(this.tripStorage.getAllTripsWithAssociations());
                }
            } else {
                // Access is removed only while the device is online; see
                // removeMileageTrackerAccess.
                removeMileageTrackerAccess();
            }
        } else {
            MileageTrackerAccess hasMileageTrackerAccessResponse = mileageTrackerAccessService.hasMileageTrackerAccess(baseUrl);

            if (hasMileageTrackerAccessResponse.isAuthorized()) {
                MileageTrackerToken mileageTrackerToken = hasMileageTrackerAccessResponse.getMileageTrackerToken();
                mileageTrackerAccessService.setAuthorized(mileageTrackerToken.getDisplayName());

                // The received token is stored only when none is stored yet; existing tokens are
                // left as they are.
                if (mileageTrackerTokenStorage.findAllTokens().isEmpty()) {
                    storeMileageTrackerToken(mileageTrackerToken);
                }

                if (mileageTrackerSettingsService.getSyncTripsAfterESSLoginOn()) {
                    // The token is reloaded as the first stored token, which can differ from the
                    // one just received when tokens were already stored.
                    this.mileageTrackerToken = getMileageTrackerToken();
                    performSyncOperations(this.tripStorage.getAllTripsWithAssociations());
                }
            } else {
                removeMileageTrackerAccess();
            }
        }
    }

    /**
     * Works in two passes: the first refreshes each trip's sync state from the server and counts
     * eligible trips, and the second uploads them in list order. For example, with 5 trips of
     * which 3 qualify, the progress statuses are 1 of 3, 2 of 3 and 3 of 3. A trip qualifies when
     * it has no server id, is not marked in progress, is complete and is a business trip.
     */
    private void syncAllTrips(List<Trip> trips) {

        TripSyncNotificationStatus tripSyncNotificationStatus;
        int totalNumberOfTrips = 0;
        int currentTripNumber = 1;

        for (Trip trip : trips) {
            setTripSyncStatus(trip);
            if (trip.getServerId() == null && !trip.getSyncInProgress() && trip.getIsComplete() && trip.getType().equals(Trip.Type.BUSINESS)) {
                totalNumberOfTrips++;
            }
        }

        for (int i = 0; i < trips.size(); i++) {
            Trip trip = trips.get(i);

            if (trip.getServerId() == null && !trip.getSyncInProgress() && trip.getIsComplete() && trip.getType().equals(Trip.Type.BUSINESS)) {
                // The in-progress flag is saved before the request, so a trip whose upload is
                // underway is skipped by the eligibility check.
                trip.setSyncInProgress(true);
                tripStorage.saveTrip(trip);
                tripSyncNotificationStatus = new TripSyncNotificationStatus(currentTripNumber, totalNumberOfTrips);
                // uploadTrip derives the receipt URL from this one by replacing "syncTrip", so the
                // path must keep that word.
                uploadTrip(trip, tripSyncNotificationStatus, baseUrl + "web.php/mileage-tracker/api/syncTrip");
                currentTripNumber++;
            }
        }
    }

    /**
     * Any exception is caught and logged, so one failed trip does not stop the rest. A failure
     * before the final save leaves the trip stored with syncInProgress true; a later run clears it
     * through setTripSyncStatus only when the server reports "new" or "timeout".
     */
    private void uploadTrip(final Trip trip, TripSyncNotificationStatus tripSyncNotificationStatus, String url) {
        try {
            // add in the list of locations & send to DB
            JSONObject jsonData = SyncServiceJsonHelper.getTripCheckpointJsonObject(trip, trip.getCheckpoints());
            jsonData = addMileageTrackerToken(jsonData);
            trip.setSyncInProgress(true);
            tripStorage.saveTrip(trip);
            // Make the request passing in the trip data
            JSONObject jsonObject = server.readJson(url, jsonData);

            // getString throws when "serverID" is missing, which skips the receipts and the final
            // save through the outer catch.
            String serverId = jsonObject.getString("serverID");
            trip.setServerId(serverId);
            if (serverId != null) {
                logSyncedTripEvent(trip);

                List<Receipt> failedReceipts = new ArrayList<>();
                for (Receipt receipt : trip.getReceipts()) {
                    try {
                        // After the first iteration the URL no longer contains "syncTrip", so
                        // later replacements change nothing.
                        url = url.replace("syncTrip", "addReceipt");
                        JSONObject receiptData = SyncServiceJsonHelper.getReceiptData(receipt, serverId, getApplicationContext());
                        receiptData = addMileageTrackerToken(receiptData);
                        server.readJson(url, receiptData);
                        // A receipt's local image is deleted only after its upload returned
                        // without an exception.
                        receiptImageStorageService.deleteImage(receipt.getReceiptUri());
                    } catch (IOException | JSONException e) {
                        ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
                        failedReceipts.add(receipt);
                    }
                }

                // The uploaded receipts are cleared from the in-memory trip, and the saveTrip call
                // below stores that change; a receipt that failed stays with the trip.
                trip.getReceipts().retainAll(failedReceipts);
            }
            trip.setSyncInProgress(false);
            tripStorage.saveTrip(trip);
            sendLocalBroadcastToActivityToRefreshView(tripSyncNotificationStatus);
            String title = getString(R.string.trip_upload_notification_title_message);
            // The plural form is chosen by the total, and the arguments are this trip's position
            // and the total; for trip 2 of 3 the quantity is 3 and the arguments are (2, 3).
            String message = getResources().getQuantityString(R.plurals.trip_upload_notification_message, tripSyncNotificationStatus.getTotalNumberOfTrips(), tripSyncNotificationStatus.getNumberOfTripsSynced(), tripSyncNotificationStatus.getTotalNumberOfTrips());
            NotificationCompat.Builder builder = notificationBuilder.buildNotification(title, message);
            notificationBuilder.sendNotification(TRIP_SYNC_STATUS_NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        }
    }

    /**
     * The audit event identifies the trip by its local id, not by the server id.
     */
    private void logSyncedTripEvent(Trip trip) {
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("trip-id", trip.getId());
        auditLogger.log("synced-trip", eventData);
    }

    /**
     * Does nothing when no confirmation is recorded; failures are only logged, with no user
     * message.
     */
    private void updateSafetyMessageTime() {
        Date safetyMessageTime = safetyMessageService.getMostRecentConfirmation();
        if (safetyMessageTime == null) {
            return;
        }
        try {
            JSONObject jsonData = SyncServiceJsonHelper.getSafetyMessageAuditData(safetyMessageTime);
            jsonData = addMileageTrackerToken(jsonData);
            server.readJson(baseUrl + "web.php/mileage-tracker/api/safetyMessageAudit", jsonData);
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        }
    }

    private TripAlert createNotificationFromJson(JSONObject json) throws JSONException {
        TripAlert notification = new TripAlert();
        notification.setTitle(json.getString("title"));
        notification.setMessage(json.getString("message"));
        // The server's "showAt" value is multiplied by 60 before it is stored as the alert's time
        // in seconds; for example, 15 becomes 900.
        notification.setTimeInSeconds(json.getInt("showAt") * 60);
        return notification;
    }

    // WEB REQUEST TO GET ACTIVE NOTIFICATIONS
    private void syncTripAlerts(String url) {
        try {
            // Alerts are deleted before the request, so if the request fails the store stays empty
            // until the next successful sync.
            tripAlertStorage.deleteAllTripAlerts(); // delete current notifications

            JSONObject jobj = new JSONObject();
            jobj = addMileageTrackerToken(jobj);

            jobj = server.readJson(url, jobj);
            // A null response is turned into an exception so it reaches the same toast path as
            // other failures.
            if (jobj == null) {
                throw new Exception("Bad response from server");
            }

            // The "tripAlert" field is read as text and then parsed as a JSON array.
            JSONArray responseArray = new JSONArray(jobj.getString("tripAlert"));
            for (int i = 0; i < responseArray.length(); i++) {
                try {
                    // A malformed item is logged and skipped, while the remaining items are still
                    // saved.
                    JSONObject jsonNotification = responseArray.getJSONObject(i);
                    TripAlert alert = createNotificationFromJson(jsonNotification);
                    tripAlertStorage.saveTripAlert(alert);
                } catch (JSONException e) {
                    ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
                    Log.e(getClass().getSimpleName(), "Bad JSON Object, item " + i + " in array");
                }
            }
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            // The work runs on a thread without a Looper: the toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, getString(R.string.sync_service_trip_alerts_fail_toast_message), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Needs mileageTrackerToken to be set; it adds the "token" key to the given object and returns
     * that same object.
     */
    private JSONObject addMileageTrackerToken(JSONObject jsonObject) throws JSONException {
        jsonObject.put("token", mileageTrackerToken.getToken());
        return jsonObject;
    }

    /**
     * The "syncing" flag covers only the trip uploads, not the alert and safety message requests
     * that follow.
     */
    private void performSyncOperations(List<Trip> selectedTrips) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putBoolean("syncing", true).apply(); // set that we are syncing, this is set to false when finished or on failure
        // Every URL built during this run uses the token's base URL, replacing whatever value came
        // from the intent.
        baseUrl = mileageTrackerToken.getBaseUrl();

        try {
            syncAllTrips(selectedTrips);
        } catch (Exception e) {
            // Most upload errors are already caught inside uploadTrip, so this catch gets the
            // rest, such as exceptions raised while checking eligibility.
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), getString(R.string.sync_service_trip_sync_failed_toast_message), Toast.LENGTH_LONG).show());
        } finally {
            preferences.edit().putBoolean("syncing", false).apply(); // set syncing to be done at the very end
        }

        // Runs even after a failed trip sync, because the catch above does not return.
        syncTripAlerts(baseUrl + "web.php/mileage-tracker/api/getTripAlert/");
        updateSafetyMessageTime();
    }

    /**
     * Looks up each id in list order and passes the results to performSyncOperations as-is.
     */
    private void performSyncOperationsWithSelectedTrips(List<String> selectedTrips) {
        List<Trip> tripList = new ArrayList<>();
        for (String stringId : selectedTrips) {
            tripList.add(this.tripStorage.findTripWithAssociations(stringId));
        }

        performSyncOperations(tripList);
    }


    private void sendLocalBroadcastToActivityToRefreshView(TripSyncNotificationStatus tripSyncNotificationStatus) {
        Intent intent = new Intent();
        intent.setAction(ACTION_REFRESH_VIEW_TRIP_HISTORY_SCREEN);
        // "tripsSyncedCount" is the position of the trip just handled, counting from 1, not a
        // count of successful uploads.
        intent.putExtra("tripsSyncedCount", tripSyncNotificationStatus.getNumberOfTripsSynced());
        intent.putExtra("totalTrips", tripSyncNotificationStatus.getTotalNumberOfTrips());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * On a network or bad-response error the trip is left as it is, so its stored flags decide
     * eligibility. Only "synced" supplies a server id, read from the "serverId" key.
     */
    private void setTripSyncStatus(Trip trip) {
        try {
            String url = baseUrl + "web.php/mileage-tracker/api/checkSyncStatus";
            JSONObject requestMessage = SyncServiceJsonHelper.getSyncStatusFromServer(trip.getId());
            requestMessage = addMileageTrackerToken(requestMessage);
            JSONObject jsonObject = server.readJson(url, requestMessage);
            String status = jsonObject.getString("status");
            if (status.equals(SYNC_STATUS_NO_REQUEST) || status.equals(SYNC_STATUS_REQUEST_TIMED_OUT)) {
                trip.setSyncInProgress(false);
                trip.setServerId(null);
            } else if (status.equals(SYNC_STATUS_REQUEST_COMPLETED_SUCCESSFULLY)) {
                trip.setSyncInProgress(false);
                trip.setServerId(jsonObject.getString("serverId"));
            }
        } catch (IOException | BadResponseException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        }
    }

    private void storeMileageTrackerToken(MileageTrackerToken token) {
        mileageTrackerTokenStorage.saveMileageTrackerToken(token);
    }

    private MileageTrackerToken getMileageTrackerToken(String displayName) {
        return mileageTrackerTokenStorage.findTokenByDisplayName(displayName);
    }

    /**
     * Returns the first token from storage; an empty store makes get(0) throw.
     */
    private MileageTrackerToken getMileageTrackerToken() {
        return mileageTrackerTokenStorage.findAllTokens().get(0);
    }

    private void removeMileageTrackerAccess() {
        // While offline, a negative access check leaves the current access in place.
        if (new NetworkConnectivityHelper(this).isOnline()) {
            mileageTrackerAccessService.removeAccess();
        }
    }

    /**
     * Holds one trip's progress position and the run's total; a new instance is made for each
     * uploaded trip.
     */
    private class TripSyncNotificationStatus {

        private int numberOfTripsSynced;

        int getNumberOfTripsSynced() {
            return numberOfTripsSynced;
        }

        int getTotalNumberOfTrips() {
            return totalNumberOfTrips;
        }

        private int totalNumberOfTrips;

        TripSyncNotificationStatus(int numberOfTripsSynced, int totalNumberOfTrips) {
            this.numberOfTripsSynced = numberOfTripsSynced;
            this.totalNumberOfTrips = totalNumberOfTrips;
        }
    }
}
