/*
 * Retrofit interface for the OAuth endpoints. The four grants all POST form-encoded fields to one
 * token path; they differ only in the fields they send and the grant_type value, which callers
 * take from GrantType. Each grant returns a GsonOAuthToken parsed by the converter. createSession
 * instead sends an Authorization header value and gets back the session URL and id. All paths are
 * relative, so the base URL of the Retrofit instance decides which server answers.
 */
package com.selredex.mobile.lib.auth.oauth.data.api

import com.selredex.mobile.lib.auth.oauth.data.api.model.response.GsonOAuthSession
import com.selredex.mobile.lib.auth.oauth.data.api.model.response.GsonOAuthToken
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/** The Mesh OAuth API: the token grants on the server root, the web session on "ee/" or "cl/". */
interface OAuthService {

    /**
     * Sends username and scope exactly as the caller passes them. PasswordRequest defaults scope
     * to mesh.
     */
    @FormUrlEncoded
    @POST("oauth/web.php/mesh/token")
    suspend fun passwordGrant(
        @Field("client_id") clientId: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String,
    ): GsonOAuthToken

    @FormUrlEncoded
    @POST("oauth/web.php/mesh/token")
    suspend fun quickLoginGrant(
        @Field("client_id") clientId: String,
        @Field("token") token: String,
        @Field("grant_type") grantType: String,
    ): GsonOAuthToken

    @FormUrlEncoded
    @POST("oauth/web.php/mesh/token")
    suspend fun refresh(
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String,
    ): GsonOAuthToken

    @FormUrlEncoded
    @POST("oauth/web.php/mesh/token")
    suspend fun ssoCodeExchange(
        @Field("client_id") clientId: String,
        @Field("code") code: String,
        @Field("grant_type") grantType: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("redirect_uri") redirectUri: String,
    ): GsonOAuthToken

    /**
     * Not form-encoded: the call sends only the header, for example "Bearer abc" from
     * toAuthHeader.
     */
    @POST("web.php/mesh/session")
    suspend fun createSession(@Header("Authorization") authorization: String): GsonOAuthSession
}
