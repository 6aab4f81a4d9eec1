/*
 * Builds the org.json payloads used for syncing: a trip with its checkpoints, one receipt with its
 * image as Base64 JPEG, a safety-message acknowledgement and a sync-status request keyed by trip
 * id. All methods are static and keep no state, so each call returns a new JSONObject built only
 * from its arguments. Receipt encoding reads the image through the ContentResolver of the Context
 * the caller passes in.
 */
package com.selredex.mobile.mileagetracker.service.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.selredex.mobile.mileagetracker.models.Checkpoint;
import com.selredex.mobile.mileagetracker.models.Receipt;
import com.selredex.mobile.mileagetracker.models.Trip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncServiceJsonHelper {

    /**
     * Writes the trip's fields first, then one object for each element of checkpoints, in list
     * order, into a "checkpoints" array, and finally the number of receipts on the trip. An empty
     * checkpoint list still produces the key, with an empty array as its value.
     */
    public static JSONObject getTripCheckpointJsonObject(Trip trip, List<Checkpoint> checkpoints) throws JSONException {
        // TRIP
        JSONObject tripJObject = new JSONObject();
        JSONArray checkpointsJArray = new JSONArray();

        tripJObject.put("id", trip.getId());
        tripJObject.put("startTime", trip.getStartTime());
        tripJObject.put("startTimeZone", trip.getStartTimeZone());
        tripJObject.put("endTime", trip.getEndTime());
        tripJObject.put("endTimeZone", trip.getEndTimeZone());
        tripJObject.put("miles", trip.getTotalMileage());
        tripJObject.put("description", trip.getDescription());
        tripJObject.put("tripDuration", trip.getDurationInSeconds());
        tripJObject.put("startAddress", trip.getStartLocation());
        tripJObject.put("endAddress", trip.getEndLocation());

        // ADD CHECKPOINTS
        for (Checkpoint checkpoint : checkpoints) {
            JSONObject checkpointJObject = new JSONObject();

            checkpointJObject.put("timeadded", checkpoint.getTime());
            checkpointJObject.put("timeZone", checkpoint.getTimeZone());
            checkpointJObject.put("latitude", checkpoint.getLatitude());
            checkpointJObject.put("longitude", checkpoint.getLongitude());
            checkpointJObject.put("isMoving", checkpoint.getMoving());
            checkpointJObject.put("speed", checkpoint.getSpeed());

            checkpointsJArray.put(checkpointJObject);
        }

        tripJObject.put("checkpoints", checkpointsJArray);
        // Only the count of the trip's receipts goes into this object; each receipt's data and
        // image are built separately by getReceiptData.
        tripJObject.put("receiptCount", trip.getReceipts().size());

        return tripJObject;
    }

    public static JSONObject getReceiptData(Receipt receipt, String tripId, Context context) throws JSONException, IOException {
        JSONObject receiptData = new JSONObject();

        receiptData.put("tripID", tripId);
        // The file name is the current wall-clock time in milliseconds, so two receipts built
        // within the same millisecond get the same name.
        receiptData.put("receiptFileName", System.currentTimeMillis());
        // An IOException while reading the image propagates out of this method, so no partly
        // filled object is returned.
        receiptData.put("receiptBase64Encoded", getBase64EncodedString(receipt.getReceiptUri(), context));
        receiptData.put("receiptDescription", receipt.getDescription());
        receiptData.put("receiptAmount", receipt.getAmount());

        return receiptData;
    }

    /**
     * Opens the content URI, decodes it into a Bitmap and re-encodes it as JPEG at quality 50
     * before Base64. The payload size therefore depends on the re-compressed image, not on the
     * original file. Base64.DEFAULT inserts line breaks into the encoded text.
     */
    private static String getBase64EncodedString(String receiptUri, Context context) throws IOException {
        InputStream is = null;
        Bitmap imageBitmap = null;
        ByteArrayOutputStream baos = null;
        byte[] byteArray = null;
        String encodedImage = null;

        // READ IMAGE FILE FROM URI AS INPUTSTREAM AND PUT IN BITMAP
        is = context.getContentResolver().openInputStream(Uri.parse(receiptUri));
        imageBitmap = BitmapFactory.decodeStream(is);

        baos = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byteArray = baos.toByteArray();
        encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return encodedImage;
    }

    public static JSONObject getSafetyMessageAuditData(Date ackTime) throws JSONException {
        JSONObject message = new JSONObject();

        message.put("ackTime", ackTime);

        return message;
    }

    /**
     * Only the trip id is sent, under the same "id" key that the trip payload uses.
     */
    public static JSONObject getSyncStatusFromServer(String tripId) throws JSONException {
        JSONObject message = new JSONObject();

        message.put("id", tripId);

        return message;
    }
}
