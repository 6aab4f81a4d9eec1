package com.selredex.mobile.local.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.local.databinding.ActivityLocalBinding

/**
 * Request code used to recognise the result of local setup.
 */
const val LOCAL_SETUP_REQUEST_CODE = 143

/**
 * Local debug build only: lets the user choose the server URL and client id before the first
 * start (started by SplashActivity through Actions.getLocalIntent()). Once the endpoint is stored
 * it returns [LOCAL_SETUP_REQUEST_CODE] as its result, on which the splash carries on.
 */
class LocalActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLocalBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = ViewModelProvider(this, ViewModelFactory { LocalViewModelFactory.createInstance(this) })
            .get(LocalViewModel::class.java)

        binding = ActivityLocalBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.viewmodel = viewModel
        setContentView(binding.root)

        viewModel.endpointSaved.observe(this) { saved ->
            if (saved == true) {
                setResult(LOCAL_SETUP_REQUEST_CODE)
                finish()
            }
        }
    }
}
