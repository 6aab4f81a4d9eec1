package com.selredex.mobile.web.domain.bridge;

/**
 * Javascript executor
 */
public interface JavascriptExecutor {
    /**
     * Executes a javascript function, method or script.
     * @param script the javascript to run
     */
    void execute(String script);
}
