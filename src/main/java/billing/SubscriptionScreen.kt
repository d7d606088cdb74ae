/*
 * Just two screen choices, with no data attached to either.
 */
package billing

/** The premium screen to show: the owned plan's profile, or the plans to subscribe to. */
enum class SubscriptionScreen {
    PREMIUM_RENEWABLE_PROFILE,
    SUBSCRIPTIONS_OPTIONS_SCREEN,
}
