package app.gallery

import androidx.compose.ui.Modifier
import catalog.CatalogItem

/**
 * Used to draw the gallery's page indicator: [count] dots, the filled one at [currentPage] moved by
 * the pager's [offset].
 */
class PagerIndicatorItem(val count: Int, val currentPage: Int, val offset: Float, val modifier: Modifier) : CatalogItem
