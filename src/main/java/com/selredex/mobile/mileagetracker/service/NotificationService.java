/*
 * Turns app notifications into on-screen dialogs and sends the user's choices to an ActionHandler.
 * A notification arrives in one of two ways: a broadcast caught by the receiver from
 * getNotificationReceiver, or the "notification" extra of a start intent passed to
 * handleStartIntent. The receiver from getActionReceiver handles action broadcasts and clears the
 * matching system notification. Positive buttons call the handler stored by
 * getNotificationReceiver, so that method must run before such a button is pressed.
 */
package com.selredex.mobile.mileagetracker.service;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selredex.mobile.lib.mileagetracker.domain.notification.model.SelredexNotification;
import com.selredex.mobile.lib.view.dialog.SelredexDialog;

/**
 * The NotificationService class manages dialog present and action of a user-triggered notification of the app.
 */
public class NotificationService {
    public static final String ACTION_INTENT = "com.selredex.mobile.mileagetracker.action";
    /**
     * NotificationSender broadcasts with this action, putting the notification under the
     * "notification" extra, while a trip is ongoing.
     */
    public static final String NOTIFICATION_INTENT = "com.selredex.mobile.mileagetracker.notification";

    private Context context;
    /**
     * Shared by every dialog this instance builds; it is set in getNotificationReceiver and read
     * only when a positive button is clicked.
     */
    private ActionHandler notificationHandler;

    /**
     *
     * @param context The context of the caller.
     */
    public NotificationService(Context context){
        this.context = context;
    }

    /**
     * Builds an Android notification dialog with notification details.
     *
     * @param notification The notification details.
     * @return The notification dialog for the triggering of an app notification.
     */
    private Dialog buildDialog(final SelredexNotification notification){
        SelredexDialog dialog = new SelredexDialog(context);
        // Back presses and outside taps do not close the dialog, so it closes only through its
        // buttons.
        dialog.setCancelable(false);

        dialog.setCustomTitle(notification.getTitle());
        dialog.setMessage(notification.getMessage());

        // Each button is added only when its text is non-null; the negative button closes the
        // dialog and triggers no action.
        if(notification.getNegativeButtonText() != null){
            dialog.setNegativeButton(notification.getNegativeButtonText(), new SelredexDialog.OnClickListener() {
                @Override
                public void onClick(SelredexDialog dialog, boolean which) {
                    dialog.cancel();
                }
            });
        }

        if(notification.getPositiveButtonText() != null){
            dialog.setPositiveButton(notification.getPositiveButtonText(), new SelredexDialog.OnClickListener() {
                @Override
                public void onClick(SelredexDialog dialog, boolean which) {
                    // The notification's positive action id goes to the handler before the dialog
                    // is dismissed.
                    notificationHandler.doAction(notification.getPositiveButtonAction());
                    dialog.dismiss();
                }
            });
        }

        return dialog;
    }


    public BroadcastReceiver getNotificationReceiver(ActionHandler notificationHandler) {
        // Calling this again replaces the stored handler for all dialogs built afterwards,
        // including those from handleStartIntent.
        this.notificationHandler = notificationHandler;
        return new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Reads the same "notification" key that NotificationSender writes.
                SelredexNotification notification = intent.getParcelableExtra("notification");
                buildDialog(notification).show();

            }
        };
    }

    public BroadcastReceiver getActionReceiver(final ActionHandler actionHandler) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "action" extra yields 0 and a missing "notificationId" yields -1. The
                // action runs first, then the system notification with that id is cancelled, which
                // does nothing if no such notification is showing.
                actionHandler.doAction(intent.getIntExtra("action", 0));
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(intent.getIntExtra("notificationId", -1));
            }
        };
    }

    public void handleStartIntent(Intent startIntent) {
        SelredexNotification notification = startIntent.getParcelableExtra("notification");
        if(notification != null){
            buildDialog(notification).show();
            // The cast chooses the Parcelable putExtra overload. Nulling the extra means a second
            // call with the same intent shows no dialog.
            startIntent.putExtra("notification", (SelredexNotification)null);
        }
    }

    /**
     * An interface to notify classes about user-response notification actions.
     */
    public interface ActionHandler{
        /**
         * Receives either a positive button's action id or the "action" extra of an action
         * broadcast.
         */
        void doAction(int actionExtra);
    }
}
