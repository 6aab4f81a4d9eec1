/*
 * Uploads an audit event by serialising its event id, formatted timestamp, username and a nested
 * details object to JSON and sending it to a fixed URL through the injected HttpApi. A reply whose
 * success field is false becomes an exception for the caller to handle.
 */
package com.selredex.mobile.shared.logging.audit.logger.http;

import com.selredex.mobile.lib.audit.domain.model.AuditEvent;
import com.selredex.mobile.shared.logging.audit.AuditLogger;
import com.selredex.mobile.lib.network.domain.HttpApi;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAuditLogger implements AuditLogger {

    private HttpApi apiService;
    private String apiUrl;
    private DateTimeFormatter dateTimeFormatter;

    public HttpAuditLogger(HttpApi apiService, String apiUrl, DateTimeFormatter dateTimeFormatter) {
        this.apiService = apiService;
        this.apiUrl = apiUrl;
        this.dateTimeFormatter = dateTimeFormatter;
    }

    @Override
    public void log(AuditEvent auditEvent) throws Exception {
        JSONObject jsonObject = getAuditEventAsJsonObject(auditEvent);
        JSONObject response = apiService.readJson(apiUrl, jsonObject);
        // getBoolean throws JSONException when the field is missing or is not a boolean, so that
        // case also fails the call.
        if(!response.getBoolean("success")) {
            throw new Exception("Unable to persist audit event to server.");
        }
    }

    private JSONObject getAuditEventAsJsonObject(AuditEvent auditEvent) throws JSONException {
        JSONObject auditEventObject = new JSONObject();
        // In org.json, putting a null value removes the key, so a null event id or username is
        // left out of the JSON rather than sent as null.
        auditEventObject.put("eventId", auditEvent.getEventId());
        auditEventObject.put("timestamp", dateTimeFormatter.format(auditEvent.getTimestamp()));
        auditEventObject.put("username", auditEvent.getUsername());

        JSONObject detailsObject = new JSONObject();
        for(String key : auditEvent.getDetails().keySet()) {
            detailsObject.put(key, auditEvent.getDetails().get(key));
        }
        auditEventObject.put("details", detailsObject);
        return auditEventObject;
    }
}
