/*
 * Wraps a Material BottomNavigationView holding four fixed items that are built in createInstance.
 * A selection passes through an enable gate, and each accepted click disables the whole menu for
 * 300 ms on the activity's lifecycleScope, so rapid taps are dropped. After the gate, the item id
 * picks one of four optional callbacks. Assigning the state property drives which item looks
 * checked. "Nothing selected" is shown by checking Home and greying its icon.
 */
package com.selredex.mobile.web.ui.navbar

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.web.domain.navbar.BottomNavigationViewBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

/**
 * The constructor is private, so instances come only from createInstance, which supplies the view
 * and the scope for the re-enable delay.
 */
class BottomNavBar private constructor(
    private val bottomNavView: BottomNavigationView,
    private val contextLifecycleScope: CoroutineScope
) {

    var onHomeMenuItemClicked: (() -> Unit)? = null
    var onRefreshMenuItemClicked: (() -> Unit)? = null
    var onSettingsMenuItemClicked: (() -> Unit)? = null
    var onAccountMenuItemClicked: (() -> Unit)? = null

    /**
     * Gate read by the selection listener; false while the 300 ms click delay is running.
     */
    private val isEnabled: AtomicBoolean = AtomicBoolean(true)

    /**
     * Kept so that a newer click can cancel the previous delay and restart the 300 ms window.
     */
    private var reEnableJob: Job? = null

    /**
     * Looked up by id in the menu built by createInstance, which adds all four items.
     */
    private val homeMenuItem = bottomNavView.menu.findItem(MENU_ITEM_ID_HOME)
    private val refreshMenuItem = bottomNavView.menu.findItem(MENU_ITEM_ID_REFRESH)
    private val settingsMenuItem = bottomNavView.menu.findItem(MENU_ITEM_ID_SETTINGS)
    private val accountMenuItem = bottomNavView.menu.findItem(MENU_ITEM_ID_ACCOUNT)

    init {
        bottomNavView.setOnNavigationItemSelectedListener { menuItem ->
            synchronized(this) {
                if (!isEnabled.get()) {
                    // Returning false tells the view not to display the item as selected.
                    return@setOnNavigationItemSelectedListener false
                }
                delayMenuItemClick()
            }

            when (menuItem.itemId) {
                MENU_ITEM_ID_HOME -> {
                    onHomeMenuItemClicked?.invoke()
                    true
                }
                MENU_ITEM_ID_REFRESH -> {
                    onRefreshMenuItemClicked?.invoke()
                    true
                }
                MENU_ITEM_ID_SETTINGS -> {
                    onSettingsMenuItemClicked?.invoke()
                    true
                }
                MENU_ITEM_ID_ACCOUNT -> {
                    onAccountMenuItemClicked?.invoke()
                    true
                }
                else -> {
                    // Ids outside the four known items are rejected and are not shown as selected.
                    false
                }
            }
        }
    }

    companion object {
        private const val MENU_ITEM_ID_HOME = 1
        private const val MENU_ITEM_ID_REFRESH = 2
        private const val MENU_ITEM_ID_SETTINGS = 3
        private const val MENU_ITEM_ID_ACCOUNT = 4

        /**
         * actContext must also be a LifecycleOwner, because the cast below throws
         * ClassCastException otherwise. shouldTranslate picks between the two sets of title
         * strings.
         */
        fun createInstance(actContext: Activity, shouldTranslate: Boolean): BottomNavBar {

            // The first matching state wins: checked items use colorPrimary, and all others fall
            // through to the empty state and get gray.
            val navBarColorsStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked), // state for selected menu item
                    intArrayOf() // empty state if above state is not selected
                ),
                intArrayOf(
                    ContextCompat.getColor(actContext, R.color.colorPrimary),
                    Color.GRAY
                )
            )

            return BottomNavigationViewBuilder(actContext).apply {
                // Each orderId also serves as the item's 1-based position, because getIvIcon finds
                // an item's view at child index order - 1.
                addMenuItem(
                    groupId = Menu.NONE,
                    itemId = MENU_ITEM_ID_HOME,
                    orderId = 1,
                    titleId = if (shouldTranslate) R.string.home else R.string.home_cl,
                    iconId = R.drawable.ic_home
                )
                addMenuItem(
                    groupId = Menu.NONE,
                    itemId = MENU_ITEM_ID_REFRESH,
                    orderId = 2,
                    titleId = if (shouldTranslate) R.string.refresh else R.string.refresh_cl,
                    iconId = R.drawable.ic_refresh
                )
                addMenuItem(
                    groupId = Menu.NONE,
                    itemId = MENU_ITEM_ID_SETTINGS,
                    orderId = 3,
                    titleId = if (shouldTranslate) R.string.settings else R.string.settings_cl,
                    iconId = R.drawable.ic_settings_nav_bar
                )
                addMenuItem(
                    groupId = Menu.NONE,
                    itemId = MENU_ITEM_ID_ACCOUNT,
                    orderId = 4,
                    titleId = if (shouldTranslate) R.string.account else R.string.account_cl,
                    iconId = R.drawable.ic_account
                )
                enableHapticFeedback()
                setItemIconTintList(navBarColorsStateList)
            }.create().let { bnv ->
                val contextLifecycleScope = (actContext as LifecycleOwner).lifecycleScope
                BottomNavBar(bnv, contextLifecycleScope)
            }
        }
    }

    sealed class State {

        sealed class Pressed : State() {

            object Home : Pressed()

            object Refreshing : Pressed()

            object Settings : Pressed()

            object Account : Pressed()
        }

        /**
         * homePageLoaded true marks Home as checked, while false leaves no item looking selected.
         */
        class WebLoaded(var homePageLoaded: Boolean = false) : BottomNavBar.State()
    }

    /**
     * The callback runs on every assignment but not for the initial value, so construction alone
     * does not change any checked state.
     */
    var state: State by Delegates.observable(State.WebLoaded(true)) { _, _, newState ->
        when (newState) {
            is State.Pressed -> {
                when (newState) {
                    is State.Pressed.Home -> homeMenuItem
                    is State.Pressed.Refreshing -> refreshMenuItem
                    is State.Pressed.Settings -> settingsMenuItem
                    is State.Pressed.Account -> accountMenuItem
                }.setExclusiveChecked()
            }
            is State.WebLoaded -> {
                when (newState.homePageLoaded) {
                    true -> homeMenuItem.setExclusiveChecked()
                    false -> deselectAllMenuItems()
                }
            }
        }

    }

    /**
     * Walks the internal view tree. The first child must be the menu view, and an item with order
     * 3 maps to child index 2. Any other structure yields null, and callers then skip the icon
     * change.
     */
    private fun MenuItem.getIvIcon(): ImageView? {
        return bottomNavView.getChildAt(0)
            .let { it as? BottomNavigationMenuView }
            ?.getChildAt(this.order - 1)
            ?.let { it as? BottomNavigationItemView }
            ?.findViewById(R.id.icon)
    }

    /**
     * For Home, this also clears the gray filter that deselectAllMenuItems put on its icon, so it
     * regains the checked tint.
     */
    private fun MenuItem.setExclusiveChecked() {
        this.isChecked = true
        if (this == homeMenuItem) {
            homeMenuItem.getIvIcon()?.clearColorFilter()
        }
    }

    /**
     * Checks Home but forces its icon to gray, the same color as unchecked items.
     */
    private fun deselectAllMenuItems() {
        homeMenuItem.isChecked = true
        homeMenuItem.getIvIcon()?.setColorFilter(Color.GRAY)
    }

    private fun delayMenuItemClick() {
        // Group 0 covers all four items because they were added with Menu.NONE, which is 0.
        bottomNavView.menu.setGroupEnabled(0, false)
        this.isEnabled.set(false)
        // This cancels only the pending re-enable job launched here.
        reEnableJob?.cancel()

        // The job runs in the activity's lifecycleScope, so it is cancelled with that lifecycle.
        reEnableJob = contextLifecycleScope.launch {
            delay(300)
            bottomNavView.menu.setGroupEnabled(0, true)
            this@BottomNavBar.isEnabled.set(true)
        }
    }
}
