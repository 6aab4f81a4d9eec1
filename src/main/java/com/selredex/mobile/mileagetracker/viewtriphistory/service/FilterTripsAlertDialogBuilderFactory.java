package com.selredex.mobile.mileagetracker.viewtriphistory.service;

import android.content.Context;

import com.selredex.mobile.mileagetracker.viewtriphistory.application.ViewTripHistoryUseCase;

public class FilterTripsAlertDialogBuilderFactory {

    /**
     * Passes a fixed value of 2018 to the dialog builder service.
     */
    public static FilterTripsDialogBuilderService getInstance(Context context, ViewTripHistoryUseCase useCase){
        return new FilterTripsDialogBuilderService(context, useCase,2018);
    }

}
