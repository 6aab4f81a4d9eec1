/*
 * Classifies browser URLs with substring checks and whole-string regular expressions, and extracts
 * base and host URLs from them. The constructor fills the internal and logout pattern lists, and
 * matches tests a URL against them. matches requires a full match, which is why each pattern
 * starts and ends with '.*'.
 */
package com.selredex.mobile.esslib.browser.application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlChecker {
  protected List<Pattern> patternsForInternalUrls = new ArrayList<>();
  protected List<Pattern> patternsForLogoutPages = new ArrayList<>();

  public UrlChecker() {
    patternsForInternalUrls.add(Pattern.compile(".*/ee/.*"));
    patternsForInternalUrls.add(Pattern.compile(".*yodlee.*"));
    patternsForLogoutPages.add(Pattern.compile(".*ee-logout.php.*"));
    patternsForLogoutPages.add(Pattern.compile(".*ee-login.php.*"));
    patternsForLogoutPages.add(Pattern.compile(".*/sso/logout/.*"));
    // These two patterns cover the login page with or without a trailing slash and with a query,
    // but not with further path segments: "/app/login/" and "/app/login?x=1" match, while
    // "/app/login/help" does not.
    patternsForLogoutPages.add(Pattern.compile(".*/app/login/?$"));
    patternsForLogoutPages.add(Pattern.compile(".*/app/login\\?.*"));
  }

  boolean isUrlInternal(@Nullable String url) {
    return matches(url, patternsForInternalUrls);
  }

  boolean isUrlScormCourse(@Nullable String url) {
    return url != null && url.contains("/wrapper/lms/course/");
  }

  public boolean isUserLoggedOut(@Nullable String url) {
    return matches(url, patternsForLogoutPages);
  }

  public boolean didSessionExpire(@Nullable String url) {
    return url != null && url.contains("timeout=true");
  }

  boolean isInAppUrl(@Nullable String url){
    // Case-insensitive exact comparison; a null url gives false.
    return "selredex://mileagetracker/".equalsIgnoreCase(url);
  }

  /**
   * Gives false for a null url or an empty pattern list, and stops at the first pattern that
   * matches the whole string.
   */
  private boolean matches(@Nullable String url, @NonNull List<Pattern> patternsForUrls) {
    if (url != null) {
      for (Pattern pattern : patternsForUrls) {
        if (pattern.matcher(url).matches()) {
          return true;
        }
      }
    }
    return false;
  }

  public static String getBaseUrl(String url) {
    Pattern baseUrlPattern = Pattern.compile("(.*/ee/)", Pattern.CASE_INSENSITIVE);
    Matcher matcher = baseUrlPattern.matcher(url);
    if (matcher.find()) {
      return matcher.group(0);
    }
    return null;
  }

  public static String getHostUrl(String url){
    try{
      URL urlToParse = new URL(url);
      return urlToParse.getProtocol() + "://" + urlToParse.getHost();
    }catch (Exception e){
      return url;
    }
  }
}
