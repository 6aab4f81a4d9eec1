package com.selredex.mobile.mileagetracker.viewtriphistory.service;

import android.content.Context;

import com.selredex.mobile.mileagetracker.viewtriphistory.application.ViewTripHistoryUseCase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FilterTripsAlertDialogBuilderFactory {

    /**
     * The dialog builder service gets the fixed value of 2018 from its getInstance; OK and Cancel
     * both refresh the use case's trip list.
     */
    public static FilterTripsDialogBuilderService getInstance(Context context, ViewTripHistoryUseCase useCase){
        Function0<Unit> refreshTripList = () -> {
            useCase.refreshTripList();
            return Unit.INSTANCE;
        };
        return FilterTripsDialogBuilderService.Companion.getInstance(context, refreshTripList, refreshTripList);
    }

}
