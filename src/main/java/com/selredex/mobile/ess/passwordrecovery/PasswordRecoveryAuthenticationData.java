/*
 * Holds and normalizes the data a user enters during password recovery. The string setters pass
 * their input through blankIfNull and trim it, and the username is also upper-cased. The birth
 * date is kept as a Date parsed strictly from MM/dd/yyyy and is written back in the same format,
 * so saved strings parse back. hasDatacenterInfo gates the first step, while securityQuestionId
 * and inputFourAnswer are filled in later by the question step.
 */
package com.selredex.mobile.ess.passwordrecovery;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selredex.mobile.core.util.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PasswordRecoveryAuthenticationData {

    private String username = "";
    private String ssn = "";
    private String zip = "";
    private Date birthDate = null;

    private String securityQuestionId = null;
    private String inputFourAnswer = "";

    private StringHelper stringHelper = new StringHelper();

    PasswordRecoveryAuthenticationData(){
    }

    public String getUsername(){
        return username;
    }

    public void setUsername(String username) {
        // For example, " jdoe " is stored as "JDOE".
        this.username = blankIfNull(username).trim().toUpperCase();
    }

    String getSsn() {
        return ssn;
    }

    void setSsn(String ssn) {
        this.ssn = blankIfNull(ssn).trim();
    }

    String getZip() {
        return this.zip;
    }

    void setZip(String zip) { this.zip = blankIfNull(zip).trim();}

    @Nullable
    String getBirthDateString() { if (birthDate == null) return null; SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US); return format.format(birthDate);}

    /**
     * The field changes only after validation passes, so a rejected input keeps the previous date.
     */
    void setBirthDate(String birthDate) throws ParseException { if(birthDate.isEmpty()) { throw new ParseException(birthDate, 0); } Date parsedDate = verifyBirthDate(birthDate); this.birthDate = parsedDate; }

    public Date verifyBirthDate(String birthDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Strict parsing rejects impossible dates such as "02/30/1990" or "13/01/1990" instead of
        // rolling them over.
        format.setLenient(false);

        Date testDate = format.parse(birthDate);

        Calendar currentCalendar = Calendar.getInstance();
        long todayMillis = currentCalendar.getTimeInMillis();

        currentCalendar.setTime(testDate);
        long year = currentCalendar.get(Calendar.YEAR);
        long dateMillis = currentCalendar.getTimeInMillis();

        // Years up to and including 1900 fail, so "12/31/1900" is rejected and "01/01/1901"
        // passes; dates after the current moment, such as tomorrow, also fail.
        if (year <= 1900 || dateMillis > todayMillis) { throw new ParseException(birthDate, 0); }

        return testDate;
    }

    public String getSecurityQuestionId() { return securityQuestionId; }

    public void setSecurityQuestionId(String securityQuestionId) { this.securityQuestionId = securityQuestionId; }

    String getInputFourAnswer() { return inputFourAnswer; }

    void setInputFourAnswer(String inputFourAnswer) { this.inputFourAnswer = inputFourAnswer; }

    /**
     * Only the first-step fields count; the question id and answer are not required.
     */
    boolean hasDatacenterInfo() {return  !TextUtils.isEmpty(username) && !TextUtils.isEmpty(ssn) && !TextUtils.isEmpty(zip) && birthDate != null; }

    private String blankIfNull(String value) { return stringHelper.blankIfNull(value); }
}
