/*
 * Wraps one JSON message posted by page script. It keeps the message's callId and answers by
 * running SelredexCrossPlatform.methodResult or methodError with that id through the executor.
 * String results and errors are ECMAScript-escaped and double-quoted. Object results are inserted
 * as their toString text, so that text must already be a valid JavaScript expression, such as a
 * JSONObject.
 */
package com.selredex.mobile.web.domain.bridge;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Models an intent to execute a function and call back provided with a call id.
 */
public class JsBridgeFunction {
    private static final String METHOD_RESULT = "methodResult";
    private static final String METHOD_ERROR = "methodError";

    private JavascriptExecutor javaScriptExecutor;
    private JSONObject argument;
    private String callId;

    /**
     * Throws JSONException when postMessage is not a JSON object or has no callId.
     */
    public JsBridgeFunction(JavascriptExecutor javaScriptExecutor, String postMessage) throws JSONException {
        this.javaScriptExecutor = javaScriptExecutor;
        this.argument = new JSONObject(postMessage);
        this.callId = this.argument.getString("callId");
    }

    public JSONObject getPayload() {
        return argument;
    }

    public void returnResult(String result) {
        // Escaping before quoting keeps quotes in result from ending the literal, so a"b becomes
        // "a\"b".
        String quotedString = quoteString(escapeJs(result));
        callJs(METHOD_RESULT, quotedString);
    }

    public void returnResult(Object result) {
        // A null result throws NullPointerException here.
        callJs(METHOD_RESULT, result.toString());
    }

    public void returnError(String errorMessage) {
        callJs(METHOD_ERROR, quoteString(escapeJs(errorMessage)));
    }

    private void callJs(String method, String response) {
        // Produces for example SelredexCrossPlatform.methodResult("7", "ok"); with callId 7 and
        // result ok.
        String script =
                String.format("SelredexCrossPlatform.%s(\"%s\", %s);", method, escapeJs(callId), response);

        javaScriptExecutor.execute(script);
    }

    private String escapeJs(String data) {
        return StringEscapeUtils.escapeEcmaScript(data);
    }

    private String quoteString(String str) {
        return String.format("\"%s\"", str);
    }
}
