/*
 * Builds org.json objects that carry trip, checkpoint, safety-message, sync-status and receipt
 * data. Each static method reads model getters into a fresh JSONObject and returns it without
 * keeping any state, so the calls are independent and can come in any order.
 * getTripCheckpointJsonObject nests one object per checkpoint in an array alongside the trip's own
 * fields. getReceiptData also reads and encodes the receipt image through the ImageCompressor it
 * is given.
 */
package com.selredex.mobile.lib.mileagetracker.data.json;

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;
import com.selredex.mobile.lib.resources.util.ImageCompressor;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class SyncServiceJsonHelper {
  /**
   * Gets trip checkpoint json data
   *
   * @param trip The trip
   * @param checkpoints A list of the trip's checkpoints
   * @return Json representation of the trip/checkpoint data
   */
  public static JSONObject getTripCheckpointJsonObject(Trip trip, List<Checkpoint> checkpoints)
      throws JSONException {
    JSONObject _data = new JSONObject();
    JSONObject _checkpoint;
    JSONArray _checkpoints = new JSONArray();

    // With org.json, putting a null value removes the key, so any trip field whose getter returns
    // null is left out of the output rather than written as null.
    _data.put("id", trip.getId());
    _data.put("startTime", trip.getStartTime());
    _data.put("startTimeZone", trip.getStartTimeZone());
    _data.put("endTime", trip.getEndTime());
    _data.put("endTimeZone", trip.getEndTimeZone());
    _data.put("meters", trip.getTotalMeters());
    _data.put("description", trip.getDescription());
    _data.put("tripDuration", trip.getDurationInSeconds());
    _data.put("startAddress", trip.getStartLocation());
    _data.put("endAddress", trip.getEndLocation());

    // Checkpoints are written in list order. An empty list still yields an empty "checkpoints"
    // array, but a null list throws.
    for (Checkpoint checkpoint : checkpoints) {
      _checkpoint = new JSONObject();
      _checkpoint.put("timeadded", checkpoint.getTime());
      _checkpoint.put("timeZone", checkpoint.getTimeZone());
      _checkpoint.put("latitude", checkpoint.getLatitude());
      _checkpoint.put("longitude", checkpoint.getLongitude());
      _checkpoint.put("isMoving", checkpoint.getMoving());
      _checkpoint.put("speed", checkpoint.getSpeed());
      _checkpoints.put(_checkpoint);
    }

    _data.put("checkpoints", _checkpoints);
    // Only the number of receipts goes into this object, not their contents.
    _data.put("receiptCount", trip.getReceipts().size());
    return _data;
  }

  /**
   * Gets safety message audit data
   *
   * @param ackTime Time that message was acknowledged
   * @return Json representation of the safety message data
   */
  public static JSONObject getSafetyMessageAuditData(Date ackTime) throws JSONException {

    JSONObject safetyMessage = new JSONObject();
    safetyMessage.put("ackTime", ackTime);

    return safetyMessage;
  }

  /**
   * Gets json data for a sync status check. The returned json object contains the given trip id.
   */
  public static JSONObject getSyncStatusFromServer(String tripId) throws JSONException {

    JSONObject syncStatusJson = new JSONObject();
    syncStatusJson.put("id", tripId);

    return syncStatusJson;
  }

  public static JSONObject getReceiptData(Receipt receipt, String tripId, ImageCompressor imageCompressor)
      throws JSONException, IOException {
    JSONObject receiptData = new JSONObject();

    receiptData.put("tripID", tripId);
    // The file name is the current epoch time in milliseconds, stored as a number rather than
    // taken from the receipt.
    receiptData.put("receiptFileName", System.currentTimeMillis());
    // The image is read and encoded through the compressor, which is where the declared
    // IOException can come from.
    receiptData.put("receiptBase64Encoded", imageCompressor.getBase64EncodedString(receipt.getReceiptUri()));
    receiptData.put("receiptDescription", receipt.getDescription());
    receiptData.put("receiptAmount", receipt.getAmount());

    return receiptData;
  }
}
