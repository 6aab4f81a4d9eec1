package com.selredex.mobile.lib.mileagetracker.domain.error

/** No mileage-tracker account is chosen (or stored) to talk to. */
class MileageTrackerAccountNotFound : Exception()
