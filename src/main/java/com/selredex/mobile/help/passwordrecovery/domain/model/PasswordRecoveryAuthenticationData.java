/*
 * Holds and checks the details a user enters to be identified during password recovery, plus the
 * chosen security question id and its answer. The setters normalise input as it arrives: username
 * is trimmed and upper-cased, SSN and zip are trimmed, and the birth date is parsed strictly and
 * rejected if too old or in the future. hasDatacenterInfo reports whether the first step is
 * complete, and getBirthDateString gives the date back in the same MM/dd/yyyy form, so it can be
 * saved and set again.
 */
package com.selredex.mobile.help.passwordrecovery.domain.model;

import android.text.TextUtils;

import com.selredex.mobile.core.util.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The data necessary for identifying a password resetting user.
 */
public class PasswordRecoveryAuthenticationData {
    /**
     * Text fields start empty rather than null, so hasDatacenterInfo is false and the getters
     * return non-null until the setters are called.
     */
    private String username = "";
    private String ssn = "";
    private String zip = "";
    /**
     * Stays null until setBirthDate accepts a date; a rejected date leaves the previous value in
     * place.
     */
    private Date birthDate = null;
    private String securityQuestionId = null;
    private String inputFourAnswer = "";

    private StringHelper stringHelper;

    public PasswordRecoveryAuthenticationData() {
        stringHelper = new StringHelper();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // The trim and upper-casing run on the helper's result, for example " jdoe " becomes
        // "JDOE"; upper-casing uses the device's default locale.
        this.username = blankIfNull(username).trim().toUpperCase();
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = blankIfNull(ssn).trim();
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = blankIfNull(zip).trim();
    }

    public String getBirthDateString() {
        if (birthDate == null) {
            return null;
        }
        // Uses the same pattern and locale that verifyBirthDate parses, so the saved string can be
        // fed back to setBirthDate.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(birthDate);
    }

    public void setBirthDate(String birthDate) throws ParseException {
        // The argument must be non-null; an empty string is rejected with a ParseException at
        // offset 0 before any parsing.
        if(!birthDate.isEmpty()) {
            this.birthDate = verifyBirthDate(birthDate);
        } else {
            throw new ParseException(birthDate, 0);
        }
    }

    public Date verifyBirthDate(String birthDate) throws ParseException{
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Strict parsing rejects impossible dates such as "02/30/2000" instead of rolling them
        // into March.
        sdf.setLenient(false);
        Date inputDate = sdf.parse(birthDate);

        // The current time is read before the calendar is reused for the input date.
        long currentTimeStamp = cal.getTimeInMillis();
        cal.setTime(inputDate);
        long inputYear = cal.get(Calendar.YEAR);
        long inputTimeStamp = cal.getTimeInMillis();
        // The year must be strictly above 1900, so "01/01/1900" fails and "01/01/1901" passes;
        // today's date passes because it parses to midnight, which is not later than now.
        if(inputYear > 1900 && (inputTimeStamp <= currentTimeStamp)){
            return inputDate;
        } else {
            throw new ParseException(birthDate, 0);
        }
    }


    public String getSecurityQuestionId() {
        return securityQuestionId;
    }

    public void setSecurityQuestionId(String securityQuestionId) {
        this.securityQuestionId = securityQuestionId;
    }

    public String getInputFourAnswer() {
        return inputFourAnswer;
    }

    public void setInputFourAnswer(String inputFourAnswer) {
        this.inputFourAnswer = inputFourAnswer;
    }

    /**
     * Only the four first-step fields count here; the security question id and answer are not
     * checked.
     */
    public boolean hasDatacenterInfo() {
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(ssn) &&
                !TextUtils.isEmpty(zip) && birthDate != null;
    }

    private String blankIfNull(String str) {
        return stringHelper.blankIfNull(str);
    }
}
