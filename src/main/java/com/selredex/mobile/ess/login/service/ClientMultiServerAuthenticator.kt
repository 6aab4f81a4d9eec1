/*
 * Tries the same credentials against every endpoint in parallel and accepts the login only when
 * exactly one endpoint succeeds, storing that endpoint as the base URL. verifyLogin starts one
 * coroutine per endpoint, each delegating to a ClientStandardAuthenticator. It then blocks until
 * all have finished, turning each AuthException into a failed result. validateResults picks the
 * single success, or hands the failures to throwException.
 */
package com.selredex.mobile.ess.login.service

import android.content.Context
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.login.model.ClientMultiServerLoginResultModel
import com.selredex.mobile.esslib.auth.AuthException
import com.selredex.mobile.esslib.auth.Credentials
import com.selredex.mobile.esslib.auth.EssAuthenticator
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

class ClientMultiServerAuthenticator(
    private var appContext: Context,
    private var endPoints: ArrayList<String>,
    private var baseUrlStorage: BaseUrlStorage
) : EssAuthenticator, CoroutineScope {

    /**
     * A SupervisorJob keeps one endpoint's failure from cancelling the coroutines of the other
     * endpoints.
     */
    private val job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * A successful result is built only if login returns; an exception from login propagates to
     * whoever awaits this call.
     */
    internal suspend fun callToEachDomain(endPoint: String, credentials: Credentials?): ClientMultiServerLoginResultModel = coroutineScope {
        kotlin.run {
            val clientStandardAuthenticator: EssAuthenticator = ClientStandardAuthenticator(appContext, endPoint, baseUrlStorage)

            clientStandardAuthenticator.login(credentials)
            ClientMultiServerLoginResultModel(true, endPoint, null)
        }
    }

    override fun login(credentials: Credentials?) {

        val results = verifyLogin(credentials)

        validateResults(results)

    }

    private fun verifyLogin(credentials: Credentials?): ArrayList<ClientMultiServerLoginResultModel>{
        val deferredClientDomains = ArrayList<Deferred<ClientMultiServerLoginResultModel>>()
        val results = ArrayList<ClientMultiServerLoginResultModel>()

        // Each child runs on Dispatchers.Default, which replaces the scope's IO dispatcher;
        // deferreds are stored in endpoint order.
        endPoints.forEachIndexed { index, domain ->
            deferredClientDomains.add(
                index,
                async(Dispatchers.Default) {
                    this@ClientMultiServerAuthenticator.callToEachDomain(domain, credentials)
                }
            )
        }

        // runBlocking holds the calling thread while each deferred is awaited in turn. await
        // rethrows a child's exception, and only an AuthException becomes a failed result,
        // recorded with an empty endpoint.
        runBlocking {
            for (deferredClientDomain in deferredClientDomains) {
                try {
                    val clientMultiServerLoginResultModel = deferredClientDomain.await()
                    results.add(clientMultiServerLoginResultModel)
                } catch (authException: AuthException) {
                    results.add(ClientMultiServerLoginResultModel(false, "", authException))
                }
            }
        }
        return results
    }

    private fun validateResults(results:  ArrayList<ClientMultiServerLoginResultModel>){
        var success : ClientMultiServerLoginResultModel? = null
        var failureDomain: ClientMultiServerLoginResultModel? = null


        // failureDomain ends as the last result carrying an exception. A second success throws
        // code "6000" at once, before the remaining results are checked.
        results.listIterator().forEach { ml ->
            if(ml.result){
                if(success != null){
                    throw AuthException("6000", appContext.getString(R.string.user_found_on_multiple_datacenters))
                } else{
                    success = ml
                }
            }
            if(ml.exception != null) {
                failureDomain = ml
            }
        }
        // With an empty endpoint list there is neither a success nor a failure, so nothing is
        // stored and nothing is thrown.
        success?.let {
            baseUrlStorage.storeBaseUrl(it.endPoint)
        } ?: run {
            throwException(results, failureDomain)
        }
    }

    private fun throwException(results: ArrayList<ClientMultiServerLoginResultModel>, failureDomain : ClientMultiServerLoginResultModel?){
        // The first failure in endpoint order with error code "CRMF" is thrown ahead of all
        // others; otherwise the last recorded failure is thrown.
        results.forEach { nonNullMultiServerLoginResultModel ->
            val exception = nonNullMultiServerLoginResultModel.exception
            if(exception != null){
                if(exception.errorCode == "CRMF"){
                    throw exception
                }
            }
        }
        failureDomain?.let {
            val exception = it.exception
            if(exception != null){
                throw exception
            }
        }
    }
 }
