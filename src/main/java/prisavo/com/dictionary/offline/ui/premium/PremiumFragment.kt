package prisavo.com.dictionary.offline.ui.premium

import app.premium.PremiumActionListener
import app.premium.PremiumPurchaseObserver
import app.premium.PremiumViewModel
import app.ui.helpers.FunctionObserver
import billing.MainViewModel
import data.model.BillingPurchaseModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.databinding.PremiumBinding

/**
 * Fragment for the premium subscription screen.
 *
 * This screen shows the subscription plans and the current subscription state.
 */
class PremiumFragment : Fragment() {

    /**
     * View binding for the fragment's layout.
     */
    var binding: PremiumBinding? = null

    /**
     * ViewModel providing the premium status.
     */
    val premiumViewModel by viewModels<MainViewModel>()

    /**
     * ViewModel scoped to this fragment.
     */
    val billingState = viewModels<PremiumViewModel>()

    /**
     * Activity-scoped billing ViewModel whose plans, purchases and purchase state are observed.
     */
    val billingViewModel by activityViewModels<MainViewModel>()

    /**
     * A list of available subscription product IDs.
     */
    val subscriptionProductIds: List<String> = listOf(
        "sub_premium_month_1",
        "sub_premium_month_3",
        "sub_premium_month_6",
        "sub_premium_month_12",
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.premium, container, false)
        binding = PremiumBinding.bind(v)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen starts in the unsubscribed state until the premiumStatus observer reports
        // otherwise.
        binding!!.groupPlans.visibility = View.GONE
        binding!!.textRenewalDate.visibility = View.GONE
        binding!!.textUnsubscribedAction.visibility = View.VISIBLE
        binding!!.textSubscribedAction.visibility = View.GONE

        // All observers use viewLifecycleOwner, so callbacks stop before onDestroyView clears the
        // binding that they access with !!.
        premiumViewModel.premiumStatus.observe(
            viewLifecycleOwner,
            FunctionObserver(2, PremiumPurchaseObserver(this, 0))
        )

        // billingViewModel is activity-scoped, so its plans, purchases and purchase state are shared
        // with other screens of the same activity.
        billingViewModel.productDetails.observe(
            viewLifecycleOwner,
            FunctionObserver(2, PremiumPurchaseObserver(this, 1))
        )

        billingViewModel.purchasesFlow.asLiveData().observe(
            viewLifecycleOwner,
            FunctionObserver(2, PremiumPurchaseObserver(this, 2))
        )

        billingViewModel.premiumActiveFlow.asLiveData().observe(
            viewLifecycleOwner,
            FunctionObserver(2, PremiumPurchaseObserver(this, 3))
        )

        binding!!.textUnsubscribedAction.setOnClickListener(
            PremiumActionListener(this, 0)
        )

        binding!!.textSubscribedAction.setOnClickListener(
            PremiumActionListener(this, 1)
        )
    }

    /**
     * Shows the subscribed state and, when a purchase is given, its next renewal date.
     */
    fun showSubscriptionState(billingPurchase: BillingPurchaseModel?) {
        // binding!! requires a live view, so this may only be called between onViewCreated and
        // onDestroyView.
        binding!!.textRenewalDate.visibility = View.VISIBLE
        binding!!.textSubscribedAction.visibility = View.VISIBLE
        binding!!.textUnsubscribedAction.visibility = View.GONE
        binding!!.groupPlans.visibility = View.GONE
        if (billingPurchase != null) {
            val renewalDate = billingPurchase.sku?.let {
                calculateRenewalDate(
                    it,
                    billingPurchase.purchaseTime
                )
            }
            binding!!.textRenewalDate.text = getString(
                R.string.subscription_renews_on_label_with_date,
                renewalDate
            )
        }
    }

    companion object {
        /**
         * Calculates the next renewal date for a subscription.
         *
         * @param productId The ID of the subscription product.
         * @param billingTime The time of the most recent billing in milliseconds.
         * @return The next renewal date as a string.
         */
        fun calculateRenewalDate(productId: String, billingTime: Long): String {
            // The calculation steps forward from the billing time by the plan length until the
            // date is no longer before now. For a monthly plan billed 40 days ago, it takes two
            // one-month steps, giving a date about 20 days ahead.
            val billingDate = Date(billingTime)
            val calendar = Calendar.getInstance()
            calendar.time = billingDate

            val currentDate = Date()
            // The format uses the default locale, so the digits may appear in a localized script.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            // If billingTime is now or in the future, the loop does not run and the billing date
            // itself is returned.
            while (calendar.time.before(currentDate)) {

                // Calendar.add clamps the day to the target month's length, so billing on the 31st
                // moves to the month's last day, and later steps continue from that clamped day.
                // Product IDs here must match subscriptionProductIds exactly.
                when (productId) {
                    "sub_premium_month_1" -> calendar.add(
                        Calendar.MONTH, 1
                    )

                    "sub_premium_month_3" -> calendar.add(
                        Calendar.MONTH, 3
                    )

                    "sub_premium_month_6" -> calendar.add(
                        Calendar.MONTH, 6
                    )

                    "sub_premium_month_12" -> calendar.add(
                        Calendar.YEAR, 1
                    )

                    else -> {
                        calendar.add(
                            Calendar.MONTH, 1
                        )
                    }
                }
            }
            return dateFormat.format(calendar.time)
        }
    }
}
