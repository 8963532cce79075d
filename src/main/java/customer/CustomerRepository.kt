/*
 * Polls the customer endpoint in one loop and, while logged in, the feeds endpoint in another, and
 * shares the latest results as customer, login and badge-count flows. Both loops run only while
 * the process lifecycle is at least STARTED. flatMapLatest restarts a loop whenever its trigger
 * flows emit: selection, environment or focus time for the customer loop, and activity time, login
 * state or cart counts for the badges loop. load(), clear() and setSelectedIndex() drive those
 * triggers, and every shared flow starts eagerly and replays its last value.
 */
package customer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.state.BadgesRepository
import app.state.BadgesState
import app.state.LoginState
import app.customer.CustomerCounts
import app.logging.AppLogger
import cache.CacheResult
import cache.NetworkMonitor
import com.ralnenix.ogkit.tracking.api.TrackingService
import de.fenmenia.nga.customer.CustomerBadgesResource
import de.fenmenia.nga.customer.CustomerLoginResource
import environment.EnvironmentRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.milliseconds

/**
 * Keeps the customer data and the cart and wishlist badge counts up to date
 * while the app is in the foreground.
 */
class CustomerRepository(
    internal val customerDatasource: CustomerRetrofitDatasource,
    internal val networkMonitor: NetworkMonitor,
    environmentRepository: EnvironmentRepository,
    coroutineScope: CoroutineScope,
    internal val trackingDealer: TrackingService
) : BadgesRepository, app.customer.CustomerRepository {
    /**
     * flowWithLifecycle on this process-wide owner stops the loops when the app falls below
     * STARTED; on return the trigger flows re-emit and an active loop starts over with a fresh
     * fetch.
     */
    private val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()
    /**
     * These two times act only as change signals: a new timestamp makes the combine re-emit and
     * restarts a loop, while a write equal to the current value is ignored.
     */
    private val _lastActiveTime = MutableStateFlow(System.currentTimeMillis())
    private val _lastFocusTime = MutableStateFlow(System.currentTimeMillis())
    /**
     * Starts at 0, a selection, so customer polling is active from the start; -1 means no
     * selection.
     */
    private val _selectedIndex = MutableStateFlow(0)
    /**
     * True while something is selected; each environment emission or focus-time change repeats the
     * value, and after 500 ms of quiet flatMapLatest replaces the running inner flow with a new
     * one.
     */
    private val _customerData: SharedFlow<CustomerLoginResource> = combine(
        combine(
            // only a switch between "no selection" (-1) and a selection counts as a change
            _selectedIndex.distinctUntilChanged { old, new -> (old == -1) == (new == -1) },
            environmentRepository.getEnvironmentFlow()
        ) { focus, _ -> focus != -1 },
        _lastFocusTime
    ) { durationMatch, _ -> durationMatch }
        .debounce(500L)
        .flowWithLifecycle(lifecycleOwner.lifecycle)
        .flatMapLatest<Boolean, CustomerLoginResource> { active ->
            if (active) {
                return@flatMapLatest flow<CustomerLoginResource> {
                    fun checkItemCount(value: CustomerLoginResource): Boolean =
                        value.customerId != null

                    while (currentCoroutineContext().isActive) {
                        val value = when {
                            networkMonitor.isOnline() -> {
                                val resource = try {
                                    Result.success(customerDatasource.getCustomer())
                                } catch (e: CancellationException) {
                                    // Rethrown so that cancellation by flatMapLatest or the
                                    // lifecycle ends the loop rather than being logged.
                                    throw e
                                } catch (e: Exception) {
                                    // A failed call is logged and counts as no answer: the next
                                    // poll follows after the wait below.
                                    AppLogger.log(e)
                                    Result.failure(e)
                                }
                                if (resource.isFailure) null
                                else if (resource.getOrNull() == null) {
                                    // A call without a customer publishes a default resource and
                                    // waits 5 s; value is then null, which adds the 5 s below, so
                                    // when online the next call comes about 10 s later.
                                    emit(CustomerLoginResource())
                                    delay(5000)
                                    null
                                } else resource.getOrNull()
                            }
                            else -> null
                        }
                        // Wait before the next call, in ms: 30000 after a resource with a customer
                        // id, 12000 after one without and 5000 with no value, plus 10000 when
                        // offline at this point; offline thus gives 15 s.
                        val duration = when (value) {
                            null -> 5000
                            else -> {
                                emit(value)
                                if (checkItemCount(value)) 30000 else 12000
                            }
                        }.let {
                            if (networkMonitor.isOnline()) {
                                it
                            } else {
                                it + 10000
                            }
                        }.milliseconds

                        delay(duration)
                    }
                }
            } else return@flatMapLatest flowOf(CustomerLoginResource())
        }.shareIn(
            coroutineScope,
            SharingStarted.Eagerly,
            1
        )
    /**
     * Counts from each customer resource, or empty counts without a customer id; this emits on
     * every customer value, even an unchanged one.
     */
    private val _itemCounts: SharedFlow<BadgesState> = _customerData
        .map { customerData ->
            if (customerData.customerId != null) BadgesState(
                cartItemCount = customerData.cartItemCount,
                wishlistItemCount = customerData.wishlistItemCount
            ) else BadgesState()
        }
        .shareIn(coroutineScope, SharingStarted.Eagerly, 1)
    /**
     * Each polled customer resource as a result: the resource with a customer id, null without one.
     */
    val customerLogin: Flow<CacheResult<CustomerLoginResource?>> =
        _customerData.map { CacheResult.Success(it.takeIf { customer -> customer.customerId != null }) }
    /**
     * LoggedIn with a customer id, LoggedOut without one, from each polled customer resource.
     */
    override val loginState: SharedFlow<LoginState> = LoginStateMappingFlow(
        customerLogin,
        this
    ).shareIn(coroutineScope, SharingStarted.Eagerly, 1)
    /**
     * Every emission of activity time, login state or cart counts forms a new triple. After 250 ms
     * of quiet the badges loop restarts and fetches at once when logged in and online, so each
     * customer poll is followed by a badges fetch. Only the login flag is read.
     */
    private val _wishlistItemsState: SharedFlow<BadgesState> = combine(
        combine(
            _lastActiveTime,
            loginState
        ) { durationMatch, loginState ->
            durationMatch to (loginState is LoginState.LoggedIn)
        },
        _itemCounts
    ) { first, second ->
        Triple(first.first, first.second, second)
    }
        .debounce(250L)
        .flowWithLifecycle(lifecycleOwner.lifecycle)
        .flatMapLatest<Triple<Long, Boolean, BadgesState>, CustomerBadgesResource> { (_, isLoggedIn, _) ->
            if (isLoggedIn) {
                return@flatMapLatest flow<CustomerBadgesResource> {
                    fun checkItemCount(customerProfile: CustomerBadgesResource): Boolean {
                        return customerProfile.itemCount > 0
                    }

                    while (currentCoroutineContext().isActive) {
                        val value: CustomerBadgesResource? = when {
                            networkMonitor.isOnline() -> {
                                try {
                                    customerDatasource.getBadgesResource()
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Exception) {
                                    // Logged; the badges keep their last value until the next poll.
                                    AppLogger.log(e)
                                    null
                                }?.also {
                                    emit(it)
                                }
                            }
                            else -> null
                        }
                        // Waits as in the customer loop but chosen by item count: 30000 ms above
                        // zero, 12000 at zero and 5000 with no value, each plus 10000 when
                        // offline.
                        val duration = when (value) {
                            null -> 5000
                            else -> {
                                when {
                                    checkItemCount(value) -> 30000
                                    else -> 12000
                                }
                            }
                        }.let { if (networkMonitor.isOnline()) it else it + 10000 }.milliseconds
                        delay(duration)
                    }
                }
            } else return@flatMapLatest flowOf(CustomerBadgesResource())
        }
            .toBadgesState()
            .shareIn(
                coroutineScope,
                SharingStarted.Eagerly,
                1
            )

    /**
     * Restarts the badges loop, so the badges are fetched again after the 250 ms debounce when
     * logged in.
     */
    override fun load() {
        _lastActiveTime.value = System.currentTimeMillis()
    }

    override fun cartCounts(): SharedFlow<BadgesState> = _itemCounts

    override fun wishlistCounts(): SharedFlow<BadgesState> = _wishlistItemsState

    /** The cart count from the customer data, the wishlist count from the feeds (none until polled). */
    override val counts: Flow<CustomerCounts> = combine(
        _itemCounts,
        _wishlistItemsState.onStart { emit(BadgesState()) }
    ) { cart, wishlist -> CustomerCounts(cart.cartItemCount, wishlist.wishlistItemCount) }

    /**
     * Bumps the focus time, which restarts the customer loop after the 500 ms debounce, or
     * re-emits a default resource when nothing is selected.
     */
    override fun clear() {
        _lastFocusTime.value = System.currentTimeMillis()
    }

    fun setSelectedIndex(index: Int) {
        val oldIndex = _selectedIndex.value
        _selectedIndex.value = index
        // Staying at -1 leaves the state flow unchanged, so clear() forces a new emission; a move
        // between two selections, such as 2 to 5, is dropped by the customer filter.
        if (index == -1 && oldIndex == -1) {
            clear()
        }
    }
}
