/*
 * Tracks how often each launcher shortcut is used and turns that record into the app's dynamic
 * shortcut list. State lives in the in-memory map `shortcuts`, loaded once from FenmeniaApp when
 * the object is first touched and written back after every usage report. Usage reports and badge
 * updates both mutate that map and then call updateShortcuts. updateShortcuts rebuilds a
 * ShortcutInfo per entry and sorts each one into remove, add or update lists, depending on whether
 * the user has pinned it.
 */
package de.fenmenia.app.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.fenmenia.R
import de.fenmenia.app.FenmeniaApp
import de.fenmenia.app.LocaleActions
import de.fenmenia.app.SplashActivity
import de.fenmenia.app.model.Category
import de.fenmenia.app.model.CustomerBadges
import de.fenmenia.app.receiver.LocaleChangedBroadcastReceiver
import java.util.Locale

/**
 * Singleton that keeps a usage count and badge value per shortcut id, persists them through
 * FenmeniaApp, and publishes dynamic launcher shortcuts from them on API 25+.
 */
object FenmeniaShortcutManager : LocaleActions {

    /**
     * Stays null below API 25, and every method that uses it first checks the SDK level or null.
     */
    private var shortcutManager: ShortcutManager? = null
    /**
     * Keyed by shortcut id; its insertion order follows the persisted array and decides ties when
     * assortment usage counts are equal.
     */
    private lateinit var shortcuts: MutableMap<String, Shortcut>

    /**
     * For the cart and wishlist entries, additionalValue holds the item count shown in the label;
     * usageCount drives which assortment entry is shown.
     */
    class Shortcut(var id: String, var usageCount: Int, var url: String, var title: String, var additionalValue: Int)

    init {
        // If two persisted entries share an id, the later one wins; entries with an empty id are
        // dropped, and order is kept through every step.
        shortcuts = FenmeniaApp.getInstance().getShortcuts()
            .associateByTo(LinkedHashMap()) { it.id }
            .filter { it.key.isNotEmpty() }
            .toMutableMap()

        if (Build.VERSION.SDK_INT >= 25) {
            // `context` is a getter with no backing field, so it can be read here even though it
            // is declared further down.
            shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager

            LocalBroadcastManager.getInstance(context).registerReceiver(
                    LocaleChangedBroadcastReceiver(this),
                    LocaleActions.LOCALE_CHANGED)

            // Shortcuts are only built at startup when none are published yet; otherwise the
            // launcher keeps the last published set until the next update.
            if (shortcutManager?.dynamicShortcuts?.size == 0) {
                this.updateShortcuts()
            }
        }
    }

    private val context: Context
        get() = FenmeniaApp.getInstance()

    @JvmStatic
    fun reportShortcutUsage(id: String) {
        if (Build.VERSION.SDK_INT >= 25) {
            // An id not yet known gets a fresh entry with count -1, so its first report leaves it
            // at 0.
            val shortcut = shortcuts.getOrElse(id, { Shortcut(id, -1, "", "", 0) })
            shortcut?.let { this.reportShortcutUsage(it) }
        }
    }

    private fun reportShortcutUsage(shortcut: Shortcut) {
        if (Build.VERSION.SDK_INT >= 25) {
            shortcut.usageCount += 1
            shortcuts.put(shortcut.id, shortcut)
            // The whole map is written back on every report, not just the changed entry.
            FenmeniaApp.getInstance().setShortcuts(shortcuts.values.toTypedArray())

            // Tells the system launcher about the use; this is separate from the local usageCount.
            shortcutManager?.reportShortcutUsed(shortcut.id)

            updateShortcuts()
        }
    }

    @JvmStatic
    fun reportShortcutUsage(category: Category) {
        if (Build.VERSION.SDK_INT >= 25) {
            // A null or empty categoryId is ignored, so no entry keyed by an empty id is ever
            // created here.
            category.categoryId?.let {
                if (it.isNotEmpty()) {
                    val shortcut = shortcuts.getOrElse(it, { Shortcut(category.categoryId, -1,
                        FenmeniaUrlHandler(this.context).getCategoryUrl(category.url), category.title, 0) })
                    shortcut?.let { this.reportShortcutUsage(it) }
                }
            }
        }
    }

    @JvmStatic
    fun updateShortcuts() {
        if (Build.VERSION.SDK_INT >= 25 && shortcutManager != null) {
            val shortcutsForUpdate = arrayListOf<ShortcutInfo>()
            val shortcutsForRemove = arrayListOf<String>()
            val shortcutsForAdd = arrayListOf<ShortcutInfo>()
            val currentShortcuts = shortcutManager!!.pinnedShortcuts
            val dynamicShortcuts = shortcutManager!!.dynamicShortcuts

            val allShortcuts = rebuildAllShortcuts(shortcuts)

            // Fixed entries are taken out so that allShortcuts holds only assortment entries for
            // the loop below.
            var searchShortcut = allShortcuts.remove("search")
            var cartShortcut = allShortcuts.remove("cart")
            var wishlistShortcut = allShortcuts.remove("wishlist")
            var accountShortcut = allShortcuts.remove("account")

            // Search is never removed: if it is not pinned, it is always re-added.
            searchShortcut?.let {
                if (currentShortcuts.any { pinnedShortcut -> pinnedShortcut.id == it.id }) {
                    shortcutsForUpdate.add(it)
                } else {
                    shortcutsForAdd.add(it)
                }
            }

            // Cart is kept if pinned, shown if it has items, and removed otherwise, e.g. unpinned
            // with count 0 goes to the remove list.
            cartShortcut?.let {
                if (currentShortcuts.any { pinnedShortcut -> pinnedShortcut.id == it.id }) {
                    shortcutsForUpdate.add(it)
                } else if (shortcuts[it.id]!!.additionalValue > 0) {
                    shortcutsForAdd.add(it)
                } else
                    shortcutsForRemove.add(it.id)
            }

            // Wishlist follows the same rule as cart, based on its own item count.
            wishlistShortcut?.let {
                if (currentShortcuts.any { pinnedShortcut -> pinnedShortcut.id == it.id }) {
                    shortcutsForUpdate.add(it)
                } else if (shortcuts[it.id]!!.additionalValue > 0) {
                    shortcutsForAdd.add(it)
                } else
                    shortcutsForRemove.add(it.id)
            }

            val pinnedAssortmentShortcuts = LinkedHashMap<String, ShortcutInfo>()

            for ((key, value) in allShortcuts) {
                if (currentShortcuts.any { pinnedShortcut -> pinnedShortcut.id == key })
                    pinnedAssortmentShortcuts.put(key, value)
            }

            // Pinned assortment entries are only refreshed; no unpinned one is added alongside
            // them.
            if (pinnedAssortmentShortcuts.isNotEmpty()) {
                shortcutsForUpdate.addAll(pinnedAssortmentShortcuts.values)
            } else {
                // Every assortment id is queued for removal, and the most used one is then
                // re-added, since removal runs before adding below.
                shortcutsForRemove.addAll(allShortcuts.keys)

                // Only the most used assortment shortcut is added
                val shortcutItem = allShortcuts.values.sortedWith(Comparator { o0: ShortcutInfo, o1: ShortcutInfo ->
                    return@Comparator shortcuts[o1.id]!!.usageCount compareTo shortcuts[o0.id]!!.usageCount
                }).firstOrNull()

                shortcutItem?.let { shortcutsForAdd.add(it) }
            }

            // Account is added only while fewer than four others are being added or updated. With
            // search, cart, wishlist and one assortment entry (four in all), it is removed.
            if (currentShortcuts.any { pinnedShortcut -> pinnedShortcut.id == accountShortcut?.id }) {
                accountShortcut?.let { shortcutsForUpdate.add(it) }
            } else if (shortcutsForAdd.size + shortcutsForUpdate.size < 4) {
                shortcutsForAdd.add(accountShortcut!!)
            } else
                shortcutsForRemove.add(accountShortcut!!.id)

            // Removals run first, so an id queued for both removal and adding ends up published.
            shortcutManager!!.removeDynamicShortcuts(shortcutsForRemove)
            shortcutManager!!.addDynamicShortcuts(shortcutsForAdd)
            shortcutManager!!.updateShortcuts(shortcutsForUpdate)
        }
    }

    /**
     * Maps each stored entry to a ShortcutInfo that opens SplashActivity with an ACTION_VIEW
     * intent for a URL from FenmeniaUrlHandler, limited to this app's package.
     */
    private fun rebuildAllShortcuts(shortcuts: Map<String, Shortcut>?): MutableMap<String, ShortcutInfo> {
        val result = mutableMapOf<String, ShortcutInfo>()

        if (Build.VERSION.SDK_INT >= 25 && shortcuts != null) {
            for ((key, value) in shortcuts) {
                val shortcut: ShortcutInfo
                val shortcutBuilder = ShortcutInfo
                        .Builder(context, key)
                        .setActivity(ComponentName(context, SplashActivity::class.java))

                // Ids are matched against string resources. Any id that matches none of them is
                // treated as an assortment entry with rank 3.
                when (key) {
                    context.getString(R.string.shortcut_search_id) -> {
                        shortcut = shortcutBuilder
                            .setShortLabel(context.getString(R.string.menu_action_search))
                            .setRank(4)
                            .setIntent(Intent(Intent.ACTION_VIEW,
                                Uri.parse(FenmeniaUrlHandler(this.context).getSearchUrl()))
                                .setPackage(context.packageName))
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcuts_search))
                            .build()
                    }
                    context.getString(R.string.shortcut_account_id) -> {
                        shortcut = shortcutBuilder
                            .setShortLabel(context.getString(R.string.shortcut_account_label))
                            .setRank(0)
                            .setIntent(Intent(Intent.ACTION_VIEW,
                                Uri.parse(FenmeniaUrlHandler(this.context).getAccountUrl()))
                                .setPackage(context.packageName))
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcuts_account))
                            .build()
                    }
                    context.getString(R.string.shortcut_cart_id) -> {
                        shortcut = shortcutBuilder
                            .setShortLabel("${context.getString(R.string.shortcut_cart_label)}${
                            if (value.additionalValue != 0) { " (${value.additionalValue})" } else "" }")
                            .setRank(2)
                            .setIntent(Intent(Intent.ACTION_VIEW,
                                Uri.parse(FenmeniaUrlHandler(this.context).getCartUrl()))
                                .setPackage(context.packageName))
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcuts_cart))
                            .build()
                    }
                    context.getString(R.string.shortcut_wishlist_id) -> {
                        shortcut = shortcutBuilder
                            .setShortLabel("${context.getString(R.string.shortcut_wishlist_label)}${
                            if (value.additionalValue != 0) { " (${value.additionalValue})" } else "" }")
                            .setRank(1)
                            .setIntent(Intent(Intent.ACTION_VIEW,
                                Uri.parse(FenmeniaUrlHandler(this.context).getWishlistUrl()))
                                .setPackage(context.packageName))
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcuts_wishlist))
                            .build()
                    }
                    else -> {
                        // The URL is built from the entry id through getAssortmentUrl, not from
                        // the stored url field.
                        shortcut = shortcutBuilder
                            .setRank(3)
                            .setShortLabel(value.title)
                            .setIntent(Intent(Intent.ACTION_VIEW,
                                Uri.parse(FenmeniaUrlHandler(this.context).getAssortmentUrl(value.id)))
                                .setPackage(context.packageName))
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcuts_assortment))
                            .build()
                    }
                }

                result[key] = shortcut
            }
        }
        return result
    }

    @JvmStatic
    fun updateShortcutsContent(contentEntity: Any?) {
        when (contentEntity) {
            is CustomerBadges -> {
                // If the cart or wishlist entry is missing from the map, its count is dropped. The
                // new counts are not saved here and are only persisted by a later usage report.
                shortcuts[context.getString(R.string.shortcut_cart_id)]?.additionalValue = contentEntity.cartItemCount
                shortcuts[context.getString(R.string.shortcut_wishlist_id)]?.additionalValue = contentEntity.wishlistItemCount
                updateShortcuts()
            }
        }
    }

    override fun onLocaleChanged(locale: Locale) {
    }
}
