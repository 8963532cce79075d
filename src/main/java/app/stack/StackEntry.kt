package app.stack

import layout.LayoutInfo

/**
 * An entry of the stack.
 *
 * @param tag The identifier of this entry.
 * @param parentTag The tag of the parent entry, if any.
 * @param info The wrapped [LayoutInfo] of this entry.
 * @param controllers The controllers backing this content.
 * @param pagerPageId The id of the pager page, if any.
 */
data class StackEntry(
    val tag: String,
    val parentTag: String?,
    val info: LayoutInfo,
    val controllers: ControllerSet,
    val pagerPageId: String?,
)
