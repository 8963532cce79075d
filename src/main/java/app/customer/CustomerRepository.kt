package app.customer

import app.state.LoginState
import kotlinx.coroutines.flow.Flow

/** The cart and wishlist item counts shown as badges in the bottom bar. */
data class CustomerCounts(val cartCount: Int, val wishlistCount: Int)

/**
 * What the bottom bar reads of the customer: the badge counts and the login state. The customer
 * repository (customer.CustomerRepository) implements it.
 */
interface CustomerRepository {
    val counts: Flow<CustomerCounts>
    val loginState: Flow<LoginState>
}
