/*
 * Lets the user choose which shortcuts a home-screen widget shows, acting as that widget's
 * configuration screen. onCreate reads the widget id from the launching intent and presets a
 * cancelled result carrying that id. It then picks single or multi selection from the widget
 * provider's class name, asks the view model to load incognito and shortcut data, and sets the
 * Compose content. WidgetConfigurationScreen collects view-model state and routes search,
 * theme-setting, selection and confirm events back through helper callbacks. The pill, header and
 * card composables draw single entries and read the activity's viewModel field rather than taking
 * it as a parameter.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.selredex.mobile.lib.appinfo.domain.locale.PreLoginActivity
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.composables.CustomSearchTextField
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.ShortcutUiItem
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.SingleRowWidgetConfigurationViewModel
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.view.theme.SelredexTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity for choosing the shortcuts shown by a home-screen widget.
 * Handles both the single-tile and the multi-shortcut widget providers.
 */
@ResourceProviderContext(ResourceProviderModule.PRE_LOGIN)
class SingleRowWidgetConfigurationActivity : BaseActivity(), PreLoginActivity {

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes and is
     * shared by every composable in this activity, including SelectedShortCuts, which uses this
     * field directly.
     */
    val viewModel: SingleRowWidgetConfigurationViewModel by viewModels()
    /**
     * Nullable in type but never null after onCreate, because the assignment below falls back to
     * INVALID_APPWIDGET_ID whenever the intent or its extras are null.
     */
    private var appWidgetId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the whole launching intent, including its extras, at debug level.
        getLogger().debug("SingleRowWidgetConfigurationActivity", "$intent")

        // getInt supplies INVALID_APPWIDGET_ID when the extra is absent, and the elvis covers a
        // null intent or null extras, so the stored value is always a concrete Int.
        appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Sets the cancelled result before any UI is shown. Under the standard widget
        // configuration contract, leaving the screen with this result (for example with Back)
        // tells the host the widget was not configured.
        setResult(RESULT_CANCELED, resultValue)

        val appWidgetManager = AppWidgetManager.getInstance(this)
        // Because appWidgetId was just assigned a non-null value, this block runs on every
        // onCreate.
        appWidgetId?.let { widgetId ->
            val appWidgetProviderClassName = appWidgetManager.getAppWidgetInfo(widgetId).provider.className
            // Substring match on the provider's class name: any provider whose name contains
            // "SingleTileWidgetProvider" gets single-shortcut selection, and every other provider
            // gets multi-shortcut selection.
            if (appWidgetProviderClassName.contains("SingleTileWidgetProvider")){
            viewModel.setSingleShortcutSelection()
            }
            else {
                viewModel.setMultiShortcutSelection()
            }
        }
        viewModel.loadIncognitoData()
        // The !! cannot fail here because the assignment above never leaves the id null. The
        // activity itself is passed in as the context for loading.
        viewModel.loadShortCutData(this, appWidgetId!!)

        // The content is set only after both load calls have been started, so the first
        // composition reads whatever state those calls have produced by then.
        setContent {
            getLogger().debug("SingleRowWidgetConfigurationActivity", "LoadUi")
            SelredexTheme {
                WidgetConfigurationScreen(viewModel)
            }
        }
    }

    @Composable
    fun WidgetConfigurationScreen(viewModel: SingleRowWidgetConfigurationViewModel) {
        // collectAsState makes this composable recompose whenever the search text, theme/view
        // state or incognito flag flows emit.
        val searchText = viewModel.searchText.collectAsState().value
        // remember captures the viewModel's filteredShortCuts reference on first composition and
        // reuses that same object on every recomposition.
        val filteredShortCuts = remember { viewModel.filteredShortCuts }
        val shortCutThemeColor = viewModel.shortCutThemeColorViewState.collectAsState().value
        // False means the incognito warning dialog is showing. Its dismiss callback sets this to
        // true, which hides the dialog for the rest of this composition.
        val showIncognitoWarningDialog = remember { mutableStateOf(false) }
        val isIncognitoEnable = viewModel.isIncognito.collectAsState().value

        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            // Shortcut count display
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Shows the selected count over the maximum selection limit, for example "2/5"
                // with two shortcuts chosen and a limit of five. The limit is read from the state
                // flow's current value, not through the collected state above.
                Text(
                    text = "${viewModel.selectedCount}/${viewModel.shortCutThemeColorViewState.value.maxSelectionLimit}",
                    modifier = Modifier.padding(start=8.dp, bottom = 8.dp),
                    color = colorResource(id = R.color.text_color_black),
                    fontSize = 18.sp,
                )
            }

            // Preferred shortcuts
            if (viewModel.checkPreferredItemsExist()) {
                // The preferred-shortcut row is composed only when the view model reports
                // preferred items. Otherwise it is omitted entirely, not left as an empty row.
                LazyRow(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(
                        start = 16.dp, end = 16.dp, bottom = 12.dp
                    )
                ) {
                    // The activity is passed along so the item builder can reach activity-level
                    // helpers.
                    preferredShortcutItems(viewModel, this@SingleRowWidgetConfigurationActivity)
                }
            }

            // Search field
            CustomSearchTextField(
                value = searchText,
                onValueChange = searchTextChange(viewModel),
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                textStyle = TextStyle.Default.copy(fontSize = 16.sp, color = colorResource(R.color.widget_search_text_color)),
                placeholder = { searchPlaceholder() },
                singleLine = true,
                shape = RoundedCornerShape(24.dp),
                colors = TextFieldDefaults.textFieldColors(
                    disabledTextColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    textColor = colorResource(R.color.widget_search_placeholder_text_color)
                )
            )

            // Fixed gap between the search field and the content area.
            Spacer(Modifier.size(28.dp))

            // Shortcut content area
            if (isIncognitoEnable) {
                if (!showIncognitoWarningDialog.value) {
                    // Shown on every composition while incognito is enabled, until it is
                    // dismissed.
                    IncognitoShortcutAccessWarningDialog { showIncognitoWarningDialog.value = true }
                }
                // Weighted so the message and the 0.1-weighted confirm button share the leftover
                // height. Collapsed, 0.9 vs 0.1 gives the message 90%; expanded, 0.4 vs 0.1 gives
                // it 80%.
                ShortcutUnavailableText(modifier = Modifier.weight(if (!shortCutThemeColor.isWidgetSettingScreenExpanded()) 0.9f else 0.4f))
            } else {
                // When the filtered list is empty, the theme toggle and list are replaced by the
                // unavailable message below.
                if (viewModel.isFilteredShortcutNotEmpty()) {
                    // Theme settings toggle
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(24.dp))
                            .background(
                                color = colorResource(id = R.color.widget_configuration_theme_settings_background),
                                shape = RoundedCornerShape(24.dp)
                            )
                            .clickable {
                                // Toggles by inverting the expanded flag from the collected state.
                                // The view model then emits the new state, which recomposes the
                                // icon, the settings block and the list weight.
                                viewModel.setIsWidgetSettingScreenExpanded(!shortCutThemeColor.isWidgetSettingScreenExpanded())
                            }
                            .padding(start = 16.dp, end = 8.dp, top = 8.dp, bottom = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = provideStringResource(R.string.shortcuts_theme_setting_title),
                            modifier = Modifier.weight(0.9f),
                            color = colorResource(id = R.color.text_color_black),
                            maxLines = 1
                        )
                        // The arrow points up while the settings are open and down while they are
                        // closed.
                        val iconRes = if (shortCutThemeColor.isWidgetSettingScreenExpanded())
                            R.drawable.ic_expand_less else R.drawable.ic_expand_more
                        Image(
                            painter = painterResource(iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp).padding(4.dp).weight(0.1f),
                            colorFilter = ColorFilter.tint(colorResource(id = R.color.text_color_black))
                        )
                    }

                    if (shortCutThemeColor.isWidgetSettingScreenExpanded()) {
                        Spacer(Modifier.size(8.dp))
                        // The settings block sits between the toggle and the list, so expanding it
                        // pushes the list down and shrinks its weight from 0.9 to 0.4.
                        WidgetSettings(
                            modifier = Modifier.wrapContentSize(),
                            shortCutThemeColorViewState = shortCutThemeColor,
                            onSettingChanged = onSettingChanged(viewModel),
                            onSettingToggled = onSettingToggled(viewModel),
                        )
                        Divider(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            color = colorResource(id = R.color.grey_300)
                        )
                        Spacer(Modifier.size(8.dp))
                    }

                    // Shortcut list
                    LazyColumn(
                        modifier = Modifier.weight(if (!shortCutThemeColor.isWidgetSettingScreenExpanded()) 0.9f else 0.4f)
                            .padding(bottom = 8.dp)
                    ) {
                        // The list items are built from the remembered filteredShortCuts
                        // reference, not from the search text directly.
                        shortCutItems(filteredShortCuts, this@SingleRowWidgetConfigurationActivity)
                    }
                } else {
                    // Uses the same expanded-dependent weight as the list, so the confirm button
                    // keeps the same share of height whether or not shortcuts exist.
                    ShortcutUnavailableText(modifier = Modifier.weight(if (!shortCutThemeColor.isWidgetSettingScreenExpanded()) 0.9f else 0.4f))
                }
            }

            // Confirm button
            Button(
                onClick = {
                    if (isIncognitoEnable) {
                        // In incognito mode, confirming only closes the screen and does not call
                        // confirmIncognitoChange.
                        finish()
                    } else {
                        // Runs on the main dispatcher inside the activity's lifecycle scope, so
                        // the coroutine is cancelled if the activity is destroyed before
                        // confirmIncognitoChange finishes.
                        lifecycleScope.launch(Dispatchers.Main) {
                            confirmIncognitoChange(this@SingleRowWidgetConfigurationActivity, viewModel)
                        }
                    }
                },
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                modifier = Modifier.weight(0.1f).fillMaxWidth().wrapContentHeight()
            ) {
                confirmButtonLabel()
            }
        }
    }

    @Composable
    private fun IncognitoShortcutAccessWarningDialog(onDismiss: () -> Unit) {
        // The confirm button's action comes from incognitoWarningConfirm(), while both the dismiss
        // button and an outside dismissal go through the same onDismiss callback.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = incognitoWarningConfirm()) { dialogConfirmLabel() } },
            dismissButton = { dismissButtonContent(onDismiss) },
            title = { dialogTitle() },
            text = { dialogText() }
        )
    }

    @Composable
    private fun ShortcutUnavailableText(modifier: Modifier) {
        // The caller's modifier, usually a weight, is appended after this padding with then, so
        // the padding is always applied first.
        Text(
            text = provideStringResource(R.string.shortcuts_unavailable_verbose),
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 8.dp).then(modifier),
            color = colorResource(R.color.widget_search_placeholder_text_color),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }

    /** Renders a selected shortcut item pill. */
    @Composable
    fun SelectedShortCuts(shortcutWrapper: ShortcutUiItem.ShortcutWrapper) {
        // IntrinsicSize.Min height lets the text column and the remove button share one row
        // height, so fillMaxHeight in the Box centres the text vertically against the 40dp button.
        Row(
            modifier = Modifier.wrapContentWidth().height(IntrinsicSize.Min)
                .background(color = colorResource(id = R.color.gray_background_color), shape = RoundedCornerShape(size = 24.dp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(modifier = Modifier.fillMaxHeight()) {
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = shortcutWrapper.shortcutItem.title,
                        modifier = Modifier.padding(start = 12.dp),
                        color = colorResource(id = R.color.text_color_black),
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                    // The company name and client code line appears only when the view model
                    // reports multiple accounts, for example "Name (Code)".
                    if (viewModel.hasMultipleAccounts()) {
                        Text(
                            text = "${shortcutWrapper.shortcutItem.companyName} (${shortcutWrapper.shortcutItem.clientCode})",
                            modifier = Modifier.padding(start = 12.dp),
                            color = colorResource(id = R.color.widget_search_placeholder_text_color),
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // Removal goes straight to the view model. The pill disappears only when the view
            // model's state changes and the caller recomposes.
            IconButton(
                onClick = { viewModel.removeShortcut(shortcutWrapper) },
                modifier = Modifier.padding(0.dp).size(40.dp)
            ) {
                removeIcon()
            }
        }
        // The spacer is emitted after the Row into the caller's layout, adding an 8dp gap after
        // each pill.
        Spacer(Modifier.size(8.dp))
    }

    /** Renders a shortcut category header. */
    @Composable
    fun ShortCutCategory(title: String) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 16.dp, bottom = 8.dp),
            color = colorResource(id = R.color.text_color_black),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /** Renders a shortcut card item. */
    @Composable
    fun ShortCutCard(shortcutWrapper: ShortcutUiItem.ShortcutWrapper) {
        val context = LocalContext.current
        // The image URL serves as the request data and as both the memory and disk cache key, so
        // cards sharing a URL reuse the same cached entries.
        val imageRequest = ImageRequest.Builder(context)
            .data(shortcutWrapper.shortcutItem.imageUrl)
            .memoryCacheKey(shortcutWrapper.shortcutItem.imageUrl)
            .diskCacheKey(shortcutWrapper.shortcutItem.imageUrl)
            .build()
        val painter = rememberAsyncImagePainter(imageRequest)
        painter.state

        // A click runs the callback returned by shortCutClick, and the background switches to the
        // grey colour whenever the wrapper is marked selected.
        Card(
            modifier = Modifier.clickable(
                onClick = shortCutClick(shortcutWrapper, this@SingleRowWidgetConfigurationActivity)
            ),
            shape = RectangleShape,
            backgroundColor = if (shortcutWrapper.isSelected)
                colorResource(id = R.color.gray_background_color)
            else colorResource(id = R.color.selredex_theme_background_color),
            elevation = 0.dp
        ) {
            // The card's inner layout is delegated, with the activity passed as the receiver
            // context.
            ShortCutCardContent(shortcutWrapper, this@SingleRowWidgetConfigurationActivity)
        }
    }
}
