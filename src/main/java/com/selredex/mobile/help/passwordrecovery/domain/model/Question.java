/*
 * A parcelable value of three strings. writeToParcel and CREATOR must handle the fields in the
 * same order (name, title, then security question id), because a parcel is read by position and
 * holds no field names.
 */
package com.selredex.mobile.help.passwordrecovery.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The security question of a password recovery: the form field's name, its label (title) and the
 * id of the question when the data centre sends one.
 */
public class Question implements Parcelable {

    private final String name;
    private final String title;
    private final String securityQuestionId;

    /**
     * This constructor creates a question without an id, so securityQuestionId stays null.
     */
    public Question(String name, String title) {
        this(name, title, null);
    }

    public Question(String name, String title, String securityQuestionId) {
        this.name = name;
        this.title = title;
        this.securityQuestionId = securityQuestionId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSecurityQuestionId() {
        return securityQuestionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        // writeString accepts null and readString returns it as null, so a missing id survives the
        // round trip.
        dest.writeString(securityQuestionId);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads follow the write order
            // above.
            return new Question(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
