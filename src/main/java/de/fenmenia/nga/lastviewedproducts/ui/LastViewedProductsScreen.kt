/*
 * Shows the recently viewed products as a Compose fragment: a spinner while loading, then an empty
 * state, an error page or a scrollable list. Every user action goes to LastViewedProductsViewModel
 * as a LastViewedProductsEvent, and the screen renders whatever Loadable its state holds. A
 * lifecycle observer sends ResumeEvent on each resume, and a collector turns each effect into a
 * deletion-error toast. In the list, a tap reports the product at once. A long press instead
 * stores it in state shared with a bottom sheet, and the sheet's delete action reports that stored
 * product.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import android.widget.Toast
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.dialog.compose.ComposeFragment
import components.renderPlainButton
import androidx.compose.material.CircularProgressIndicator
import state.Loadable
import ui.resilience.ErrorHandling
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import de.fenmenia.R
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import de.fenmenia.nga.lastviewedproducts.data.ProductPrice
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import placeholder.rememberPlaceholderDrawable
import catalog.CatalogHost
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost

class LastViewedProductsScreen : ComposeFragment() {

    /**
     * Forwards to the CatalogHost extension so the whole body runs with the host as its receiver.
     */
    @Composable
    override fun Content(dialogManager: CatalogHost) = dialogManager.renderContent()

    @Composable
    fun CatalogHost.renderContent() {
        // Koin resolves the instance through the fragment's ViewModel store, so each recomposition
        // gets the same view model back.
        val viewModel: LastViewedProductsViewModel by viewModel()

        // Both helpers run before the state is read. Their effects are keyed on Unit and on the
        // lifecycle owner, so recompositions caused by new states neither restart the effect
        // collector nor register a second observer.
        HandleEffect(viewModel)
        Autorefresh(viewModel)

        // Reading state.value inside the content lambda makes that lambda recompose on each new
        // state.
        val state = viewModel.state.collectAsState()

        OGKitScaffold(
            topBar = {
                ToolbarHost(
                    title = AppBarTitle.fromString(stringResource(id = R.string.lastViewedProducts_title))
                )
            },
            content = { contentInsets ->
                // Loading until the first answer; an error shows the error page, whose reload
                // refreshes as a resume does.
                when (val viewState = state.value) {
                    // The spinner fills the whole area without the content insets, unlike the
                    // loaded branch, which pads by them.
                    Loadable.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    is Loadable.Loaded -> ErrorHandling(
                    state = viewState.value,
                    onReloadClicked = { viewModel.onEvent(LastViewedProductsEvent.ResumeEvent) },
                    content = { products ->
                        Box(modifier = Modifier.padding(contentInsets)) {
                            // An empty list replaces the list with the empty state, whose button
                            // sends BackEvent.
                            if (products.isEmpty()) {
                                EmptyState {
                                    viewModel.onEvent(LastViewedProductsEvent.BackEvent)
                                }
                            } else {
                                // The first callback handles a tap and the second a confirmed
                                // delete; both only wrap the product in an event.
                                ProductList(
                                    products,
                                    { viewModel.onEvent(LastViewedProductsEvent.OnProductClicked(it)) },
                                    { viewModel.onEvent(LastViewedProductsEvent.OnProductDelete(it)) }
                                )
                            }
                        }
                    })
                }
            }
        )
    }

    // Refreshes the list whenever the screen comes back to the foreground.
    @Composable
    fun Autorefresh(vm: LastViewedProductsViewModel) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the owner, so a new owner disposes the old registration before a new one is
        // added.
        DisposableEffect(lifecycleOwner) {
            // Only ON_RESUME is acted on; all other lifecycle events are ignored.
            val lifecycleEventObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    vm.onEvent(LastViewedProductsEvent.ResumeEvent)
                }
            }
            // An observer added while the owner is already resumed is brought up to date and
            // receives ON_RESUME immediately.
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
            // Removing the observer on dispose stops resumes after the screen has left composition
            // from reaching the view model.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
            }
        }
    }

    @Composable
    fun HandleEffect(vm: LastViewedProductsViewModel) {
        LaunchedEffect(Unit) {
            // Each emitted effect shows the same short deletion-error toast; the effect's value is
            // never read. The collection is cancelled when this composable leaves composition.
            vm.effects.collect {
                Toast.makeText(
                    context,
                    getString(R.string.lastViewedProducts_deletionError),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    @Composable
    fun CatalogHost.EmptyState(onShopClicked: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.lastViewedProducts_emptyState_text),
                textAlign = TextAlign.Center
            )
            renderPlainButton(
                stringResource(id = R.string.lastViewedProducts_emptyState_button),
                { onShopClicked() },
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
            )
        }
    }

    @OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
    @Composable
    fun ProductList(
        products: List<LastViewedProduct>,
        onItemClick: (LastViewedProduct) -> Unit,
        onDelete: (LastViewedProduct) -> Unit,
    ) {
        // The sheet starts hidden and is opened only by a long press on an item.
        val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        val coroutineScope = rememberCoroutineScope()
        // Remembered across recompositions of the list, this is the only link between the item
        // that opened the sheet and the sheet's delete action.
        var selectedProduct by remember { mutableStateOf<LastViewedProduct?>(null) }

        ModalBottomSheetLayout(
            sheetState = sheetState,
            sheetContent = {
                Surface {
                    Column {
                        Text(text = stringResource(id = R.string.lastViewedProducts_deleteProduct))
                        Text(
                            text = stringResource(id = R.string.lastViewedProducts_deleteProduct_button),
                            modifier = Modifier.combinedClickable {
                                coroutineScope.launch {
                                    // When nothing is selected, the click only hides the sheet.
                                    // Otherwise onDelete runs first, and hide then suspends until
                                    // the sheet has animated out.
                                    selectedProduct?.let { onDelete(it) }
                                    sheetState.hide()
                                }
                            }
                        )
                    }
                }
            }
        ) {
            LazyColumn {
                items(products) { product ->
                    // A long press remembers the product and opens the delete sheet.
                    ProductItem(product, onItemClick) {
                        // Set before the sheet opens so its delete acts on this product; a later
                        // long press replaces it.
                        selectedProduct = it
                        coroutineScope.launch {
                            sheetState.show()
                        }
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun LazyItemScope.ProductItem(
        product: LastViewedProduct,
        onItemClick: (LastViewedProduct) -> Unit,
        onItemLongClick: (LastViewedProduct) -> Unit,
    ) {
        // The clickable comes before height and padding in the chain, so taps and long presses
        // register over the full 203 dp row, including its horizontal padding.
        Row(
            modifier = Modifier
                .animateItemPlacement(
                    spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold)
                )
                .combinedClickable(
                    onLongClick = {
                        onItemLongClick(product)
                    },
                    onClick = {
                        onItemClick(product)
                    }
                )
                .height(203.dp)
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
        ) {

            val price = product.priceLabel
            val drawable = rememberPlaceholderDrawable()

            // Size.ORIGINAL asks Coil for the image at its full size. The same placeholder
            // drawable stands in while loading, on failure and when the URL is null.
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(product.imageUrl)
                        .size(Size.ORIGINAL)
                        .placeholder(drawable)
                        .error(drawable)
                        .fallback(drawable)
                        .build()
                ),
                contentDescription = null,
                modifier = Modifier.height(203.dp)
            )

            Column(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                // The name is capped at two lines, so a long title cannot push the price out of
                // the fixed-height row.
                Text(
                    text = product.name,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    maxLines = 2
                )

                // A Price shows its text value in grey, while Missing shows the sold-out label in
                // red; both use 20 sp.
                when (price) {
                    is ProductPrice.Price -> {
                        Text(
                            text = price.value,
                            color = colorResource(id = R.color.fenmenia_grey_100),
                            fontSize = 20.sp,
                        )
                    }
                    ProductPrice.Missing -> {
                        Text(
                            text = stringResource(id = R.string.lastViewedProducts_productItem_soldOut),
                            color = colorResource(id = R.color.fenmenia_red_100),
                            fontSize = 20.sp
                        )
                    }
                }
            }
        }
    }
}
