package app.bottomnav

import app.appbar.AppBarItem
import app.gallery.LoadingIndicatorItem
import components.ButtonItem
import components.OutlinedButtonItem
import button.TextButtonItem
import catalog.FunctionContributor

class CatalogRegistryModule : FunctionContributor(
    10,
    registerAction = {
        register(
            redirection = ButtonItem::class.java,
            scope = getIndicatorLambda(),
            catalog = this
        )
        register(
            redirection = OutlinedButtonItem::class.java,
            scope = getLabelLambda(),
            catalog = this
        )
        register(
            redirection = TextButtonItem::class.java,
            scope = getTextFieldLambda(),
            catalog = this
        )
        register(
            redirection = TextButtonItem::class.java,
            catalogID = "ftue_firstScreen_buttonToShop",
            scope = getDropdownLambda(),
            catalog = this
        )
        register(
            redirection = LoadingIndicatorItem::class.java,
            scope = getListItemLambda(),
            catalog = this
        )
        register(
            redirection = AppBarItem::class.java,
            scope = getSearchResultsLambda(),
            catalog = this
        )
    }
)
