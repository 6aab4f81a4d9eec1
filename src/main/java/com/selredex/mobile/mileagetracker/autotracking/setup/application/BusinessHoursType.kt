package com.selredex.mobile.mileagetracker.autotracking.setup.application

/** Whether trips are tracked all day or only within custom business hours. */
enum class BusinessHoursType { ALL_DAY, CUSTOM }
