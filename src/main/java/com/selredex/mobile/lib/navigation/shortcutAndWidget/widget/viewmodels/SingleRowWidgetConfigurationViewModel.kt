/*
 * Call order matters here. loadShortCutData restores the widget's saved choice and colour, then
 * fetches the shortcuts off the main thread and builds the list. Every change to the choice or to
 * the search text goes through filter, which rebuilds filteredShortCuts from allShortcuts so the
 * selection marks stay current. updateWidgetsConfiguration writes the choice and colour to storage
 * and only then redraws the widget, which reads them back.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.navigation.shortcutAndWidget.data.ShortCutThemeColorViewState
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.ShortcutItem
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetColor
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetShortcutStorage
import com.selredex.mobile.lib.navigation.shortcutAndWidget.di.ShortcutAndWidgetModule
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.ShortcutWidgetRenderer
import com.selredex.mobile.lib.resources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The widget configuration screen's state: the signed-in user's shortcuts (from the server),
 * filtered by the search text, the ones chosen for the widget (one for a single tile, up to four
 * for a row) and the widget's theme colour. Confirming stores them and redraws the widget.
 */
class SingleRowWidgetConfigurationViewModel(application: Application) : AndroidViewModel(application) {

    private val storage = WidgetShortcutStorage(application)
    /**
     * The companion provider is called directly, and the Retrofit service is not built until the
     * first fetch reads api.
     */
    private val shortcutsApi = ShortcutAndWidgetModule.providesLazyShortcutApi(application)
    private val sessionStorage = SessionStorageFactory.createInstance()

    private var allShortcuts: List<ShortcutItem> = emptyList()
    /**
     * A snapshot list, so composables that read selectedCount or the pills recompose whenever the
     * choice changes.
     */
    private val selected = mutableStateListOf<ShortcutItem>()

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> get() = _searchText

    /** The header and the shortcuts matching the search, each marked when chosen. */
    val filteredShortCuts = mutableStateListOf<ShortcutUiItem>()

    private val _shortCutThemeColorViewState = MutableStateFlow(ShortCutThemeColorViewState(MULTI_SHORTCUT_LIMIT))
    val shortCutThemeColorViewState: StateFlow<ShortCutThemeColorViewState> get() = _shortCutThemeColorViewState

    private val _isIncognito = MutableStateFlow(false)
    /** Logged in as another user: the widget offers no shortcuts. */
    val isIncognito: StateFlow<Boolean> get() = _isIncognito

    val selectedCount: Int get() = selected.size

    /** The chosen shortcuts, as the row of pills above the search. */
    val selectedAllShortCutList: List<ShortcutUiItem> get() = selected.map { ShortcutUiItem.ShortcutWrapper(it, true) }

    fun setSingleShortcutSelection() = setLimit(SINGLE_SHORTCUT_LIMIT)

    fun setMultiShortcutSelection() = setLimit(MULTI_SHORTCUT_LIMIT)

    /**
     * Only the limit changes; shortcuts already chosen stay until selectShortcut next runs.
     */
    private fun setLimit(limit: Int) {
        _shortCutThemeColorViewState.value = _shortCutThemeColorViewState.value.copy(maxSelectionLimit = limit)
    }

    fun loadIncognitoData() {
        _isIncognito.value = sessionStorage.isIncognito
    }

    /** The widget's stored choice, then the user's shortcuts from the server. */
    fun loadShortCutData(context: Context, appWidgetId: Int) {
        selected.clear()
        selected.addAll(storage.getShortcuts(appWidgetId))
        _shortCutThemeColorViewState.value = _shortCutThemeColorViewState.value.copy(themeColor = storage.getColor(appWidgetId))
        // The coroutine resumes on viewModelScope's main dispatcher, so filter updates the
        // snapshot list on the main thread.
        viewModelScope.launch {
            allShortcuts = withContext(Dispatchers.IO) {
                // Any failure, whether from the network or the server, leaves an empty list, so
                // the screen shows no shortcuts rather than an error.
                runCatching { shortcutsApi.api.getShortcuts("Bearer " + sessionStorage.token).shortcuts }.getOrDefault(emptyList())
            }
            filter()
        }
    }

    fun checkPreferredItemsExist(): Boolean = selected.isNotEmpty()

    fun isFilteredShortcutNotEmpty(): Boolean = filteredShortCuts.isNotEmpty()

    fun setIsWidgetSettingScreenExpanded(expanded: Boolean) {
        _shortCutThemeColorViewState.value = _shortCutThemeColorViewState.value.copy(widgetSettingScreenExpanded = expanded)
    }

    /**
     * Counts distinct client codes. For example, shortcuts from codes A, A and B give 2, so the
     * result is true.
     */
    fun hasMultipleAccounts(): Boolean = allShortcuts.map { it.clientCode }.distinct().size > 1

    /** Chooses a shortcut; a single tile swaps its one shortcut, a full row takes no more. */
    fun selectShortcut(shortcutWrapper: ShortcutUiItem.ShortcutWrapper) {
        val limit = _shortCutThemeColorViewState.value.maxSelectionLimit
        // With limit 1 the old shortcut is removed first, so a tap swaps it. With limit 4 and four
        // already chosen, the size check drops the new one.
        if (limit == SINGLE_SHORTCUT_LIMIT) selected.clear()
        if (selected.size < limit) selected.add(shortcutWrapper.shortcutItem)
        filter()
    }

    fun removeShortcut(shortcutWrapper: ShortcutUiItem.ShortcutWrapper) {
        // Removes the first shortcut equal to this one. ShortcutItem is a data class, so equality
        // compares all its fields.
        selected.remove(shortcutWrapper.shortcutItem)
        filter()
    }

    fun onSearchTextChange(text: String) {
        _searchText.value = text
        filter()
    }

    fun setShortCutThemeColor(color: WidgetColor) {
        _shortCutThemeColorViewState.value = _shortCutThemeColorViewState.value.copy(themeColor = color)
    }

    fun isSelectedThemeColor(color: WidgetColor): Boolean = _shortCutThemeColorViewState.value.themeColor == color

    /** Stores the widget's shortcuts and colour and redraws it. */
    suspend fun updateWidgetsConfiguration(appWidgetId: Int) {
        val context = getApplication<Application>()
        // The write must come before the redraw, because the renderer reads the storage.
        // SharedPreferences.apply updates memory at once, so the renderer sees the new values.
        withContext(Dispatchers.IO) { storage.save(appWidgetId, selected.toList(), _shortCutThemeColorViewState.value.themeColor) }
        ShortcutWidgetRenderer.update(context, appWidgetId)
    }

    private fun filter() {
        // The trimmed search text is matched case-insensitively anywhere in a title. For example,
        // " pay " becomes "pay" and keeps "Payroll"; an empty search keeps everything.
        val search = _searchText.value.trim()
        val matching = allShortcuts.filter { search.isEmpty() || it.title.contains(search, ignoreCase = true) }
        filteredShortCuts.clear()
        // The header is added only when there is at least one match. An empty list therefore means
        // no shortcut matches, or none was loaded.
        if (matching.isNotEmpty()) {
            filteredShortCuts.add(ShortcutUiItem.ShortcutHeader(R.string.shortcuts_header))
            matching.forEach { filteredShortCuts.add(ShortcutUiItem.ShortcutWrapper(it, it in selected)) }
        }
    }

    private companion object {
        const val SINGLE_SHORTCUT_LIMIT = 1
        const val MULTI_SHORTCUT_LIMIT = 4
    }
}
