package subscription

/** A premium plan by its store product id: one on offer, or one the user owns. */
data class SubscriptionPlan(val ItemId: String?)
