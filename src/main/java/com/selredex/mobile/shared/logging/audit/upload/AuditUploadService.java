package com.selredex.mobile.shared.logging.audit.upload;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.selredex.mobile.lib.audit.domain.model.AuditEvent;
import com.selredex.mobile.shared.logging.audit.logger.http.HttpAuditLogger;
import com.selredex.mobile.shared.logging.audit.logger.http.HttpAuditLoggerFactory;
import com.selredex.mobile.lib.audit.domain.storage.AuditStorage;
import com.selredex.mobile.shared.logging.audit.storage.AuditStorageFactory;

import java.util.Map;

public class AuditUploadService extends IntentService {

	public static final String EXTRA_BASE_URL = "baseUrl";
	public static final String EXTRA_USERNAME = "username";

	private AuditStorage auditStorage;
	private HttpAuditLogger auditLogger;

	public AuditUploadService() {
		super(AuditUploadService.class.getSimpleName());
	}

	/**
	 * Uploads the locally stored audit events.
	 *
	 * @param intent Contains extras baseUrl and String username.
	 */
	@Override
	protected void onHandleIntent(@Nullable final Intent intent) {
		// intent is dereferenced without a null check; a null intent throws here before any
		// upload.
		final String baseUrl = intent.getStringExtra(EXTRA_BASE_URL);
		final String username = intent.getStringExtra(EXTRA_USERNAME);

		auditStorage = AuditStorageFactory.createInstance();
		auditLogger = HttpAuditLoggerFactory.getInstance(this, baseUrl);
		uploadAuditLogs(username);
	}

	/**
	 * Uploads the audit logs saved without user information first, then those saved
	 * for the given user.
	 *
	 * @param username the currently logged in user
	 */
	private void uploadAuditLogs(final String username) {
		// Events saved without a user are sent first, independent of who is logged in.
		final Map<String, AuditEvent> auditEventsWithoutUser = auditStorage.findAllAuditEventsWithoutUser();
		uploadAuditLogsToService(auditEventsWithoutUser);

		// Only this user's events are sent; events stored under other usernames stay until that
		// user triggers an upload.
		final Map<String, AuditEvent> auditEventsWithUser = auditStorage.findAllAuditEventsWithUser(username);
		uploadAuditLogsToService(auditEventsWithUser);
	}

	/**
	 * Attempt to send any saved audit logs to the audit service.  When an audit
	 * log is successfully sent then that audit log is purged from local storage.
	 *
	 * @param auditEvents as mapping between audit event id and {@link AuditEvent}
	 */
	private void uploadAuditLogsToService(final Map<String, AuditEvent> auditEvents) {
		// Entries are read into a map beforehand, so deleting from storage during the loop does
		// not alter this iteration.
		for (final Map.Entry<String, AuditEvent> stringAuditEventEntry : auditEvents.entrySet()) {
			try {
				// always use the logger separately from the catch so that successful
				// log entries are removed while unsuccessful ones persist
				auditLogger.log(stringAuditEventEntry.getValue());
			} catch (final Exception e) {
				// skip, the audit event stays in storage
				continue;
			}

			// if the above didn't throw any exceptions, then we were successful
			// and the audit event can be removed from storage
			auditStorage.deleteAuditEvent(stringAuditEventEntry.getKey());
		}
	}
}
