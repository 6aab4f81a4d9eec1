package com.selredex.mobile.help.passwordrecovery.data;

import android.content.Context;

import com.selredex.mobile.help.R;
import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryApiService;
import com.selredex.mobile.help.passwordrecovery.domain.error.WrongAnswerException;
import com.selredex.mobile.help.passwordrecovery.domain.model.PasswordRecoveryAuthenticationData;
import com.selredex.mobile.help.passwordrecovery.domain.model.Question;
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage;
import com.selredex.mobile.lib.logger.data.AnalyticsLoggerKt;
import com.selredex.mobile.lib.logger.data.ErrorLogger;
import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.lib.network.domain.HttpApi;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LogCtrl(module = LogModule.API)
public class HttpPasswordRecoveryApiService implements PasswordRecoveryApiService {

    private static final Logger logger = LoggerFactory.getLogger(HttpPasswordRecoveryApiService.class);

    private HttpApi apiService;
    private BaseUrlStorage baseUrlStorage;
    private Context context;
    private BuildEndpointStorage buildEndpointStorage;

    public HttpPasswordRecoveryApiService(HttpApi apiService, BaseUrlStorage baseUrlStorage, Context context, BuildEndpointStorage buildEndpointStorage) {
        this.apiService = apiService;
        this.baseUrlStorage = baseUrlStorage;
        this.context = context;
        this.buildEndpointStorage = buildEndpointStorage;
    }

    /**
     * Step 1, find questions Web service (find questions).
     * @param data
     *          PasswordRecoveryAuthenticationData - contains username, ssn, zip, birthdate.
     * @return
     *          Our question object with parameters and labels of questions. Null if question info
     *          cannot be found or parsed.
     */
    @Override
    public Question getRecoveryQuestions(PasswordRecoveryAuthenticationData data) {
        // Stays null when the lookup does not succeed or any step throws, which callers see as no
        // question found.
        Question question = null;
        try {
            // find data center for given username + authentication data
            String address = this.buildEndpointStorage.getServerUrl() + "web.php/wrapper/password-recovery/find-employee-data-center";
            String params = "username=" + URLEncoder.encode(data.getUsername(), "UTF-8");
            params += "&lastFourSsn=" + URLEncoder.encode(data.getSsn(), "UTF-8");
            params += "&zipCode=" + URLEncoder.encode(data.getZip(), "UTF-8");
            params += "&birthDate=" + URLEncoder.encode(data.getBirthDateString(), "UTF-8");
            JSONObject json = this.apiService.readJson(address, params);
            // A false success returns null without contacting the data center.
            if (json.getBoolean("success")) {
                String questionAddress = json.getString("url");
                URL urlObj = new URL(questionAddress);
                String baseUrl = urlObj.getProtocol() + "://" + urlObj.getAuthority() + "/v4/ee/";
                // This must be stored before recoverPassword, which builds its address from the
                // stored base URL.
                this.baseUrlStorage.storeBaseUrl(baseUrl);

                // retrieve authentication data + question from data center url
                params = "submitted_username=" + URLEncoder.encode(data.getUsername(), "UTF-8");
                json = this.apiService.readJson(questionAddress, params);
                question = getQuestionFromJson(json);
            }
        }
        catch (Exception ex) {
            AnalyticsLoggerKt.atAnalytics(logger).log(new ErrorLogEvent.Other.passwordRecoveryApi(ex.toString(), ex.getMessage()));
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
        }
        return question;
    }

    /**
     *
     * @param authentication Authentication data including the answer input by the user
     * @return  String
     *              The success response, if correct.
     * @throws WrongAnswerException
     */
    @Override
    public String recoverPassword(PasswordRecoveryAuthenticationData authentication) throws WrongAnswerException {
        // Stays the message when the response has no "success" key, which then ends in
        // WrongAnswerException.
        String message = this.context.getString(R.string.error_unknown);
        boolean wasSuccessful = false;
        try {
            String address = this.baseUrlStorage.getBaseUrl() + "web.php/security/password-recovery/success";
            String params = "submitted_username=" + URLEncoder.encode(authentication.getUsername(), "UTF-8");
            params += "&last_four=" + URLEncoder.encode(authentication.getSsn(), "UTF-8");
            params += "&zip_code=" + URLEncoder.encode(authentication.getZip(), "UTF-8");
            params += "&birth_date=" + URLEncoder.encode(authentication.getBirthDateString(), "UTF-8");
            // securityQuestionId is optional; input_four is always sent and must be non-null.
            if (authentication.getSecurityQuestionId() != null) {
                params += "&securityQuestionId=" + URLEncoder.encode(authentication.getSecurityQuestionId(), "UTF-8");
            }
            params += "&input_four=" + URLEncoder.encode(authentication.getInputFourAnswer(), "UTF-8");
            JSONObject json = this.apiService.readJson(address, params);
            // When "success" is false, the server's "error" text becomes the exception message.
            if(json.has("success")) {
                if (json.getBoolean("success")) {
                    wasSuccessful = true;
                    JSONArray messages = json.getJSONArray("messages");
                    StringBuilder msgBuilder = new StringBuilder();
                    for (int i = 0; i < messages.length(); ++i) {
                        // The messages are joined with single spaces, so ["A","B"] becomes "A B".
                        if (i > 0) { msgBuilder.append(" "); }
                        msgBuilder.append(messages.getString(i));
                    }
                    message = msgBuilder.toString();
                } else {
                    message = json.getString("error");
                }
            }
        }
        catch (JSONException | BadResponseException ex) {
            AnalyticsLoggerKt.atAnalytics(logger).log(new ErrorLogEvent.Other.passwordRecoveryApi(ex.toString(), ex.getMessage()));
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            message = this.context.getString(R.string.error_bad_json);
        }
        catch (UnsupportedEncodingException ex) {
            AnalyticsLoggerKt.atAnalytics(logger).log(new ErrorLogEvent.Other.passwordRecoveryApi(ex.toString(), ex.getMessage()));
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            message = this.context.getString(R.string.request_failed);
        }
        catch (IOException ex) {
            AnalyticsLoggerKt.atAnalytics(logger).log(new ErrorLogEvent.Other.passwordRecoveryApi(ex.toString(), ex.getMessage()));
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            message = this.context.getString(R.string.error_network_connection);
        }
        // Every outcome that is not a success, including a network error, is raised as
        // WrongAnswerException with a matching message.
        if (!wasSuccessful) {
            throw new WrongAnswerException(message);
        }
        return message;
    }

    /**
     * The Retrofit interface's environment check (1 when enabled), answered by the blocking check
     * below on the caller's dispatcher.
     */
    @Override
    public Object isWebPasswordRecoveryEnabled(Continuation<? super Integer> continuation) throws IOException {
        return isWebPasswordRecoveryEnabled() ? 1 : 0;
    }

    public boolean isWebPasswordRecoveryEnabled() throws IOException{
        boolean isEnabled = false;
        try {
            String address = this.buildEndpointStorage.getServerUrl() + "web.php/recovery/password/environment-check";
            // Only an exact "1" body enables recovery; "1\n" or "true" count as disabled.
            isEnabled = this.apiService.readString(address).equals("1");
        }
        catch (IOException ex) {
            AnalyticsLoggerKt.atAnalytics(logger).log(new ErrorLogEvent.Other.passwordRecoveryApi(ex.toString(), ex.getMessage()));
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.DEBUG);
            // Network errors propagate to the caller, while other failures quietly return false.
            throw ex;
        }
        catch (Exception ex) {
            AnalyticsLoggerKt.atAnalytics(logger).log(new ErrorLogEvent.Other.passwordRecoveryApi(ex.toString(), ex.getMessage()));
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
        }
        return isEnabled;
    }

    /**
     * Gets specific parameters and labels from JSON.
     * @param json
     *          JSON from web service.
     * @return
     *          Our question object with parameters and labels of questions. Null if question info
     *          cannot be found or parsed.
     */
    private Question getQuestionFromJson(JSONObject json) throws JSONException {
        Question question = null;
        // The question is built only when an input_four element exists; the security question id
        // is added only if that element is present too.
        JSONObject inputFour = getJsonElement(json, "input_four");
        JSONObject securityQuestionId = getJsonElement(json, "securityQuestionId");
        if (inputFour != null) {
            if (securityQuestionId == null) {
                question = new Question("input_four", inputFour.getString("label"));
            } else {
                question = new Question(
                        "input_four",
                        inputFour.getString("label"),
                        securityQuestionId.getString("value")
                );
            }
        }
        return question;
    }

    /**
     * Parses JSON for a particular element.
     * Current format is deeply nested, so we'll search it recursively for the desired input.
     * @param json
     *          The JSON provided by the web service.
     * @param name
     *          The name of the parameter/label we're pulling from the JSON.
     * @return JSONObject
     *          The matching element, or null if it can't be found.
     * @throws JSONException
     */
    private JSONObject getJsonElement(JSONObject json, String name) throws JSONException {
        JSONObject result = null;
        // "form" takes priority, so when an object has both "form" and "elements", the elements
        // are never searched.
        if (json.has("form")) {
            // Format is nested
            result = getJsonElement(json.getJSONObject("form"), name);
        }
        else if (json.has("elements")) {
            // Our desired element set
            JSONArray elements = json.getJSONArray("elements");
            for (int i = 0; i < elements.length(); ++i) {
                JSONObject element = elements.getJSONObject(i);
                // This is a depth-first search: the first match in array order wins, checking each
                // element before its nested children.
                if(isCorrectElement(element, name)) {
                    // Check if this element is what we're actually looking for.
                    result = element;
                    break;
                }
                // Otherwise, continue recursive parsing in case they're nested deeper.
                // Any non-null response is result we're looking for.
                JSONObject tempResult = getJsonElement(element, name);
                if (tempResult != null) {
                    // Found the desired element, break the loop and return it.
                    result = tempResult;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Checks the name attribute of the element
     * @param element
     *          The element
     * @param name
     *          The name the element's name attribute should match
     * @return boolean
     *          Whether the element's name attribute equals the given name
     * @throws JSONException
     */
    private boolean isCorrectElement(JSONObject element, String name) throws JSONException {
        if(element.has("attributes")) {
            JSONObject attributes = element.getJSONObject("attributes");
            if (attributes.has("name")) {
                // The name must match exactly and case-sensitively; elements without
                // attributes.name never match.
                return attributes.getString("name").equals(name);
            }
        }
        return false;
    }
}
