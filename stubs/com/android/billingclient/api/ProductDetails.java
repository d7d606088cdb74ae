// Stand-in for Play Billing's ProductDetails (see BillingClient.java): one subscription of catalogue.json.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    private final String productId;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails = new ArrayList<>();

    ProductDetails(JSONObject json) throws JSONException {
        productId = json.getString("productId");
        // Every entry needs a subscriptionOfferDetails array or this throws JSONException, whereas
        // in Play Billing a one-time product gives null from getSubscriptionOfferDetails.
        JSONArray offers = json.getJSONArray("subscriptionOfferDetails");
        for (int i = 0; i < offers.length(); i++) subscriptionOfferDetails.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final List<String> offerTags = new ArrayList<>();
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject json) throws JSONException {
            offerToken = json.getString("offerToken");
            JSONArray tags = json.getJSONArray("offerTags");
            for (int i = 0; i < tags.length(); i++) offerTags.add(tags.getString(i));
            pricingPhases = new PricingPhases(json.getJSONArray("pricingPhases"));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public List<String> getOfferTags() {
            return offerTags;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; i < phases.length(); i++) pricingPhaseList.add(new PricingPhase(phases.getJSONObject(i)));
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;

        PricingPhase(JSONObject json) throws JSONException {
            formattedPrice = json.getString("formattedPrice");
            priceAmountMicros = json.getLong("priceAmountMicros");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
