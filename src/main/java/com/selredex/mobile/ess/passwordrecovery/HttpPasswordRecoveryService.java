/*
 * Talks to the back-end for the two network steps of password recovery and for a feature check.
 * getRecoveryQuestions posts the first-step data to a fixed lookup endpoint, stores a base url
 * derived from the endpoint that comes back, then reads a form from that endpoint and turns it
 * into a Question. recoverPassword posts all collected data, including the answer, to a path under
 * that stored base url. It therefore depends on getRecoveryQuestions having succeeded first with
 * the same BaseUrlStorage. Parameters are sent as URL-encoded name=value pairs joined with '&'.
 */
package com.selredex.mobile.ess.passwordrecovery;

import android.content.Context;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.ess.login.storage.UserEndpointStorage;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;
import com.selredex.mobile.lib.network.domain.HttpApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of {@link PasswordRecoveryService} using {@link HttpApi}.
 */
public class HttpPasswordRecoveryService implements PasswordRecoveryService {

    /**
     * All four collaborators are set once in the constructor; baseUrlStorage carries the
     * datacenter base url from the lookup step to the recovery step.
     */
    private HttpApi apiService;
    private BaseUrlStorage baseUrlStorage;
    private Context context;
    private UserEndpointStorage endpointStorage;

    /**
     * Initialize {@link HttpPasswordRecoveryService} with {@link HttpApi}.
     *
     * @param apiService For communication with the back-end.
     */
    HttpPasswordRecoveryService(HttpApi apiService, BaseUrlStorage baseUrlStorage,
                                Context context, UserEndpointStorage endpointStorage) {
        this.apiService = apiService;
        this.baseUrlStorage = baseUrlStorage;
        this.context = context;
        this.endpointStorage = endpointStorage;
    }

    @Override
    public Question getRecoveryQuestions(PasswordRecoveryAuthenticationData authData) {
        try {
            final String FIND_EMPLOYEE_ENDPOINT = "https://www.ess-portal.example/v4/ee/web.php/wrapper/password-recovery/find-employee-data-center";

            // Each value is URL-encoded as UTF-8, so "A B" is sent as "A+B". Any exception while
            // building or sending the request is caught below and turned into a null result.
            String params = "username=" + URLEncoder.encode(authData.getUsername(), "UTF-8");
            params += "&lastFourSsn=" + URLEncoder.encode(authData.getSsn(), "UTF-8");
            params += "&zipCode=" + URLEncoder.encode(authData.getZip(), "UTF-8");
            params += "&birthDate=" + URLEncoder.encode(authData.getBirthDateString(), "UTF-8");

            JSONObject response = apiService.readJson(FIND_EMPLOYEE_ENDPOINT, params);

            // Only a true success flag continues; false falls through to return null, the same
            // result a thrown error gives.
            if (response.getBoolean("success")) {
                String endpoint = response.getString("url");

                URL url = new URL(endpoint);
                // Rebuild the base url from the protocol and host of the returned endpoint
                String baseUrl = url.getProtocol() + "://" + url.getHost() + "/v4/ee/";
                // Stored before the question request so recoverPassword can build its url from it;
                // getHost leaves out any port, and the returned path is dropped in favour of
                // /v4/ee/.
                baseUrlStorage.storeBaseUrl(baseUrl);
                // The same base url is also remembered per username in endpointStorage.
                endpointStorage.storeUserEssEndpoint(authData.getUsername(), baseUrl);
                // The question form is fetched from the full returned endpoint, not from the
                // rebuilt base url.
                JSONObject questionResponse = apiService.readJson(endpoint, "submitted_username=" + URLEncoder.encode(authData.getUsername(), "UTF-8"));
                Question q = getQuestionFromJson(questionResponse);
                return q;
            }
        } catch (Exception ex) {
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            // If something goes wrong for any reason do the same thing as if a bad username was given
        }

        return null;
    }

    @Override
    public String recoverPassword(PasswordRecoveryAuthenticationData authData) throws WrongAnswerException {
        // success becomes true only when the response carries success=true; every other path ends
        // in WrongAnswerException with errorMessage as its text.
        boolean success = false;
        String errorMessage = context.getString(R.string.error_unknown);
        try {
            String url = baseUrlStorage.getBaseUrl() + "web.php/security/password-recovery/success";
            String params = "submitted_username=" + URLEncoder.encode(authData.getUsername(), "UTF-8");
            params += "&last_four=" + URLEncoder.encode(authData.getSsn(), "UTF-8");
            params += "&zip_code=" + URLEncoder.encode(authData.getZip(), "UTF-8");
            params += "&birth_date=" + URLEncoder.encode(authData.getBirthDateString(), "UTF-8");
            // The security question id is sent only when the question step supplied one.
            if (authData.getSecurityQuestionId() != null) {
                params += "&securityQuestionId=" + URLEncoder.encode(authData.getSecurityQuestionId(), "UTF-8");
            }
            params += "&input_four=" + URLEncoder.encode(authData.getInputFourAnswer(), "UTF-8");

            JSONObject response = apiService.readJson(url, params);

            // A response without a success key leaves the unknown-error text in place and still
            // throws below.
            if (response.has("success")) {
                if (!response.getBoolean("success")) {
                    errorMessage = response.getString("error");
                } else {
                    success = true;
                    // On success the returned string is the messages joined with single spaces:
                    // ["Done.", "Check mail."] becomes "Done. Check mail.", and an empty array
                    // gives "".
                    JSONArray messages = response.getJSONArray("messages");
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < messages.length(); ++i) {
                        if (i > 0) {
                            builder.append(" ");
                        }
                        builder.append(messages.getString(i));
                    }
                    errorMessage = builder.toString();
                }
            }

        } catch (JSONException | BadResponseException ex) {
            // Malformed JSON or a bad response maps to the bad-json message. Encoding and network
            // failures get their own messages below, and every one of these cases ends in
            // WrongAnswerException.
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            errorMessage = context.getString(R.string.error_bad_json);
        } catch (UnsupportedEncodingException ex) {
            // This catch must come before the IOException catch because the exception is a
            // subclass of IOException; reversing the order would not compile.
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            errorMessage = context.getString(R.string.request_failed);
        } catch (IOException ex) {
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            errorMessage = context.getString(R.string.error_network_connection);
        }

        if (!success) {
            throw new WrongAnswerException(errorMessage);
        }
        return errorMessage;
    }

    @Override
    public boolean isWebPasswordRecoveryEnabled() throws IOException {
        boolean isEnabled;
        try {
            String url = "https://www.ess-portal.example/v4/ee/web.php/recovery/password/environment-check";
            // True only for a body exactly equal to "1"; whitespace or any other text gives false.
            isEnabled = apiService.readString(url).equals("1");
        } catch( IOException e ) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
            // Network failures are rethrown, so the caller sees an unreachable server as an
            // exception rather than as false; any other exception is logged and treated as
            // disabled.
            throw e;
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * Builds the Question from the form. With no element named input_four the result is null,
     * which getRecoveryQuestions returns as failure. A securityQuestionId element adds its "value"
     * as a third constructor argument.
     */
    private Question getQuestionFromJson(JSONObject response) throws JSONException {
        JSONObject input4elem = getJsonElement(response, "input_four");
        JSONObject securityQuestion = getJsonElement(response, "securityQuestionId");
        Question question = null;

        if (input4elem != null) {
            if (securityQuestion == null) {
                question = new Question(
                        "input_four",
                        input4elem.getString("label"));
            } else {
                question = new Question(
                        "input_four",
                        input4elem.getString("label"),
                        securityQuestion.getString("value"));
            }
        }
        return question;
    }

    /**
     * Depth-first search for the first element whose attributes.name equals name. A node that has
     * "form" is searched only inside that form, even if it also has "elements". Otherwise each
     * entry of "elements" is tested and then searched recursively before the next entry, so the
     * first match in document order wins. Returns null when nothing matches.
     */
    private JSONObject getJsonElement(JSONObject parent, String name) throws JSONException {
        if (parent.has("form")) {
            JSONObject form = parent.getJSONObject("form");
            return getJsonElement(form, name);
        } else if (parent.has("elements")) {
            JSONArray elements = parent.getJSONArray("elements");
            for (int i = 0; i < elements.length(); i++) {
                JSONObject element = elements.getJSONObject(i);
                if (isCorrectElement(element, name)) {
                    return element;
                } else {
                    JSONObject child = getJsonElement(element, name);
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns false when attributes or attributes.name is missing, so unnamed elements are only
     * descended into.
     */
    private boolean isCorrectElement(JSONObject element, String name) throws JSONException {
        if (element.has("attributes")) {
            JSONObject attributes = element.getJSONObject("attributes");
            if (attributes.has("name")) {
                return attributes.getString("name").equals(name);
            }
        }
        return false;
    }
}
