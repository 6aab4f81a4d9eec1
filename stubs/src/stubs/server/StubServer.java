package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the company's server (not the real one): a small working replacement on localhost,
 * started by tests and by the README's start command, never by the app. The app reaches it only
 * through its endpoint setting (BuildEndpointStorage). It keeps the users (seeded from
 * stubs/server/users.txt, or the file named by -Dstub.users), its settings (stubs/server/config.txt)
 * and the OAuth tokens and sessions it creates. It answers the paths the app's Retrofit and HTTP
 * code declares, under the base URL it returns ("http://127.0.0.1:PORT/v4/ee/"):
 * <ul>
 * <li>POST v4/oauth/web.php/mesh/token (OAuthService): the password and refresh grants; form
 *     client_id, username (JSON with username, device, userPin or clientCode), password,
 *     grant_type, scope. 400 {error, error_description}.
 * <li>POST v4/oauth/web.php/mesh/token, grant_type quick_login (OAuthService.quickLoginGrant): form
 *     client_id and token, the refresh token of the token quick login kept (or a quick-login token
 *     of the versions before Mesh, see addLegacyQuickLoginToken); a new token, or 400
 *     invalid_refresh_token when that token is not (or no longer) valid.
 * <li>POST v4/oauth/web.php/mesh/resource/device (DeviceService): the Bearer token's device
 *     (name, os_version, app_version, type, notification_registration), kept per user;
 *     {display_name, mesh_master_id}.
 * <li>POST v4/ee/web.php/mesh/session, v4/cl/web.php/mesh/session (OAuthService.createSession):
 *     {session_url, session_id} for the Bearer token.
 * <li>GET v4/ee|cl/web.php/sso/lookup?username=&amp;clientCode= (login.data.SsoService): {ssoUrl},
 *     "" for password users.
 * <li>GET v4/ee/web.php/recovery/username/check-state (HttpFeatureService): {enabled}.
 * <li>GET v4/ee/web.php/mesh/userconfig (UserConfigUseCase): the Bearer token's user's accounts
 *     {meshAccounts: {eeAccounts, clAccounts}}, for managers the help and contact-us links, and the
 *     user's featureFlags {inAppFeedbackEnabled, odometerFieldsEnabled, directResponseEnabled}: those
 *     that config.txt's featureFlags.USER lists are on; and the mileage-tracker accounts (users with MT
 *     among their account types: one in each of the user's companies) with this server's URLs.
 *     Also the addresses of the account pages below (manageAccountsUrl, managePreferredEmployeeAccountUrl,
 *     managePreferredManagerAccountUrl).
 * <li>GET v4/ee|cl/web.php/mesh/accounts, v4/ee|cl/web.php/mesh/accounts/preferred (settings' Manage accounts and
 *     preferred-account pages, MeshSettingsWebActivity): the Bearer token's user's accounts, and its preferred one of the site.
 * <li>POST v4/oauth/web.php/mesh/resource/device (lib.mesh DeviceService): stores the Bearer token's
 *     user's device {device: {name, os_version, app_version, type, notification_registration}};
 *     {display_name, mesh_master_id}.
 * <li>POST v4/oauth/web.php/mesh/resource/push-notification (lib.pushnotifications
 *     PushNotificationRegistrationApi): registers the Bearer token's user's push {token}; {success}.
 * <li>POST v4/ee|cl/web.php/mobile/receipt-parsing (ocr MobileReceiptParsingApi): {text} read from a
 *     receipt; {amount} of its (last) TOTAL line, {description} its first line.
 * <li>GET v4/sso/page?username=: the SSO provider's sign-on page; its form posts back and
 *     redirects to the site's home (ee/web.php/app or cl/web.php/mobile/menu) with a new session.
 * <li>GET v4/ee/web.php/app, v4/cl/web.php/mobile/menu (web.ui.WebActivity): the portal's home page,
 *     whose script calls the app's bridge (androidJsBridge) as the portal does.
 * <li>GET v4/ee/web.php/wrapper/menu/isSessionAlive, v4/cl/web.php/app/session-active/session-active
 *     ?session= (lib.auth HttpSessionService): {success} while the session lives ({@link #endSessions}).
 * <li>POST v4/ee|cl/web.php/mobileaudit/event/uploadAuditEvent/ (lib.audit AuditUploadService): a JSON
 *     array of audit events, kept ({@link #auditEvents}); {success}.
 * <li>GET v4/ee/web.php/quick-login/cl-mobile-enabled (shared.account.service FeatureService): {enabled},
 *     the client redesign flag (config clMobileEnabled).
 * <li>POST v4/ee|cl/web.php/jump/session, .../jump/verify, .../jump/login (HttpJumpService), Basic
 *     ":"+session id: the session's jump data (the user's other site), the verify step (funcCall
 *     providePassword for a user whose jump column is "password"; form password checks it) with a
 *     one-use nonce, and the login on the other site with that nonce: {success_login, redirect}.
 * <li>GET v4/ee/web.php/recovery/password/environment-check (help PasswordRecoveryApiService): 1 when
 *     the setting passwordRecovery is "web", 0 for "app", 503 for "down"; GET v4/ee/web.php/recovery
 *     and .../recovery/username/index: the web recovery pages.
 * <li>POST v4/ee/web.php/wrapper/password-recovery/find-employee-data-center, then the question url
 *     it returns, then v4/ee/web.php/security/password-recovery/success (HttpPasswordRecoveryApiService):
 *     the recovery wizard against stubs/server/recovery.txt.
 * <li>POST v4/ee/web.php/quick-login/token-migration (lib.devicemigrations LoginTokenMigrationApi): form
 *     token (a quick-login token kept before CL, see addPreClQuickLoginToken), deviceId,
 *     notificationRegistration; {token, account} with a token of the versions before Mesh (which the
 *     quick-login grant takes), or {error, errorCode 6002} for a token not registered to that device.
 * <li>GET v4/ee/web.php/mesh/shortcuts (ShortcutsApi): the shortcuts of stubs/server/shortcuts.txt, their
 *     links on this server.
 * <li>POST v4/ee/web.php/app/feedback (InAppFeedbackApi): {feedback, appVersion}; kept in order ({@link #feedback()}).
 * <li>POST v4/ee/web.php/mileage-tracker/api/checkSyncStatus|syncTrip|addReceipt|getTripAlert|safetyMessageAudit
 *     (the mileage tracker's upload, the account's URLs in the user config), Bearer token: a trip's
 *     {status: new|synced, serverId}; {trip} kept with a new {serverID} under the account its clientCode and eeCode
 *     name, one of the user's ({@link #uploadedTrips()}, {@link #tripAccounts()}; 403 for another); {receipt}
 *     kept ({@link #uploadedReceipts()}); {tripAlert: []}; {ackTime} kept; {success}.
 * <li>POST v4/mobile/web.php/notification-quick-action/execute (lib.pushnotifications NotificationApiSevice): a
 *     notification's quick action {action, notification} for the Bearer token's user, kept ({@link #quickActions}).
 * </ul>
 */
public final class StubServer {

    /** One seeded user. */
    static final class User {
        String site, clientCode, username, password, pin, method, accountTypes, jump;
        /** Its mileage-tracker accounts' companies, NAME=CLIENTCODE;... */
        String mtCompanies;
    }

    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, User> tokens = new ConcurrentHashMap<>();
    private static final Map<String, User> refreshTokens = new ConcurrentHashMap<>();
    private static final Map<String, User> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> devices = new ConcurrentHashMap<>();
    private static final Map<String, User> legacyTokens = new ConcurrentHashMap<>();
    private static final Map<String, Map.Entry<User, String>> preClTokens = new ConcurrentHashMap<>();
    private static final Map<String, String> config = new ConcurrentHashMap<>();
    private static final List<String> auditEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<String, User> nonces = new ConcurrentHashMap<>();
    /** Recovery data by user name: last four, zip, birth date, question id, question, answer. */
    private static final Map<String, String[]> recovery = new ConcurrentHashMap<>();
    private static final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private static final List<String> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Uploaded trips' bodies and accounts (CLIENTCODE:EECODE) by server id, the server ids by the app's trip id, receipts' and safety audits' bodies. */
    private static final Map<String, String> uploadedTrips = new ConcurrentHashMap<>();
    private static final Map<String, String> tripAccounts = new ConcurrentHashMap<>();
    private static final Map<String, String> tripServerIds = new ConcurrentHashMap<>();
    private static final List<String> uploadedReceipts = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final List<String> safetyAudits = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<String, List<String>> quickActions = new ConcurrentHashMap<>();

    private StubServer() { }

    /** Starts the server (once) and returns its base URL, e.g. "http://127.0.0.1:PORT/v4/ee/". */
    public static synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        loadUsers();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v4/", StubServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v4/ee/";
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        tokens.clear();
        refreshTokens.clear();
        sessions.clear();
        auditEvents.clear();
        devices.clear();
        legacyTokens.clear();
        preClTokens.clear();
    }

    public static String getUrl() { return baseUrl; }

    /** Ends every web session (as the site's time-out would). */
    public static void endSessions() { sessions.clear(); }

    /** The audit-event batches the app uploaded, as JSON arrays, oldest first. */
    public static List<String> auditEvents() { return auditEvents; }
    /** The in-app feedback texts received, oldest first. */
    public static List<String> feedback() { return feedback; }

    /** Changes one of the server's settings (e.g. "recoverUsername"). */
    public static void setConfig(String name, String value) { config.put(name, value); }

    private static void loadUsers() throws IOException {
        Path path = Paths.get(System.getProperty("stub.users", "stubs/server/users.txt"));
        List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            User u = new User();
            u.site = f[0]; u.clientCode = f[1]; u.username = f[2]; u.password = f[3]; u.pin = f[4];
            u.method = f[5]; u.accountTypes = f[6]; u.jump = f.length > 7 ? f[7] : "verified";
            u.mtCompanies = f.length > 8 ? f[8] : "Example Co=" + u.clientCode;
            users.put(key(u.site, u.clientCode, u.username), u);
        }
        for (String line : Files.readAllLines(Paths.get("stubs/server/recovery.txt"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) recovery.put(line.split("\\|")[0].toUpperCase(), line.split("\\|"));
        }
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.config", "stubs/server/config.txt")), StandardCharsets.UTF_8)) {
            int i = line.indexOf('=');
            if (i > 0 && !line.startsWith("#")) config.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
        }
    }

    private static String key(String site, String clientCode, String username) {
        return site + "|" + ("cl".equals(site) ? clientCode.toUpperCase() : "-") + "|" + username.toUpperCase();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post && path.equals("/v4/oauth/web.php/mesh/token")) token(ex);
            else if (post && path.matches("/v4/(ee|cl)/web.php/mesh/session")) session(ex, path.substring(4, 6));
            else if (path.matches("/v4/(ee|cl)/web.php/sso/lookup")) ssoLookup(ex, path.substring(4, 6), query);
            else if (path.equals("/v4/ee/web.php/recovery/username/check-state")) {
                send(ex, 200, "{\"enabled\":" + "true".equals(config.get("recoverUsername")) + "}");
            }
            else if (path.equals("/v4/ee/web.php/recovery/password/environment-check")) environmentCheck(ex);
            else if (path.matches("/v4/ee/web.php/recovery(/username/index)?")) recoveryPage(ex, path);
            else if (post && path.startsWith("/v4/ee/web.php/") && path.contains("password-recovery/")) passwordRecovery(ex, path, parseForm(body(ex)));
            else if (post && path.equals("/v4/ee/web.php/quick-login/token-migration")) tokenMigration(ex);
            else if (path.equals("/v4/ee/web.php/mesh/shortcuts")) shortcuts(ex);
            else if (post && path.equals("/v4/ee/web.php/app/feedback")) {
                feedback.add(String.valueOf(jsonField(body(ex), "feedback")));
                send(ex, 200, "{}");
            }
            else if (path.matches("/v4/((ee|cl)/)?web.php/app/version")) appVersion(ex, query);
            else if (path.matches("/v4/((ee|cl)/)?web.php/mesh/userconfig")) userConfig(ex);
            else if (path.matches("/v4/(ee|cl)/web.php/mesh/accounts(/preferred)?")) accountsPage(ex, path.substring(4, 6), path.endsWith("/preferred"));
            else if (post && path.equals("/v4/oauth/web.php/mesh/resource/device")) device(ex);
            else if (path.equals("/v4/ee/web.php/quick-login/cl-mobile-enabled")) {
                send(ex, 200, "{\"enabled\":" + !"false".equals(config.get("clMobileEnabled")) + "}");
            }
            else if (post && path.matches("/v4/(ee|cl)/web.php/jump/(session|verify|login)")) jump(ex, path.substring(4, 6), path.substring(20));
            else if (post && path.equals("/v4/oauth/web.php/mesh/resource/push-notification")) pushRegistration(ex);
            else if (post && path.equals("/v4/mobile/web.php/notification-quick-action/execute")) quickAction(ex);
            else if (post && path.matches("/v4/(ee|cl)/web.php/mobile/receipt-parsing")) receiptParsing(ex);
            else if (path.equals("/v4/sso/page")) ssoPage(ex, post ? parseForm(body(ex)) : query, post);
            else if (path.equals("/v4/ee/web.php/app") || path.equals("/v4/cl/web.php/mobile/menu")) portal(ex, path.substring(4, 6));
            else if (path.matches("/v4/(ee/web.php/wrapper/menu/isSessionAlive|cl/web.php/app/session-active/session-active)")) {
                send(ex, 200, "{\"success\":" + sessions.containsKey(query.getOrDefault("session", "")) + "}");
            }
            else if (post && path.startsWith("/v4/ee/web.php/mileage-tracker/api/")) mileageTracker(ex, path.substring(35));
            else if (post && path.matches("/v4/(ee|cl)/web.php/mobileaudit/event/uploadAuditEvent/")) {
                auditEvents.add(body(ex));
                send(ex, 200, "{\"success\":true}");
            }
            else send(ex, 404, error("not_found", "No such endpoint: " + path));
        } catch (RuntimeException e) {
            send(ex, 500, error("server_error", String.valueOf(e.getMessage())));
        }
    }

    /** Receipt parsing: the amount on the receipt's last TOTAL line, its first line as the description. */
    private static void receiptParsing(HttpExchange ex) throws IOException {
        String amount = "", description = "";
        for (String line : String.valueOf(jsonField(body(ex), "text")).split("\\\\n")) {
            if (description.isEmpty()) description = line.trim();
            Matcher m = Pattern.compile("(?i)total\\D*(\\d+[.,]\\d{2})").matcher(line);
            if (m.find()) amount = m.group(1).replace(',', '.');
        }
        send(ex, 200, "{\"amount\":\"" + amount + "\",\"description\":\"" + description + "\"}");
    }

    /**
     * The mileage tracker's upload calls for the Bearer token's user; a trip gets a server id once and is kept under
     * the account its body names (clientCode, eeCode), which must be one of the user's.
     */
    private static void mileageTracker(HttpExchange ex, String call) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (u == null) {
            send(ex, 401, error("invalid_token", "The access token is not valid."));
            return;
        }
        String body = body(ex), tripId = String.valueOf(jsonField(body, "id"));
        String clientCode = jsonField(body, "clientCode"), eeCode = jsonField(body, "eeCode");
        switch (call) {
            case "checkSyncStatus":
                String known = tripServerIds.get(tripId);
                send(ex, 200, known == null ? "{\"status\":\"new\"}" : "{\"status\":\"synced\",\"serverId\":\"" + known + "\"}");
                break;
            case "syncTrip":
                boolean own = u.accountTypes.contains("MT") && u.username.equals(eeCode)
                        && Arrays.stream(u.mtCompanies.split(";")).anyMatch(c -> c.endsWith("=" + clientCode));
                if (!own) {
                    send(ex, 403, error("no_access", "No mileage-tracker account " + clientCode + ":" + eeCode + " for this user."));
                    break;
                }
                String serverId = tripServerIds.computeIfAbsent(tripId, id -> "MT" + (tripServerIds.size() + 1));
                uploadedTrips.put(serverId, body);
                tripAccounts.put(serverId, clientCode + ":" + eeCode);
                send(ex, 200, "{\"serverID\":\"" + serverId + "\"}");
                break;
            case "addReceipt": uploadedReceipts.add(body); send(ex, 200, "{\"success\":true}"); break;
            case "getTripAlert": send(ex, 200, "{\"tripAlert\":[]}"); break;
            case "safetyMessageAudit": safetyAudits.add(body); send(ex, 200, "{\"success\":true}"); break;
            default: send(ex, 404, error("not_found", "No such call: " + call));
        }
    }

    /** The trips the mileage tracker uploaded (their JSON bodies), by server id. */
    public static Map<String, String> uploadedTrips() { return uploadedTrips; }

    /** The account (CLIENTCODE:EECODE) each uploaded trip is kept under, by server id. */
    public static Map<String, String> tripAccounts() { return tripAccounts; }

    /** The receipts the mileage tracker uploaded (their JSON bodies), in order. */
    public static List<String> uploadedReceipts() { return uploadedReceipts; }

    private static void environmentCheck(HttpExchange ex) throws IOException {
        String mode = config.getOrDefault("passwordRecovery", "web");
        if ("down".equals(mode)) sendRaw(ex, 503, "text/plain", "");
        else sendRaw(ex, 200, "text/plain", "web".equals(mode) ? "1" : "0");
    }

    private static void recoveryPage(HttpExchange ex, String path) throws IOException {
        String what = path.endsWith("index") ? "Recover your user name" : "Reset your password";
        sendRaw(ex, 200, "text/html", "<html><body><h1>" + what + "</h1><p>Enter your details to continue.</p>"
                + "<a href=\"" + root() + "ee/web.php/app/login\">Back to login</a></body></html>");
    }

    /** The recovery wizard's three form posts: data centre look-up, question, answer. */
    private static void passwordRecovery(HttpExchange ex, String path, Map<String, String> f) throws IOException {
        if (path.endsWith("/find-employee-data-center")) {
            String[] r = recovery.get(f.getOrDefault("username", "").toUpperCase());
            boolean ok = r != null && r[1].equals(f.get("lastFourSsn")) && r[2].equals(f.get("zipCode")) && r[3].equals(f.get("birthDate"));
            send(ex, 200, ok ? "{\"success\":true,\"url\":\"" + root() + "ee/web.php/security/password-recovery/question\"}" : "{\"success\":false}");
        } else if (path.endsWith("/question")) {
            String[] r = recovery.get(f.getOrDefault("submitted_username", "").toUpperCase());
            if (r == null) { send(ex, 200, "{\"form\":{\"elements\":[]}}"); return; }
            send(ex, 200, "{\"form\":{\"elements\":[{\"attributes\":{\"name\":\"securityQuestionId\"},\"value\":\"" + r[4]
                    + "\"},{\"attributes\":{\"name\":\"input_four\"},\"label\":\"" + r[5] + "\"}]}}");
        } else if (path.endsWith("/success")) {
            String[] r = recovery.get(f.getOrDefault("submitted_username", "").toUpperCase());
            boolean ok = r != null && r[4].equals(f.get("securityQuestionId")) && r[6].equalsIgnoreCase(f.getOrDefault("input_four", "").trim());
            send(ex, 200, ok ? "{\"success\":true,\"messages\":[\"Your password was reset.\",\"Check your e-mail for the new one.\"]}"
                    : "{\"success\":false,\"error\":\"The answer is not correct.\"}");
        } else send(ex, 404, error("not_found", "No such endpoint: " + path));
    }

    private static void shortcuts(HttpExchange ex) throws IOException {
        StringBuilder json = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("stubs/server/shortcuts.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            json.append(json.length() == 0 ? "" : ",").append("{\"title\":\"").append(f[0]).append("\",\"titleKey\":\"").append(f[1])
                    .append("\",\"imageUrl\":\"\",\"companyName\":\"").append(f[2]).append("\",\"clientCode\":\"").append(f[3])
                    .append("\",\"url\":\"").append(root()).append(f[4]).append("\"}");
        }
        send(ex, 200, "{\"shortcuts\":[" + json + "]}");
    }

    /** The app-version check: the prompt is due when the app's version is older than latestAppVersion. */
    private static void appVersion(HttpExchange ex, Map<String, String> query) throws IOException {
        String latest = config.getOrDefault("latestAppVersion", "");
        boolean older = !latest.isEmpty() && compareVersions(query.getOrDefault("currentAppVersion", ""), latest) < 0;
        send(ex, 200, "{\"showPrompt\":" + older + ",\"latestVersion\":\"" + latest + "\"}");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try { return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0; } catch (NumberFormatException e) { return 0; }
    }

    private static void token(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(body(ex));
        if ("refresh_token".equals(form.get("grant_type")) || "quick_login".equals(form.get("grant_type"))) {
            String refresh = form.getOrDefault("quick_login".equals(form.get("grant_type")) ? "token" : "refresh_token", "");
            User u = refreshTokens.remove(refresh);
            if (u == null && "quick_login".equals(form.get("grant_type"))) u = legacyTokens.remove(refresh);
            if (u == null) send(ex, 400, error("invalid_refresh_token", "The refresh token is not valid."));
            else send(ex, 200, newToken(u));
            return;
        }
        if (isEmpty(form.get("client_id")) || !"password".equals(form.get("grant_type"))) {
            send(ex, 400, error("invalid_request", "The request is missing the client id or grant type."));
            return;
        }
        String userJson = form.getOrDefault("username", "");
        String username = jsonField(userJson, "username");
        String clientCode = jsonField(userJson, "clientCode");
        String pin = jsonField(userJson, "userPin");
        User u = users.get(key(clientCode != null ? "cl" : "ee", clientCode == null ? "-" : clientCode,
                username == null ? "" : username));
        boolean ok = u != null && "password".equals(u.method) && u.password.equals(form.get("password"))
                && ("cl".equals(u.site) || u.pin.equals(pin));
        if (!ok) {
            send(ex, 400, error("invalid_grant", "The user name or password is incorrect."));
            return;
        }
        send(ex, 200, newToken(u));
    }

    private static String newToken(User u) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, u);
        refreshTokens.put(refresh, u);
        return "{\"access_token\":\"" + token + "\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":1800,\"token_type\":\"Bearer\",\"user_host\":\"" + root() + "\"}";
    }

    private static void session(HttpExchange ex, String site) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (u == null) {
            send(ex, 401, error("invalid_token", "The access token is not valid."));
            return;
        }
        if (!u.accountTypes.contains("cl".equals(site) ? "MSS" : "ESS")) {
            send(ex, 403, error("no_access", "This user has no account on this site."));
            return;
        }
        send(ex, 200, sessionJson(newSession(u), u, site));
    }

    private static void userConfig(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (u == null) {
            send(ex, 401, error("invalid_token", "The access token is not valid."));
            return;
        }
        String account = "[{\"eecode\":" + ("ee".equals(u.site) ? "\"" + u.username + "\"" : "null") + ",\"username\":\""
                + u.username + "\",\"clientcode\":\"" + u.clientCode + "\",\"proccity\":\"-\"}]";
        boolean ee = u.accountTypes.contains("ESS"), cl = u.accountTypes.contains("MSS");
        send(ex, 200, "{\"meshAccounts\":{\"eeAccounts\":" + (ee ? account : "[]") + ",\"clAccounts\":" + (cl ? account : "[]")
                + "},\"singleEmployeeAccountUrl\":" + (ee ? "\"" + home("ee") + "\"" : "null")
                + ",\"singleManagerAccountUrl\":" + (cl ? "\"" + home("cl") + "\"" : "null")
                + (cl ? ",\"managerContactUsUrl\":\"" + root() + "cl/contact\",\"managerHelpPdfUrl\":\"" + root() + "cl/help.pdf\"" : "")
                + ",\"manageAccountsUrl\":\"" + root() + u.site + "/web.php/mesh/accounts\""
                + ",\"managePreferredEmployeeAccountUrl\":" + (ee ? "\"" + root() + "ee/web.php/mesh/accounts/preferred\"" : "null")
                + ",\"managePreferredManagerAccountUrl\":" + (cl ? "\"" + root() + "cl/web.php/mesh/accounts/preferred\"" : "null")
                + ",\"featureFlags\":" + featureFlags(config.getOrDefault("featureFlags." + u.username, ""))
                + ",\"mileageTrackerAccounts\":" + (u.accountTypes.contains("MT") ? mileageTrackerAccount(u) : "[]") + "}");
    }

    /** The account pages of the Bearer token's user: Manage accounts lists the accounts, the preferred-account page the site's one. */
    private static void accountsPage(HttpExchange ex, String site, boolean preferred) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (u == null) {
            send(ex, 401, error("invalid_token", "The access token is not valid."));
            return;
        }
        String ee = u.accountTypes.contains("ESS") ? "<li>Employee: " + u.username + "</li>" : "";
        String cl = u.accountTypes.contains("MSS") ? "<li>Client: " + u.clientCode + " (" + u.username + ")</li>" : "";
        boolean client = "cl".equals(site);
        String title = !preferred ? "Manage accounts" : client ? "Preferred client account" : "Preferred employee account";
        sendRaw(ex, 200, "text/html", "<html><body><h1>" + title + "</h1><ul>" + (!preferred ? ee + cl : client ? cl : ee) + "</ul></body></html>");
    }

    /** A user with MT among its account types has a mileage-tracker account in each of its companies, whose URLs are this server's. */
    private static String mileageTrackerAccount(User u) {
        String api = root() + "ee/web.php/mileage-tracker/api/";
        StringBuilder json = new StringBuilder();
        for (String company : u.mtCompanies.split(";")) {
            String[] c = company.split("=");
            json.append(json.length() == 0 ? "" : ",").append("{\"clientCode\":\"").append(c[1]).append("\",\"eeCode\":\"").append(u.username)
                    .append("\",\"uploadTripUrl\":\"").append(api).append("syncTrip\",\"tripAlertUrl\":\"").append(api).append("getTripAlert\"")
                    .append(",\"checkSyncStatusUrl\":\"").append(api).append("checkSyncStatus\",\"addReceiptUrl\":\"").append(api).append("addReceipt\"")
                    .append(",\"safetyMessageAuditUrl\":\"").append(api).append("safetyMessageAudit\",\"companyName\":\"").append(c[0])
                    .append("\",\"procCity\":\"-\"}");
        }
        return "[" + json + "]";
    }

    private static String featureFlags(String on) {
        return "{\"inAppFeedbackEnabled\":" + on.contains("inAppFeedbackEnabled") + ",\"odometerFieldsEnabled\":"
                + on.contains("odometerFieldsEnabled") + ",\"directResponseEnabled\":" + on.contains("directResponseEnabled") + "}";
    }

    private static void device(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (u == null) {
            send(ex, 401, error("invalid_token", "The access token is not valid."));
            return;
        }
        devices.put(u.username.toUpperCase(), body(ex));
        send(ex, 200, "{\"display_name\":\"" + u.username + "\",\"mesh_master_id\":\"" + u.username + "\"}");
    }

    /** A quick-login token [username]'s device kept from before Mesh, which the quick-login grant takes once. */
    public static void addLegacyQuickLoginToken(String token, String username) {
        users.values().stream().filter(u -> u.username.equalsIgnoreCase(username)).findFirst()
                .ifPresent(u -> legacyTokens.put(token, u));
    }

    /** A quick-login token [username] registered before CL on the device [deviceId], which the token migration takes once. */
    public static void addPreClQuickLoginToken(String token, String username, String deviceId) {
        users.values().stream().filter(u -> u.username.equalsIgnoreCase(username)).findFirst()
                .ifPresent(u -> preClTokens.put(token, Map.entry(u, deviceId)));
    }

    /** The pre-CL token migration: the token of the device it was registered to becomes a pre-Mesh one. */
    private static void tokenMigration(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(body(ex));
        Map.Entry<User, String> kept = preClTokens.get(form.getOrDefault("token", ""));
        if (kept == null || !kept.getValue().equals(form.get("deviceId"))) {
            send(ex, 200, "{\"error\":\"This quick login is not registered to this device.\",\"errorCode\":\"6002\"}");
            return;
        }
        preClTokens.remove(form.get("token"));
        User u = kept.getKey();
        String token = UUID.randomUUID().toString();
        legacyTokens.put(token, u);
        send(ex, 200, "{\"token\":\"" + token + "\",\"account\":{\"id\":\"" + u.username + "\",\"host\":\""
                + ex.getRequestHeaders().getFirst("Host") + "\",\"system\":\"/ee/\",\"nameId\":\"" + u.username
                + "\",\"loginUrl\":\"web.php/quick-login/login\",\"displayName\":\"" + u.username + "\"}}");
    }

    /** The device the app last registered for [username] (its JSON), or null. */
    public static String getDevice(String username) { return devices.get(username.toUpperCase()); }

    /** The jump calls of a session on [site]: its jump data, the verify step and the login on the other site. */
    private static void jump(HttpExchange ex, String site, String step) throws IOException {
        Map<String, String> form = parseForm(body(ex));
        if (step.equals("login")) {
            User u = nonces.remove(form.getOrDefault("ee".equals(site) ? "cl_nonce" : "ee_nonce", ""));
            if (u == null) send(ex, 200, "{\"success_login\":false,\"result\":false,\"error\":\"The jump has expired.\"}");
            else send(ex, 200, "{\"success_login\":true,\"result\":true,\"redirect\":\"" + home(site) + "?session=" + newSession(u) + "\"}");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth == null ? null : sessions.get(new String(java.util.Base64.getDecoder().decode(auth.replaceFirst("^Basic ", "")),
                StandardCharsets.UTF_8).replaceFirst("^:", ""));
        if (u == null) {
            send(ex, 401, error("invalid_session", "The session is not valid."));
            return;
        }
        boolean canJump = u.accountTypes.contains("ESS") && u.accountTypes.contains("MSS");
        if (step.equals("session")) {
            String target = "{\"clientCode\":\"" + u.clientCode + "\",\"clientName\":\"" + u.clientCode + " Inc.\",\"eeCode\":\""
                    + u.username + "\",\"ssoUrl\":\"\"}";
            send(ex, 200, "{\"currentEeCode\":\"" + ("ee".equals(site) ? u.username : "") + "\",\"currentClientCode\":\"" + u.clientCode
                    + "\",\"currentClientName\":\"" + u.clientCode + " Inc.\",\"" + ("ee".equals(site) ? "eeToClJump" : "clToEeJump")
                    + "\":" + (canJump ? target : "null") + "}");
            return;
        }
        String password = form.get("password");
        if (password == null && "password".equals(u.jump)) {
            send(ex, 200, "{\"funcCall\":\"providePassword\"}");
            return;
        }
        boolean verified = canJump && (password == null || password.equals(u.password));
        String nonce = UUID.randomUUID().toString();
        if (verified) nonces.put(nonce, u);
        send(ex, 200, "{\"verified\":" + verified + ",\"clientcode\":\"" + u.clientCode + "\",\"eecode\":\"" + u.username
                + "\",\"jump_eecode\":\"" + u.username + "\",\"ee_nonce\":\"" + nonce + "\",\"cl_nonce\":\"" + nonce + "\"}");
    }

    private static void pushRegistration(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        String token = jsonField(body(ex), "token");
        if (u == null || isEmpty(token)) {
            send(ex, 200, "{\"success\":false,\"errorMessage\":\"" + (u == null ? "The access token is not valid." : "No token.") + "\"}");
            return;
        }
        pushTokens.put(u.username.toUpperCase(), token);
        send(ex, 200, "{\"success\":true}");
    }

    /** The push token registered for a user (user name as in users.txt), or null. */
    public static String pushToken(String username) { return pushTokens.get(username.toUpperCase()); }

    private static void quickAction(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (u == null) {
            send(ex, 401, error("invalid_token", "The access token is not valid."));
            return;
        }
        quickActions.computeIfAbsent(u.username.toUpperCase(), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(body(ex));
        send(ex, 200, "{}");
    }

    /** The quick actions a user's notifications sent (their JSON bodies), oldest first. */
    public static List<String> quickActions(String username) { return quickActions.getOrDefault(username.toUpperCase(), List.of()); }

    private static String newSession(User u) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, u);
        return session;
    }

    private static String sessionJson(String session, User u, String site) {
        return "{\"session_id\":\"" + session + "\",\"session_url\":\"" + home(site) + "?session=" + session + "\"}";
    }

    private static String home(String site) {
        return root() + site + ("cl".equals(site) ? "/web.php/mobile/menu" : "/web.php/app");
    }

    private static void ssoLookup(HttpExchange ex, String site, Map<String, String> q) throws IOException {
        User u = users.get(key(site, q.getOrDefault("clientCode", "-"), q.getOrDefault("username", "")));
        if ("cl".equals(site) && isEmpty(q.get("clientCode"))) {
            send(ex, 400, error("invalid_request", "The client code is missing."));
            return;
        }
        String url = u != null && "sso".equals(u.method)
                ? root() + "sso/page?site=" + site + "&clientCode=" + u.clientCode + "&username=" + u.username : "";
        send(ex, 200, "{\"ssoUrl\":\"" + url + "\"}");
    }

    private static void ssoPage(HttpExchange ex, Map<String, String> q, boolean post) throws IOException {
        String site = "cl".equals(q.get("site")) ? "cl" : "ee";
        User u = users.get(key(site, q.getOrDefault("clientCode", "-"), q.getOrDefault("username", "")));
        if (u == null || !"sso".equals(u.method)) {
            send(ex, 404, error("not_found", "No SSO user."));
            return;
        }
        if (!post) {
            String html = "<html><body><h1>Single sign-on</h1><form method=\"post\">"
                    + hidden("site", site) + hidden("clientCode", u.clientCode) + hidden("username", u.username)
                    + "<button type=\"submit\">Sign in as " + u.username + "</button></form></body></html>";
            sendRaw(ex, 200, "text/html", html);
            return;
        }
        ex.getResponseHeaders().add("Location", home(site) + "?session=" + newSession(u));
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** The portal's home page: its script asks the app's bridge for the token and completes the login. */
    private static void portal(HttpExchange ex, String site) throws IOException {
        String html = "<html><body><h1>" + ("cl".equals(site) ? "Client" : "Employee") + " portal</h1><p id=\"user\"></p><script>\n"
                + "var SelredexCrossPlatform = {n: 0, calls: {},\n"
                + "  call: function (m, data) { var id = String(++this.n); var c = this.calls;\n"
                + "    return new Promise(function (ok, fail) { c[id] = {ok: ok, fail: fail};\n"
                + "      androidJsBridge[m](JSON.stringify({callId: id, data: data})); }); },\n"
                + "  methodResult: function (id, r) { this.calls[id].ok(r); },\n"
                + "  methodError: function (id, e) { this.calls[id].fail(e); }};\n"
                + "SelredexCrossPlatform.call('retrieveAccessToken').then(function (token) {\n"
                + "  document.getElementById('user').textContent = token ? 'Signed in' : 'Not signed in'; });\n"
                + "SelredexCrossPlatform.call('handleCompletedLogin');\n"
                + "</script></body></html>";
        sendRaw(ex, 200, "text/html", html);
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    private static String root() { return baseUrl.substring(0, baseUrl.length() - "ee/".length()); }

    private static String error(String code, String description) {
        return "{\"error\":\"" + code + "\",\"error_description\":\"" + description + "\"}";
    }

    private static String jsonField(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        sendRaw(ex, code, "application/json", json);
    }

    private static void sendRaw(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
