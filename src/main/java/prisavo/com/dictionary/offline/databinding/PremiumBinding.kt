/*
 * Resolves the premium screen's subscription status views, the plan cards with their prices, and
 * the two action texts. It has no inflate, so it works only on a view that already contains them.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import prisavo.com.dictionary.offline.R

/** View binding of layout/premium. */
class PremiumBinding private constructor(val root: View) {
    /**
     * Every lookup runs once, here at construction, and a missing id throws a NullPointerException
     * from bind.
     */
    val subscribedBadge: ImageView = root.findViewById(R.id.subscribed_badge)!!
    val subscribedText: TextView = root.findViewById(R.id.subscribed_text)!!
    val textRenewalDate: TextView = root.findViewById(R.id.text_renewal_date)!!
    val purchaseHint: TextView = root.findViewById(R.id.purchase_hint)!!
    val groupPlans: LinearLayout = root.findViewById(R.id.group_plans)!!
    /**
     * Four plan cards, each followed by its price text as the next property: 1, 3, 6 and 12
     * months.
     */
    val card1Month: MaterialCardView = root.findViewById(R.id.card_1_month)!!
    val price1Month: TextView = root.findViewById(R.id.price_1_month)!!
    val card3Month: MaterialCardView = root.findViewById(R.id.card_3_month)!!
    val price3Month: TextView = root.findViewById(R.id.price_3_month)!!
    val card6Month: MaterialCardView = root.findViewById(R.id.card_6_month)!!
    val price6Month: TextView = root.findViewById(R.id.price_6_month)!!
    val card12Month: MaterialCardView = root.findViewById(R.id.card_12_month)!!
    val price12Month: TextView = root.findViewById(R.id.price_12_month)!!
    val textUnsubscribedAction: TextView = root.findViewById(R.id.text_unsubscribed_action)!!
    val textSubscribedAction: TextView = root.findViewById(R.id.text_subscribed_action)!!

    companion object {
        /**
         * bind does no type check on view; any View works as long as all fifteen ids are found
         * under it.
         */
        fun bind(view: View) = PremiumBinding(view)
    }
}
