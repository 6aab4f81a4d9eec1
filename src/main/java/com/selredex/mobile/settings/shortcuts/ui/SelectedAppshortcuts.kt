/*
 * Shows the enabled app shortcuts in a layout-based RecyclerView embedded in Compose, with touch
 * handling from an ItemTouchHelper. The update block builds a new adapter wired to the view
 * model's save and disable callbacks, then a new touch helper. The view model keeps the last
 * helper, so the old one can be detached before its replacement is stored and attached.
 */
package com.selredex.mobile.settings.shortcuts.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.ShortcutItem
import com.selredex.mobile.settings.databinding.SelectedShortcutsSettingsBinding

@Composable
fun SelectedAppShortcuts(
    enabledAppShortcuts: List<ShortcutItem> = emptyList(),
    viewModel: AppShortcutViewModel
) {
    val context = LocalContext.current
    AndroidViewBinding(
        factory = SelectedShortcutsSettingsBinding::inflate
    ) {
        val adapter = AppShortcutAdapter(
            viewModel.hasMultipleAccounts(),
            enabledAppShortcuts.toMutableList(),
            { item -> viewModel.saveEnabledAppShortcut(item) },
            { item -> viewModel.disableAppShortcut(item) }
        )
        val helper = ShortcutItemTouchHelper(adapter)
        val itemTouchHelper = ItemTouchHelper(helper)
        // Detach the helper from the previous binding before replacing it
        viewModel.cachedItemTouchHelper?.attachToRecyclerView(null)
        // Stored so the next update can detach this helper in turn.
        viewModel.cachedItemTouchHelper = itemTouchHelper
        adapter.setItemTouchHelper(itemTouchHelper)
        selectedShortcutsRecyclerview.adapter = adapter
        selectedShortcutsRecyclerview.layoutManager = LinearLayoutManager(context)
        itemTouchHelper.attachToRecyclerView(selectedShortcutsRecyclerview)
    }
}
