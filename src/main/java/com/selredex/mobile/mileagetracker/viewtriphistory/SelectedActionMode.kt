/*
 * Enumerates NONE plus four action modes: sync, merge, delete and export.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory

enum class SelectedActionMode {
    NONE,
    SYNC,
    MERGE,
    DELETE,
    EXPORT
}
