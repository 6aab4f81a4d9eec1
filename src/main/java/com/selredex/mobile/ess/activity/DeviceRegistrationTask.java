/*
 * Runs device registration against a base URL off the main thread and reports only failures. Any
 * exception from the service is kept in a field during doInBackground and handed to the callback
 * in onPostExecute on the UI thread; success produces no callback at all.
 */
package com.selredex.mobile.ess.activity;

import android.os.AsyncTask;

import com.selredex.mobile.ess.service.DeviceRegistrationService;

public class DeviceRegistrationTask extends AsyncTask<Void, Void, Void> {

    public interface DeviceRegistrationTaskResponse {
        void failure(Exception ex);
    }

    private DeviceRegistrationService deviceRegistrationService;
    private DeviceRegistrationTaskResponse response;
    private String baseUrl;
    private Exception exception;

    public DeviceRegistrationTask(DeviceRegistrationService deviceRegistrationService, String baseUrl, DeviceRegistrationTaskResponse response) {
        this.deviceRegistrationService = deviceRegistrationService;
        this.baseUrl = baseUrl;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            deviceRegistrationService.registerDevice(baseUrl);
        } catch (Exception ex) {
            // Stored rather than rethrown so the failure reaches the callback on the main thread.
            exception = ex;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (exception != null) {
            response.failure(exception);
        }
    }
}
