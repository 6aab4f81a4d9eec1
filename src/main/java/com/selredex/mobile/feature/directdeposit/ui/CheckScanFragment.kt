/*
 * Runs the camera scan that reads routing, account, branch and institution numbers from a check,
 * then returns them to the calling activity. Permission state lives in the shared
 * DirectDepositViewModel: initializePermissionState writes it, and onViewCreated collects it while
 * resumed. That collection either launches the system request, builds the UI through setUpUi, or
 * shows a settings alert. Camera analysis results go to the activity view model and are forwarded
 * into CheckScanViewModel, whose LiveData drives the HUD, the capturing dots and the failure
 * snackbar. A 10-second timer calls handleTimeout unless a result or failure cancels it first, and
 * it restarts on retry or re-setup.
 */
package com.selredex.mobile.feature.directdeposit.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.transition.Explode
import androidx.transition.TransitionSet
import androidx.transition.Visibility
import androidx.window.layout.WindowMetricsCalculator

import com.google.android.material.snackbar.Snackbar
import com.selredex.mobile.feature.directdeposit.DirectDepositViewModel
import com.selredex.mobile.feature.directdeposit.DirectDepositViewModel.PermissionState
import com.selredex.mobile.feature.directdeposit.R
import com.selredex.mobile.feature.directdeposit.databinding.CheckScanFragmentBinding
import com.selredex.mobile.feature.directdeposit.domain.flow.DirectDepositNavigator
import com.selredex.mobile.feature.directdeposit.domain.flow.NavControllerDirectDepositNavigator
import com.selredex.mobile.feature.directdeposit.domain.flow.NavDetails
import com.selredex.mobile.feature.directdeposit.domain.model.CameraSettings
import com.selredex.mobile.feature.directdeposit.domain.model.CameraSetupModel
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.util.FAST_OUT_LINEAR_IN
import com.selredex.mobile.feature.directdeposit.util.LINEAR_OUT_SLOW_IN
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.animateFadeIn
import com.selredex.mobile.lib.extensions.animateFadeOut
import com.selredex.mobile.lib.extensions.animateSlideInLeft
import com.selredex.mobile.lib.extensions.animateSlideInUp
import com.selredex.mobile.lib.extensions.animateSlideOutDown
import com.selredex.mobile.lib.extensions.animateSlideOutRight
import com.selredex.mobile.lib.extensions.hide
import com.selredex.mobile.lib.extensions.show
import com.selredex.mobile.lib.extensions.toNumberContentDescription
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mileagetracker.R as MileageTrackerR
import com.selredex.mobile.lib.navigation.data.intent.setBranchNumber
import com.selredex.mobile.lib.navigation.data.intent.setCheckAccountNumber
import com.selredex.mobile.lib.navigation.data.intent.setCheckRoutingNumber
import com.selredex.mobile.lib.navigation.data.intent.setInstitutionNumber
import com.selredex.mobile.lib.resources.R as MR
import com.selredex.mobile.lib.view.viewbinding.viewBinding

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Field injection of cameraSetup and cameraOverlayDrawer happens through this entry point, so both
 * are ready by onViewCreated, where the overlay callback is first used.
 */
@AndroidEntryPoint(Fragment::class)
internal class CheckScanFragment :
  Hilt_CheckScanFragment(R.layout.check_scan_fragment) {

  companion object {
    /**
     * Each shrink or grow takes 1 s; with REVERSE and INFINITE repeat, one full pulse 1.0→0.4→1.0
     * takes 2 s.
     */
    private const val DURATION_ANIMATE_DOT: Long = 1000L
    /**
     * Dot indices run 0..8, so each progress row gets nine dots, and index 8 also receives the end
     * constraint that closes the chain.
     */
    private const val LAST_DOT_INDEX: Int = 8
    /**
     * postponeEnterTransition waits at most this long before the enter transition runs anyway.
     */
    private const val DELAY_TRANSITION_IN_MS: Long = 200L
    private const val CAMERA_PERMISSION: String = Manifest.permission.CAMERA
    /**
     * allPermissionsGranted checks this array, while the rationale check and the launcher use
     * CAMERA_PERMISSION; both hold the same single permission.
     */
    private val REQUIRED_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.CAMERA)
  }

  /**
   * Kept so a later successful result can dismiss the failure snackbar; each failure replaces it
   * with a new one.
   */
  private var snack: Snackbar? = null
  private val logger: Logger = getLogger()
  /**
   * Shared with the host activity: permission state, checkType and the raw checkResult stream
   * outlive this fragment's view.
   */
  private val activityViewModel: DirectDepositViewModel by activityViewModels()
  /**
   * Fragment-scoped; owns the camera binding, the result LiveData, pausing/restarting and timeout
   * handling.
   */
  private val viewModel: CheckScanViewModel by viewModels()

  @Inject
  internal lateinit var cameraSetup: CameraSetup

  @Inject
  internal lateinit var cameraOverlayDrawer: CameraOverlayDrawer

  private val binding: CheckScanFragmentBinding by viewBinding(CheckScanFragmentBinding::bind)
  /**
   * Lazy, so findNavController is only called on first navigation, when the fragment is attached
   * to its nav host.
   */
  private val navigator: DirectDepositNavigator by lazy {
    NavControllerDirectDepositNavigator(findNavController())
  }
  /**
   * Held so a repeated Denied emission dismisses the earlier dialog instead of stacking a second
   * one.
   */
  private var cameraPermissionAlert: AlertDialog? = null
  /**
   * Plain in-memory flag, not saved to the bundle; it tells a first request apart from a permanent
   * denial in initializePermissionState.
   */
  private var permissionRequested: Boolean = false
  /**
   * Reset in onDestroyView so a recreated view gets the full one-time setup again.
   */
  private var isUiSetUp: Boolean = false
  /**
   * Collected so onStop can stop every dot animator and setUpUi can tell whether any are still
   * running.
   */
  private val animators = mutableListOf<ObjectAnimator>()
  /**
   * One timer for the fragment's life: start() restarts it from the full 10 s, ticks every second
   * with no effect, and cancel() prevents onFinish.
   */
  private val timer: CountDownTimer = timer(
    millisInFuture = 10_000L,
    countDownInterval = 1_000L
  )

  /**
   * Registered as a property initializer because launchers must be registered before the fragment
   * is started; the callback ignores the granted flag and re-derives state from the system.
   */
  private val requestPermissionLauncher =
    registerForActivityResult(
      ActivityResultContracts.RequestPermission()
    ) { initializePermissionState() }

  /**
   * Each dot gets its own coroutine that builds, starts and records a pulsing animator;
   * animateDots applies this to every child of both progress rows.
   */
  private val forEachDot: (View) -> Unit = { dot ->
    lifecycleScope.launch {
      dotAnimator(dot).apply {
        duration = DURATION_ANIMATE_DOT
        repeatMode = ObjectAnimator.REVERSE
        repeatCount = ObjectAnimator.INFINITE
      }.also { dotAnimator ->
        dotAnimator.start()
        // Recording the animator is what lets onStop end it; the list is only cleared in setUpUi
        // when none is running.
        animators.add(dotAnimator)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Views explode outward over 250 ms when this screen is left, for example toward the editing
    // screen.
    exitTransition =
      TransitionSet().apply {
        ordering = TransitionSet.ORDERING_TOGETHER
        duration = 250L
        interpolator = FAST_OUT_LINEAR_IN
        addTransition(Explode().apply { mode = Visibility.MODE_OUT })
      }

    // On return, the explode-in waits 250 ms, matching the exit duration before views come back.
    reenterTransition =
      TransitionSet().apply {
        ordering = TransitionSet.ORDERING_TOGETHER
        duration = 250L
        interpolator = LINEAR_OUT_SLOW_IN
        addTransition(Explode().apply { mode = Visibility.MODE_IN; startDelay = 250L })
      }
  }

  override fun onStop() {
    super.onStop()
    // Listeners are removed first so end() does not notify them; afterwards every animator is
    // stopped but stays in the list, which is how setUpUi later knows to recreate them.
    animators.forEach { dotAnimator ->
      dotAnimator.removeAllListeners()
      dotAnimator.end()
      dotAnimator.cancel()
    }
    // Stopping the timer here keeps the timeout from firing while the screen is not visible;
    // setUpUi starts it again from 10 s.
    timer.cancel()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the flag together with shutting down the scan view model means the next view
    // rebuilds dots, observers and the camera from scratch.
    isUiSetUp = false
    viewModel.shutdown()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The overlay surface sits above the camera preview with a transparent format, so only what
    // cameraOverlayDrawer paints through its surface callbacks covers the preview.
    binding.overlay.run {
      setZOrderOnTop(true)
      holder.setFormat(PixelFormat.TRANSPARENT)
      holder.addCallback(cameraOverlayDrawer)
    }

    // Sets the state before collection starts, so the first collected value reflects the current
    // permission.
    initializePermissionState()
    lifecycleScope.launch {
      // Collecting only while resumed means the system permission dialog or the settings screen
      // pauses collection; onResume then re-runs initializePermissionState.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        activityViewModel.permissionState.collect { state ->
          when (state) {
            is PermissionState.RequestPermission -> {
              // Example: first launch, not granted, no rationale, permissionRequested false →
              // RequestPermission → here; a denial brings the callback, and with rationale now due
              // the state becomes Denied.
              starCameraPermissionRequest()
            }

            is PermissionState.Granted -> {
              setUpUi()
            }

            is PermissionState.Denied -> {
              showCameraPermissionAlert(
                MR.string.permissions_required_title,
                R.string.permission_explanation_access_camera_scan
              )
            }
          }
        }
      }
    }
  }

  /**
   * When the permission is missing and no rationale is due, that is either a first request or a
   * permanent denial; a first request goes to the request, and once a request has been made it is
   * treated as denied.
   */
  private fun initializePermissionState() {
    // Granted is checked first, so a permission granted from the settings screen wins over any
    // earlier request or rationale state.
    when {
      allPermissionsGranted() -> {
        activityViewModel.setPermissionGranted()
      }

      shouldShowRequestPermissionRationale(CAMERA_PERMISSION) -> {
        activityViewModel.setPermissionDenied()
      }

      else -> {
        // A request was already made and no rationale is due, which this code treats as a
        // permanent denial.
        if (permissionRequested) {
          activityViewModel.setPermissionDenied()
        } else {
          activityViewModel.setRequestPermission()
        }
      }
    }
  }

  private fun starCameraPermissionRequest() {
    // Set before launching so the result callback's initializePermissionState sees a request as
    // made.
    permissionRequested = true
    requestPermissionLauncher.launch(CAMERA_PERMISSION)
  }

  /**
   * setUpUi may run more than once if Granted is emitted again, for example after a resume; later
   * runs for the same view only restart the dot pulse and the timeout.
   */
  private fun setUpUi() {
    // Restart path: dots are rebuilt only when none is running, such as after onStop ended them.
    // The timer restarts either way, so a repeated Granted also resets the 10 s timeout.
    if (isUiSetUp) {
      if (animators.none { it.isRunning }) {
        animators.clear()
        animateDots()
      }
      timer.start()
      return
    }
    isUiSetUp = true
    // One-time setup order: fade in the overlay, build the dots, name the transitions, attach the
    // observers, then start the camera.
    setOverlay()
    createCapturingIndicator()
    setTransitions()
    setObservers()
    // Posting to the viewfinder queues camera setup until after it is attached, which
    // cameraSettings needs to read viewfinder.display.rotation.
    binding.viewfinder.post {
      setUpCamera()
    }

    binding.closeButton.setOnClickListener {
      // Closing finishes the whole host activity, not just this fragment.
      requireActivity().finish()
    }
    timer.start()
  }

  private fun timer(
    millisInFuture: Long,
    countDownInterval: Long
  ): CountDownTimer {
    return object : CountDownTimer(millisInFuture, countDownInterval) {
      override fun onTick(millisUntilFinished: Long) {
        // No feedback for count down needed.
      }

      override fun onFinish() {
        // Reached only when no result, failure, stop or retry cancelled the timer within 10 s.
        viewModel.handleTimeout()
      }
    }
  }

  private fun setTransitions() {
    ViewCompat.setTransitionName(binding.hud.root, "hud")
    ViewCompat.setTransitionName(binding.hud.usAccountHeader, "routingHeader")
    ViewCompat.setTransitionName(binding.hud.usAccountNumberText, "routing")
    ViewCompat.setTransitionName(binding.hud.usRoutingHeader, "usAccountHeader")
    ViewCompat.setTransitionName(binding.hud.usRoutingNumberText, "usAccount")
    ViewCompat.setTransitionName(binding.hud.caAccountHeader, "caAccountHeader")
    ViewCompat.setTransitionName(binding.hud.caAccountNumberText, "caAccount")
    ViewCompat.setTransitionName(binding.hud.caInstituteHeader, "institutionHeader")
    ViewCompat.setTransitionName(binding.hud.caInstituteNumberText, "institution")
    ViewCompat.setTransitionName(binding.hud.caBranchHeader, "branchHeader")
    ViewCompat.setTransitionName(binding.hud.caBranchNumberText, "branch")
    ViewCompat.setTransitionName(binding.keyboardOpenButton, "keyboard")
    ViewCompat.setTransitionName(binding.overlay, "overlay")
    // With the timeout, the enter transition starts within 200 ms even if nothing calls
    // startPostponedEnterTransition.
    postponeEnterTransition(
      DELAY_TRANSITION_IN_MS,
      TimeUnit.MILLISECONDS
    )
  }

  override fun onResume() {
    super.onResume()
    // Re-checking on each resume catches a permission granted from the settings screen opened by
    // the alert.
    initializePermissionState()
  }

  private fun showCameraPermissionAlert(
    title: Int,
    message: Int
  ) {
    // Dismisses a still-showing earlier alert before the new one replaces the reference.
    cameraPermissionAlert?.let {
      if (it.isShowing) it.dismiss()
    }
    cameraPermissionAlert =
      AlertDialog.Builder(requireContext())
        .setTitle(getResourceProvider().getString(title))
        .setMessage(getResourceProvider().getString(message))
        .setNegativeButton(getResourceProvider().getString(MR.string.ess_direct_deposit_alert_exit_positive_button)) { dialogInterface, _ ->
          dialogInterface.dismiss()
          // Exit finishes the activity. Settings opens this app's details page, and the later
          // onResume re-evaluates the permission. The dialog is not cancellable, so one of the two
          // must be chosen.
          requireActivity().finish()
        }
        .setPositiveButton(getResourceProvider().getString(MR.string.settings)) { dialogInterface, _ ->
          dialogInterface.dismiss()
          startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
              data = Uri.fromParts("package", requireContext().packageName, null)
            }
          )
        }
        .setCancelable(false)
        .show()
  }

  private fun showExitAlert(
    title: Int,
    message: Int
  ) {
    // Finishing runs in the dismiss listener, so pressing the only button dismisses the dialog and
    // then ends the activity.
    AlertDialog.Builder(requireActivity())
      .setTitle(getResourceProvider().getString(title))
      .setMessage(getResourceProvider().getString(message))
      .setPositiveButton(getResourceProvider().getString(MR.string.ess_direct_deposit_alert_exit_positive_button)) { dialog, _ ->
        dialog.dismiss()
      }.setOnDismissListener { requireActivity().finish() }
      .setCancelable(false)
      .show()
  }

  /**
   * Every entry in REQUIRED_PERMISSIONS must be granted; with its single entry this equals the
   * camera check.
   */
  private fun allPermissionsGranted() =
    REQUIRED_PERMISSIONS.all {
      ContextCompat.checkSelfPermission(requireContext(), it) ==
        PackageManager.PERMISSION_GRANTED
    }

  private fun setUpCamera() {
    // The callback hands over the camera provider. cameraReady binds to viewLifecycleOwner and
    // sends analysis output to activityViewModel.checkResultUpdate, which comes back through the
    // checkResult collector in setObservers.
    cameraSetup.init(requireActivity()) { lifecycleCamera ->
      viewModel.cameraReady(
        cameraSetupModel = CameraSetupModel(
          processCameraProvider = lifecycleCamera,
          settings = cameraSettings()
        ),
        lifecycleOwner = viewLifecycleOwner,
        checkType = activityViewModel.checkType,
        onAnalysisSuccess = activityViewModel::checkResultUpdate
      )
    }
  }

  private fun cameraSettings(): CameraSettings {
    // Uses the current window bounds. Without an activity, an empty Rect gives width and height 0
    // for both the settings and aspectRatio, and an audit error is logged.
    val deviceScreenBounds = getActivity()?.let { activity ->
      WindowMetricsCalculator.getOrCreate()
        .computeCurrentWindowMetrics(activity)
        .bounds
    } ?: Rect().also {
      logger.atInternalAndExternalAudit().log(
        ErrorLogEvent.DirectDeposit.nullResultError(
          """
          getActivity() returned null for device screen metrics
          """.trimIndent()
        )
      )
    }
    val aspectRatio =
      viewModel.aspectRatio(
        width = deviceScreenBounds.width(),
        height = deviceScreenBounds.height()
      )
    // Read from the viewfinder's display, which is why setUpCamera is posted to the viewfinder.
    val rotation = binding.viewfinder.display.rotation
    return CameraSettings(
      screenWidth = deviceScreenBounds.width(),
      screenHeight = deviceScreenBounds.height(),
      aspectRatio = aspectRatio,
      rotation = rotation
    )
  }

  private fun setObservers() {
    lifecycleScope.launch {
      // This runs on the fragment's lifecycle, not the view's, and is started once per view by
      // setUpUi.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Forwards each result from the shared stream into the fragment view model, which turns it
        // into checkResultLiveData.
        activityViewModel.checkResult.collect { checkResult ->
          viewModel.updateCheckResult(checkResult)
        }
      }
    }

    // Null values are skipped. A camera failure shows an alert that finishes the activity;
    // otherwise the preview is attached to the viewfinder surface.
    viewModel.cameraLiveData.observe(viewLifecycleOwner) { result ->
      result ?: return@observe
      if (result.hasFailure) {
        showExitAlert(MileageTrackerR.string.error, R.string.error_camera_failure_alert_message)
      } else {
        result.preview?.setSurfaceProvider(binding.viewfinder.surfaceProvider)
      }
    }
    viewModel.checkResultLiveData.observe(viewLifecycleOwner) { result ->
      result ?: return@observe

      // Any non-error result pauses the camera, clears the failure snackbar, shows the HUD and
      // cancels the timeout; null and Error results leave scanning running.
      when (val check: CheckResult? = result.result) {
        null, is CheckResult.Error -> null
        else -> {
          viewModel.pauseCamera()
          snack?.dismiss()
          showResults(check)
          timer.cancel()
        }
      }
      // The dot indicator follows the capturing flag on every update.
      if (result.isCapturing) binding.capturingIndicator.root.show() else binding.capturingIndicator.root.hide()
      // After a failure the help text is cleared and the timeout is cancelled, so no timeout fires
      // until the timer is restarted, for example by retry.
      if (result.isFailure) {
        binding.overlayHelp.text = ""
        showFailureSnackbar()
        timer.cancel()
      }
    }
  }

  private fun showFailureSnackbar() {
    // Indefinite, so it stays until dismissed or until a later result dismisses it; its action
    // restores the positioning hint only while overlayHelp is visible.
    snack = Snackbar
      .make(
        binding.root,
        getResourceProvider().getString(R.string.scan_failure_instruction_label),
        Snackbar.LENGTH_INDEFINITE
      )
      .setAction(getResourceProvider().getString(MR.string.dismiss)) {
        if (binding.overlayHelp.isVisible) {
          binding.overlayHelp.setText(
            getResourceProvider().getString(R.string.receipt_scanner_position_check_inside_capture_window_label)
          )
        }
      }
    // Moves the snackbar to the top of its parent.
    snack?.view?.layoutParams = (snack?.view?.layoutParams as FrameLayout.LayoutParams).apply {
      gravity = Gravity.TOP
    }
    snack?.animationMode = Snackbar.ANIMATION_MODE_FADE

    val textView = snack?.view?.findViewById<TextView>(
      com.google.android.material.R.id.snackbar_text
    )
    // Raises the line limit so the scan failure instruction can wrap to three lines.
    textView?.maxLines = 3

    snack?.show()
  }

  /**
   * Fills the HUD before animating it in, so the numbers are already set when it slides up.
   */
  private fun showResults(result: CheckResult) {
    setHudButtons()
    setNumbers(result)
    with(binding) {
      overlayHelp.animateFadeOut()
      hud.root.animateSlideInUp()
      keyboardOpenButton.animateSlideInLeft()
    }
  }

  private fun setHudButtons() {
    // Retry reverses the showResults animations, restores the positioning hint, restarts the
    // camera and restarts the 10 s timeout.
    binding.hud.retryButton.setOnClickListener {
      with(binding) {
        hud.root.animateSlideOutDown()
        keyboardOpenButton.animateSlideOutRight()
        overlayHelp.animateFadeIn()
        overlayHelp.text = getResourceProvider().getString(R.string.receipt_scanner_position_check_inside_capture_window_label)
        viewModel.startCamera(viewLifecycleOwner)
        timer.start()
      }
    }
    binding.hud.confirmButton.setOnClickListener {
      confirmResult()
    }
    binding.keyboardOpenButton.setOnClickListener {
      goToEditingScreen()
    }
  }

  /**
   * Reads the last result from the LiveData. When none is stored, a US result with blank numbers
   * is built in its place.
   */
  private fun confirmResult() {
    val result: CheckResult = viewModel.checkResultLiveData.value?.result
      ?: CheckResult.UsCheckResult(
        routingNumber = "",
        accountNumber = ""
      )
    // US results carry routing and account numbers, Canadian results carry account, branch and
    // institution numbers; any other type yields no intent.
    val intent = when (result) {
      is CheckResult.UsCheckResult ->
        Intent().apply {
          setCheckRoutingNumber(result.routingNumber)
          setCheckAccountNumber(result.accountNumber)
        }
      is CheckResult.CanadianCheckResult ->
        Intent().apply {
          setCheckAccountNumber(result.accountNumber)
          setBranchNumber(result.branchNumber)
          setInstitutionNumber(result.institutionNumber)
        }
      else -> null
    }
    // Without an intent the button does nothing and the activity stays open.
    intent ?: return
    with(requireActivity()) {
      // The calling activity receives RESULT_OK with the numbers as extras.
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
  }

  /**
   * Shows only the matching country group and sets each number's contentDescription through
   * toNumberContentDescription, so screen readers get the number form rather than the raw string.
   */
  private fun setNumbers(result: CheckResult) {
    when (result) {
      is CheckResult.UsCheckResult -> {
        binding.hud.run {
          groupCa.visibility = View.GONE
          groupUs.visibility = View.VISIBLE
          usRoutingNumberText.text = result.routingNumber
          usRoutingNumberText.contentDescription =
            result.routingNumber
              .toNumberContentDescription()
          usAccountNumberText.text = result.accountNumber
          usAccountNumberText.contentDescription =
            result.accountNumber
              .toNumberContentDescription()
        }
      }
      is CheckResult.CanadianCheckResult -> {
        binding.hud.run {
          groupCa.visibility = View.VISIBLE
          groupUs.visibility = View.GONE
          caBranchNumberText.text = result.branchNumber
          caBranchNumberText.contentDescription =
            result.branchNumber
              .toNumberContentDescription()
          caInstituteNumberText.text = result.institutionNumber
          caInstituteNumberText.contentDescription =
            result.institutionNumber
              .toNumberContentDescription()
          caAccountNumberText.text = result.accountNumber
          caAccountNumberText.contentDescription = result.accountNumber.toNumberContentDescription()
        }
      }
      else -> {}
    }
  }

  private fun setOverlay() {
    with(binding) {
      overlay.animateFadeIn()
      overlayHelp.animateFadeIn()
      closeButton.animateFadeIn()
    }
  }

  private fun goToEditingScreen() {
    // The view model decides whether to run the lambda. The map pairs HUD views with the names the
    // editing screen uses for its shared elements.
    viewModel.navigateToEditScreen {
      val details = NavDetails(
        mapOf(
          // Shared element transition names on the editing screen
          binding.hud.root to "hud",
          binding.hud.usRoutingHeader to "routingHeader",
          binding.hud.usRoutingNumberText to "routing",
          binding.hud.usAccountHeader to "usAccountHeader",
          binding.hud.usAccountNumberText to "usAccount",
          binding.hud.caBranchHeader to "branchHeader",
          binding.hud.caBranchNumberText to "branch",
          binding.hud.caInstituteHeader to "institutionHeader",
          binding.hud.caInstituteNumberText to "institution",
          binding.hud.caAccountHeader to "caAccountHeader",
          binding.hud.caAccountNumberText to "caAccount",
          binding.keyboardOpenButton to "keyboard",
          binding.overlay to "overlay"
        )
      )
      navigator.showEditingScreen(details)
    }
  }

  private fun createCapturingIndicator() {
    createDots(binding.capturingIndicator.routingProgressLayout)
    createDots(binding.capturingIndicator.accountProgressLayout)
    animateDots()
  }

  /**
   * Adds nine dots, indices 0..8, each at its own index. getChildAt(index - 1) in connectDot
   * returns the previous dot only if the layout started with no other children.
   */
  private fun createDots(parentLayout: ConstraintLayout) {
    (0..LAST_DOT_INDEX).forEach { index ->
      createDotImage().run {
        connectDot(parentLayout, this, index)
      }
    }
  }

  private fun createDotImage(): ImageView {
    return ImageView(requireActivity()).apply {
      id = View.generateViewId()
      setImageResource(R.drawable.dot)
      layoutParams =
        ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
  }

  private fun connectDot(
    parentLayout: ConstraintLayout,
    dot: View,
    index: Int
  ) {
    val constraintSet = ConstraintSet()
    // The dot is added before cloning so the cloned set already contains it and can constrain it.
    parentLayout.addView(dot, index)
    constraintSet.clone(parentLayout)
    // The first dot anchors to the parent start with a 10 margin. Each later dot links both ways
    // to the previous one with 5 margins, forming a chain; for example, index 3 links to child 2.
    // Index 8 also anchors to the parent end.
    if (index == 0) {
      constraintSet.connect(dot.id, START, parentLayout.id, START, 10)
    } else {
      val previous = parentLayout.getChildAt(index - 1)
      constraintSet.connect(dot.id, START, previous.id, END, 5)
      constraintSet.connect(previous.id, END, dot.id, START, 5)
      if (index == LAST_DOT_INDEX) {
        constraintSet.connect(dot.id, END, parentLayout.id, END, 10)
      }
    }
    // A packed chain keeps the dots together as a group between the two 10-margin anchors.
    constraintSet.setHorizontalChainStyle(dot.id, ConstraintSet.CHAIN_PACKED)
    constraintSet.applyTo(parentLayout)
  }

  private fun animateDots() {
    binding.capturingIndicator.routingProgressLayout.children.forEach(forEachDot)
    binding.capturingIndicator.accountProgressLayout.children.forEach(forEachDot)
  }

  private fun dotAnimator(view: View): ObjectAnimator {
    // Both axes scale together from full size to 40%, so each dot shrinks evenly around its
    // center.
    val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.4f)
    val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.4f)
    return ObjectAnimator
      .ofPropertyValuesHolder(view, scaleX, scaleY)
      .apply {
        duration = DURATION_ANIMATE_DOT
      }
  }
}
