/*
 * Keeps one dialog per activity in a map whose keys are held weakly, so a finished activity can be
 * collected together with its entry. show, dismiss and isShowing all go through that map.
 */
package com.selredex.mobile.lib.networkbanner

import androidx.appcompat.app.AlertDialog
import com.selredex.mobile.lib.networkbanner.interfaces.AlertPresenter
import com.selredex.mobile.lib.util.activity.BaseActivity
import java.util.WeakHashMap

/** Shows the no-network alert as a dialog over the screen; its OK closes it and calls back. */
class DialogAlertPresenter private constructor() : AlertPresenter() {

    private val dialogs = WeakHashMap<BaseActivity, AlertDialog>()

    override fun show(activity: BaseActivity, alert: Alert, callBack: () -> Unit) {
        // A second show while a dialog is up is ignored, so the dialog keeps the title and message
        // it was first shown with.
        if (isShowing(activity)) return
        // The dismiss listener removes the entry only if it still points to this same dialog, so a
        // newer dialog stored for the activity is not dropped.
        dialogs[activity] = AlertDialog.Builder(activity)
            .setTitle(alert.title)
            .setMessage(alert.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> callBack() }
            .setOnDismissListener { if (dialogs[activity] === it) dialogs.remove(activity) }
            .show()
    }

    override fun dismiss(activity: BaseActivity) {
        // The entry is removed before the dialog is dismissed, so the dismiss listener then finds
        // nothing to remove.
        dialogs.remove(activity)?.dismiss()
    }

    override fun screenOrientationChanged(activity: BaseActivity, orientation: Int) {}

    override fun isShowing(activity: BaseActivity): Boolean = dialogs[activity]?.isShowing == true

    override fun isNotShowing(activity: BaseActivity): Boolean = !isShowing(activity)

    companion object Factory {
        fun create(): AlertPresenter = DialogAlertPresenter()
    }
}
