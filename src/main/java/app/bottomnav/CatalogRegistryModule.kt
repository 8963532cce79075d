/*
 * Registers six item classes with search lambdas through a FunctionContributor body, passing 10 as
 * its first argument.
 */
package app.bottomnav

import app.appbar.AppBarItem
import app.gallery.LoadingIndicatorItem
import components.ButtonItem
import components.OutlinedButtonItem
import components.TextButtonItem
import catalog.FunctionContributor

/**
 * TextButtonItem is registered twice, once with a null key and once with a specific string key,
 * and each registration takes a different lambda.
 */
class CatalogRegistryModule : FunctionContributor(
    10,
    body = {
        register(ButtonItem::class.java, null, SearchLambdas.indicatorLambda)
        register(OutlinedButtonItem::class.java, null, SearchLambdas.labelLambda)
        register(TextButtonItem::class.java, null, SearchLambdas.textFieldLambda)
        register(TextButtonItem::class.java, "ftue_firstScreen_buttonToShop", SearchLambdas.dropdownLambda)
        register(LoadingIndicatorItem::class.java, null, SearchLambdas.listItemLambda)
        register(AppBarItem::class.java, null, SearchLambdas.searchResultsLambda)
    }
)
