/*
 * Parcelable model of a notification with a title, a message and two buttons. Each button pairs a
 * label with an int action code from the ACTION_ constants. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances from a Parcel, so
 * adding a field means changing both methods together.
 */
package com.selredex.mobile.lib.mileagetracker.domain.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelredexNotification implements Parcelable {
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * ACTION_NONE is a static constant, so it can be used here although it is declared lower in
     * the class.
     */
    private int positiveButtonAction = ACTION_NONE;
    private int negativeButtonAction = ACTION_NONE;

    public SelredexNotification(String title, String message, String positiveButtonText, int positiveButtonAction, String negativeButtonText, int negativeButtonAction) {
        this.title = title;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.positiveButtonAction = positiveButtonAction;
        this.negativeButtonText = negativeButtonText;
        this.negativeButtonAction = negativeButtonAction;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositiveButtonText() {
        return this.positiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return this.negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public int getPositiveButtonAction() {
        return this.positiveButtonAction;
    }

    public void setPositiveButtonAction(int positiveButtonAction) {
        this.positiveButtonAction = positiveButtonAction;
    }

    public int getNegativeButtonAction() {
        return this.negativeButtonAction;
    }

    public void setNegativeButtonAction(int negativeButtonAction) {
        this.negativeButtonAction = negativeButtonAction;
    }

    /**
     * Must mirror writeToParcel: title, message, positive text, positive action, negative text,
     * negative action. Swapping any two reads would put values into the wrong fields, or read a
     * string where an int was written.
     */
    protected SelredexNotification(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
        this.positiveButtonText = in.readString();
        this.positiveButtonAction = in.readInt();
        this.negativeButtonText = in.readString();
        this.negativeButtonAction = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the Parcel layout. For example, the fourth value written is the
        // positive action int, and the Parcel constructor reads it fourth.
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.positiveButtonText);
        dest.writeInt(this.positiveButtonAction);
        dest.writeString(this.negativeButtonText);
        dest.writeInt(this.negativeButtonAction);
    }

    @Override
    public int describeContents() {
        // Zero, since only strings and ints are written and no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<SelredexNotification> CREATOR = new Creator<SelredexNotification>() {
        @Override
        public SelredexNotification createFromParcel(Parcel source) {
            return new SelredexNotification(source);
        }

        @Override
        public SelredexNotification[] newArray(int size) {
            // Returns an array of the requested size with every element null, which is used when
            // arrays of this type are unparcelled.
            return new SelredexNotification[size];
        }
    };

    /**
     * Codes stored in the two button action fields; ACTION_NONE, 0, is the initial value of both
     * fields.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_RESUME = 2;
    public static final int ACTION_END = 3;
}
