// Stand-in for Google Analytics (play-services-analytics): builders of hit parameter maps.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<>();
        private int products;
        private int promotions;
        private int impressions;

        protected T set(String name, String value) {
            map.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        public T setCampaignParamsFromUrl(String url) {
            return set("&dl", url);
        }

        public T addProduct(Product product) {
            map.putAll(product.build("&pr" + (++products)));
            return (T) this;
        }

        public T addImpression(Product product, String impressionList) {
            impressions++;
            map.put("&il" + impressions + "nm", impressionList);
            map.putAll(product.build("&il" + impressions + "pi"));
            return (T) this;
        }

        public T addPromotion(Promotion promotion) {
            map.putAll(promotion.build("&promo" + (++promotions)));
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            map.putAll(action.build());
            return (T) this;
        }

        public T setPromotionAction(String action) {
            return set("&promoa", action);
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) { return set("&ec", category); }
        public EventBuilder setAction(String action) { return set("&ea", action); }
        public EventBuilder setLabel(String label) { return set("&el", label); }
        public EventBuilder setValue(long value) { return set("&ev", String.valueOf(value)); }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("&t", "timing");
        }

        public TimingBuilder setCategory(String category) { return set("&utc", category); }
        public TimingBuilder setValue(long value) { return set("&utt", String.valueOf(value)); }
        public TimingBuilder setVariable(String variable) { return set("&utv", variable); }
        public TimingBuilder setLabel(String label) { return set("&utl", label); }
    }
}
