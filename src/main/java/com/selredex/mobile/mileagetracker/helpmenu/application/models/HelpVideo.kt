package com.selredex.mobile.mileagetracker.helpmenu.application.models

/**
 * A help video of the help menu: its title, what it shows, and the link the video screen loads.
 */
data class HelpVideo(val title: String, val description: String, val url: String)
