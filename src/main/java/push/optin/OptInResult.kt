/*
 * Outcome of saving a choice; SYSTEM_PERMISSION_MISSING only arises when opting in.
 */
package push.optin

enum class OptInResult {
    SUCCESS,
    SYSTEM_PERMISSION_MISSING
}
