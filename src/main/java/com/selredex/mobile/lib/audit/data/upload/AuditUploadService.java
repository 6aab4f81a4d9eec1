/*
 * Uploads locally stored audit events to an HTTP audit service from a background work queue. start
 * enqueues an intent, and onHandleWork acts only on the trigger action. It builds the storage and
 * HTTP logger from the intent's base URL, purges events older than thirty days, then reads every
 * stored event and sends the unsent ones in batches of at most 200. Each batch that uploads is
 * deleted from storage. The first failed batch ends the run and leaves the remaining events stored
 * for a later run. The auditStorage and auditLogger fields are set in onHandleWork, and the upload
 * helpers depend on them.
 */
package com.selredex.mobile.lib.audit.data.upload;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.selredex.mobile.lib.audit.data.logger.http.HttpAuditEventLogger;
import com.selredex.mobile.lib.audit.data.logger.http.HttpAuditLoggerFactory;
import com.selredex.mobile.lib.audit.data.storage.AuditStorageFactory;
import com.selredex.mobile.lib.audit.domain.model.AuditEvent;
import com.selredex.mobile.lib.audit.domain.storage.AuditStorage;
import com.selredex.mobile.lib.logger.data.CrashLoggerKt;
import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@LogCtrl(module = LogModule.UTIL)
public class AuditUploadService extends JobIntentService {

    public static final String ACTION_TRIGGER_AUDIT_UPLOAD_SERVICE = "ACTION_TRIGGER_AUDIT_UPLOAD_SERVICE";
    public static final String EXTRA_BASE_URL = "baseUrl";
    /**
     * JobIntentService expects the same job id for all work enqueued for one service class.
     */
    static final int JOB_ID = 633466;
    private static final int MAX_BATCH_UPLOAD_COUNT = 200;

    private AuditStorage auditStorage;
    private HttpAuditEventLogger auditLogger;
    private Logger logger = LoggerFactory.getLogger(AuditUploadService.class);

    /**
     * The intent must carry ACTION_TRIGGER_AUDIT_UPLOAD_SERVICE and EXTRA_BASE_URL, or
     * onHandleWork does nothing with it.
     */
    static void start(Context context, Intent intent){
        enqueueWork(context, AuditUploadService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent){
        // Intents with a different action or no action are ignored, so no storage or network work
        // happens.
        if(intent.getAction() != null && intent.getAction().equals(ACTION_TRIGGER_AUDIT_UPLOAD_SERVICE)) {
            String baseUrl = intent.getStringExtra(EXTRA_BASE_URL);

            auditStorage = AuditStorageFactory.createInstance(this);
            auditLogger = HttpAuditLoggerFactory.getInstance(this, baseUrl);
            // 1000L * 60 * 60 * 24 * 30 is 2,592,000,000 ms, which exceeds the int maximum of
            // 2,147,483,647. The L suffix keeps the arithmetic in long so it cannot overflow.
            Date thirtyDaysAgo = new Date(System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 30)); //30 days ago
            // Purging before the read keeps expired events out of the upload.
            auditStorage.deleteOldAuditEvent(thirtyDaysAgo);
            uploadAuditLogs();
        }
    }

    private void uploadAuditLogs() {
        Map<String, AuditEvent> eventMap = auditStorage.findAllAuditEvents();
        logger.trace("Total to records: {}", eventMap.size());
        batchUploadAuditLogsToService(eventMap);
    }

    /**
     * Events flagged "sent" are skipped and never added to a batch. With 450 unsent events,
     * uploads happen when the batch reaches 200, 200 again, then the last 50 after the loop. A
     * batch that is still non-empty after upload means failure, and the remaining events are not
     * tried.
     */
    private void batchUploadAuditLogsToService(Map<String, AuditEvent> eventMap) {
        Map<String, AuditEvent> batchEvents = new HashMap<>();
        for (Map.Entry<String, AuditEvent> entry : eventMap.entrySet()) {
            AuditEvent event = entry.getValue();
            if ("sent".equals(event.getFlag())) {
                continue;
            }
            batchEvents.put(entry.getKey(), entry.getValue());
            if(batchEvents.size() >= MAX_BATCH_UPLOAD_COUNT){
                upload(batchEvents);
                //Upload failed, batch was not cleared
                if(!batchEvents.isEmpty()) {
                    return;
                }
            }
        }
        // This sends the trailing partial batch. No failure check is needed because nothing
        // follows it.
        if(!batchEvents.isEmpty()){
            upload(batchEvents);
        }
    }

    /**
     * The batch map is cleared only on success, and the caller reads emptiness as the success
     * signal. Session expiry is logged at info level and other exceptions go to the crash report.
     * Both return early with the map untouched.
     */
    private void upload(Map<String, AuditEvent> batchEvents) {
        try {
            auditLogger.log(batchEvents.values());
        }catch(HttpAuditEventLogger.SessionExpiredException exception){
            logger.info("Audit batch uploading terminated due to session expired.");
            return;
        }catch(Exception exception){
            logger.error("Batch audit upload failed.");
            CrashLoggerKt.atCrashReport(logger).log(exception);
            return;
        }
        //Delete success events
        for(String eventId : batchEvents.keySet()){
            finalizeUpload(eventId);
        }

        // Clearing also reuses the same map for the next batch in batchUploadAuditLogsToService.
        batchEvents.clear();
    }

    /**
     * Sends unsent events one at a time, deleting each after its upload succeeds. It stops at the
     * first session expiry or other failure.
     */
    private void uploadAuditLogsToService(Map<String, AuditEvent> eventMap) {
        for (Map.Entry<String, AuditEvent> entry : eventMap.entrySet()) {
            AuditEvent event = entry.getValue();
            if ("sent".equals(event.getFlag())) {
                continue;
            }
            try {
                auditLogger.log(event);
            } catch(HttpAuditEventLogger.SessionExpiredException exception){
                logger.info("Audit uploading terminated due to Session Expired.");
                return;
            } catch (Exception e) {
                logger.error("Audit upload failed.");
                CrashLoggerKt.atCrashReport(logger).log(e);
                return;
            }
            finalizeUpload(entry.getKey());
        }
    }

    /**
     * A successful upload is recorded by deleting the event from storage, not by flagging it as
     * sent.
     */
    private void finalizeUpload(String eventId) {
        auditStorage.deleteAuditEvent(eventId);
    }
}
