/*
 * Sends Google Analytics ecommerce, promotion, event and timing hits through the APP tracker,
 * which each method fetches from AnalyticsTrackers on every call. Each method builds a fresh hit
 * builder, fills it from its arguments and sends it. The screen name and "&uid" are set on the
 * shared tracker itself, so they stay in force for later hits, including hits from methods that
 * set neither. The Context-taking screen-view methods add custom dimensions chosen by the login
 * state in AppPrefs. All methods except sendTimingEvent catch their own failures and print them,
 * so a bad argument drops that one hit without reaching the caller.
 */
package com.valvato.app.gearbest.analytics;

import android.app.Activity;
import android.content.Context;

import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.List;

/**
 * Holds no fields besides the lazily created instance, so every call reads the tracker and user
 * data fresh.
 */
public class AnalyticsTracker {

    /**
     * volatile makes a fully constructed instance visible to other threads once the reference is
     * published by the locked block below.
     */
    private static volatile AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {

        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }

        return instance;
    }

    // 单个产品的曝光Event打点
    public void sendImpression(String screenName, Product product) {
        try {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            // The screen name doubles as the impression list name, so the list and the screen read
            // the same in reports.
            builder.addImpression(product, screenName);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            // The screen name stays on the shared tracker after this hit, so later hits that skip
            // setScreenName report under it.
            tracker.setScreenName(screenName);
            tracker.send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 促销点击的Event打点
    public void sendPromotionClick(String id, String name, String creative, String position) {
        try {
            Promotion promotion = new Promotion();
            promotion.setId(id);
            promotion.setName(name);
            promotion.setCreative(creative);
            promotion.setPosition(position);

            // An event hit carrying a click action; the tracker's last screen name is still
            // attached because it is not reset here.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .addPromotion(promotion)
                    .setPromotionAction(Promotion.ACTION_CLICK);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            // 直接发，不设置ScreenName
            tracker.send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 促销的View打点
    public void sendPromotionView(String screenName, String id, String name, String creative, String position) {
        try {
            Promotion promotion = new Promotion();
            promotion.setId(id);
            promotion.setName(name);
            promotion.setCreative(creative);
            promotion.setPosition(position);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            // A screen view rather than an event, so the promotion counts as seen on screenName.
            builder.addPromotion(promotion);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.setScreenName(screenName);

            tracker.send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加购统计
    public void sendAddToCart(String priceId, String name, String category, String shopPrice, int qty) {
        try {
            // 1. Create a product and add it to the hit.
            Product product = new Product();
            product.setId(priceId);
            // Product name is reduced by stripSuffixAfterDash before sending; sendProductDetail
            // does the same, so both hits name a product alike.
            product.setName(GearbestUtil.stripSuffixAfterDash(name));

            product.setCategory(category);
            // A price such as "12.99" becomes 12.99; a null or non-numeric string throws here, the
            // catch below swallows it and no add-to-cart hit is sent.
            double price = Double.parseDouble(shopPrice);
            LogUtils.logDebugWithTag("GAUtil", "sendAddToCartDataToGA,shopPrice-->" + price);
            product.setPrice(price);
            product.setQuantity(qty);

            // 2. Create a ProductAction and specify the product action type.
            ProductAction productAction = new ProductAction("add");

            // 3. Build a hit.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .addProduct(product) // 4. Attach products.
                    .setProductAction(productAction); // 5. Attach the product action to the hit.

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            // 直接发，不设置ScreenName
            tracker.send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 产品列表的View打点，带用户维度
    public void sendProductListView(Context context, String screenName, List<Product> productList, ProductAction productAction) {
        try {
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
            // 2. Attach products.
            for (Product product : productList) {
                // A null list throws here and nothing is sent; an empty list still sends a screen
                // view carrying only the product action.
                screenViewBuilder.addProduct(product);
            }

            // 3. Attach the action this list of products.
            screenViewBuilder.setProductAction(productAction);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.setScreenName(screenName);

            String user_id_value = AppPrefs.getUserId(context);
            // "&uid" is set on the tracker, not the hit, so the user id also rides on every later
            // hit from any method here.
            tracker.set("&uid", user_id_value);
            // Logged-in users get dimensions 1 to 4; guests skip dimension 1, so no user id lands
            // in that slot for them.
            if (AppPrefs.isLoggedIn(context)) {
                // 注册用户
                tracker.send(screenViewBuilder
                        .setCustomDimension(1, user_id_value) //用户的id
                        .setCustomDimension(2, GearbestUtil.getAndroidId(context)) //用户设备ID
                        .setCustomDimension(3, "Login")//用户是否注册
                        .setCustomDimension(4, GearbestUtil.getDeviceModel())
                        .build());
            } else {
                // 未注册用户
                tracker.send(screenViewBuilder
                        .setCustomDimension(2, GearbestUtil.getAndroidId(context)) //用户设备ID
                        .setCustomDimension(3, "Not Login")//用户是否注册
                        .setCustomDimension(4, GearbestUtil.getDeviceModel())
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 普通Event打点
    public void sendEvent(String screenName, String category, String event, String label) {
        try {
            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);
            tracker.setScreenName(screenName);

            // The event argument becomes the action field of the hit.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(event).setLabel(label)
                    .build());

            // Logged only after send, so a thrown send skips the log line; catching Throwable here
            // also swallows errors, not just exceptions.
            LogUtils.logDebugWithTag("GAUtil", "ga event screenName: " + screenName + ", category: " + category + ", event: " + event + ", label: " + label);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // Screen打点，Splash Screen时设置安装来源为google play
    public void sendScreenView(Context context, String screenName, String referUrl) {
        try {
            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);
            tracker.setScreenName(screenName);
            String user_id_value = AppPrefs.getUserId(context);
            tracker.set("&uid", user_id_value);
            // Only the exact string "Splash Screen" sets the installer id, and because it is set
            // on the tracker it stays for all later hits.
            if ("Splash Screen".equals(screenName)) {
                tracker.setAppInstallerId("Google Play");
            }
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();

            // Null or empty referrers are skipped; otherwise campaign parameters are read from the
            // URL's query string into this hit.
            if (referUrl != null && !"".equals(referUrl)) {
                screenViewBuilder.setCampaignParamsFromUrl(referUrl);
            }


            if (AppPrefs.isLoggedIn(context)) {
                // 注册用户
                tracker.send(screenViewBuilder
                        .setCustomDimension(1, user_id_value) //用户的id
                        .setCustomDimension(2, GearbestUtil.getAndroidId(context)) //用户设备ID
                        .setCustomDimension(3, "Login")//用户是否注册
                        .setCustomDimension(4, GearbestUtil.getDeviceModel())
                        .build());
            } else {
                // 未注册用户
                tracker.send(screenViewBuilder
                        .setCustomDimension(2, GearbestUtil.getAndroidId(context)) //用户设备ID
                        .setCustomDimension(3, "Not Login")//用户是否注册
                        .setCustomDimension(4, GearbestUtil.getDeviceModel())
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 产品列表的点击事件打点
    public void sendProductClickList(Context context, String screenName, List<Product> productList) {
        try {
            // The click action is tagged with screenName as its list, so the click matches
            // impressions sent under the same name.
            ProductAction action = new ProductAction(ProductAction.ACTION_CLICK).setProductActionList(screenName);

            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

            // 2. Attach products.
            for (Product product : productList) {
                // Every product in the list is credited with the one click; a null list throws and
                // is caught, so no hit is sent.
                eventBuilder.addProduct(product);
            }

            // 3. Attach the action this list of products.
            eventBuilder.setProductAction(action);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.setScreenName(screenName);
            tracker.send(eventBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 单个产品的点击事件打点
    public void sendProductClick(Context context, String screenName, Product product) {
        try {
            // 1. Create a product action.
            ProductAction action = new ProductAction(ProductAction.ACTION_CLICK).setProductActionList(screenName);

            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                    .addProduct(product)
                    .setProductAction(action);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.setScreenName(screenName);
            tracker.send(eventBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 产品详情的View打点
    public void sendProductDetail(Activity activity, String screenName, String referUrl, String priceId, String name, String category) {
        try {
            Product product = new Product();
            product.setId(priceId);
            // The product has no price or quantity here, only identity fields for the detail view.
            product.setName(GearbestUtil.stripSuffixAfterDash(name));

            product.setCategory(category);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);
            tracker.setScreenName(screenName);
            String user_id_value = AppPrefs.getUserId(activity);
            tracker.set("&uid", user_id_value);
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            builder.addProduct(product);
            // The detail action, together with campaign data from referUrl, makes this the
            // product-view hit for the screen.
            builder.setProductAction(new ProductAction(ProductAction.ACTION_DETAIL));


            if (referUrl != null && !"".equals(referUrl)) {
                builder.setCampaignParamsFromUrl(referUrl);
            }

            if (AppPrefs.isLoggedIn(activity)) {
                // 注册用户
                tracker.send(builder
                        .setCustomDimension(1, user_id_value) //用户的id
                        .setCustomDimension(2, GearbestUtil.getAndroidId(activity)) //用户设备ID
                        .setCustomDimension(3, "Login")//用户是否注册
                        .setCustomDimension(4, GearbestUtil.getDeviceModel())
                        .build());
            } else {
                // 未注册用户
                tracker.send(builder
                        .setCustomDimension(2, GearbestUtil.getAndroidId(activity)) //用户设备ID
                        .setCustomDimension(3, "Not Login")//用户是否注册
                        .setCustomDimension(4, GearbestUtil.getDeviceModel())
                        .build());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 产品列表的曝光Event打点
    public void sendImpressions(Context context, String screenName, List<Product> productList) {
        try {
            // An EventBuilder, so impressions are sent as an event hit, not a screen view.
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

            // 2. Attach products.
            for (Product product : productList) {
                // Each product is added as an impression under list name screenName; an empty list
                // sends an event hit with no impressions.
                eventBuilder.addImpression(product, screenName);
            }

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.setScreenName(screenName);
            tracker.send(eventBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 不带id的促销点击打点
    public void sendPromotionClickWithoutId(String title, String image, String referUrl) {
        try {
            // 1. Create a promotion.
            Promotion promotion = new Promotion();
            // With no id, the promotion is keyed by title, image and referUrl, with the URL stored
            // as its position.
            promotion.setName(title)
                    .setCreative(image)
                    .setPosition(referUrl);

            // 2. Build and send the promotion click action.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .addPromotion(promotion)
                    .setPromotionAction(Promotion.ACTION_CLICK);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 促销的View打点，带用户维度
    public void sendPromotionScreenView(Context context, String screenName,
                                        String referUrl, String title, String image, String creative_code) {
        try {
            String user_id_value = AppPrefs.getUserId(context);
            boolean isLoggedIn = AppPrefs.isLoggedIn(context);

            // 2. Build a screen view.
            Promotion promotion = new Promotion();
            // Here the position holds creative_code and the creative holds the image, unlike the
            // click variant above.
            promotion.setName(title)
                    .setCreative(image)
                    .setPosition(creative_code);
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addPromotion(promotion);

            // 3. Set other dimensions and metrics.
            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.setScreenName(screenName);

            tracker.set("&uid", user_id_value);
            if (isLoggedIn) {
                // 注册用户
                tracker.send(builder
                        .setCustomDimension(1, user_id_value) //用户的id
                        .setCustomDimension(2, GearbestUtil.getAndroidId(context)) //用户设备ID
                        .setCustomDimension(3, "Login")//用户是否注册
                        .setCustomDimension(4, GearbestUtil.getDeviceModel())
                        .build());
            } else {
                // 未注册用户
                tracker.send(builder
                        .setCustomDimension(2, GearbestUtil.getAndroidId(context)) //用户设备ID
                        .setCustomDimension(3, "Not Login")//用户是否注册
                        .setCustomDimension(4, GearbestUtil.getDeviceModel())
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 多个促销的View打点
    public void sendPromotionsView(Context context, String screenName, List<Promotion> promotionList) {
        try {
            // An empty list returns before the tracker is touched, so no screen name is changed; a
            // null list throws and is caught.
            if (promotionList.size() <= 0) {
                return;
            }

            // 1. Build a screen view.
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();

            // 2. Attach promotions.

            for (Promotion promotion : promotionList) {
                screenViewBuilder.addPromotion(promotion);
            }

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.setScreenName(screenName);

            // 4. Send the promotion view.
            tracker.send(screenViewBuilder.build());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendTimingEvent(String category, long value, String eventName, String label) {
        // 大于30000的不发送
        if (value > 30000L) {
            return;
        }

        LogUtils.logDebugWithTag("GAUtil", "Send GA time event with category ==> " + category
                + ", event name ==> " + eventName + ", event value ==> " + value + ", event label ==> " + label);
        // The event name fills the timing variable field, beside the category, value and label.
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP)
                .send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setVariable(eventName).setLabel(label).build());
    }

    /**
     * Like sendProductListView but with no Context, so no user id and no custom dimensions are
     * attached beyond what the tracker already holds.
     */
    public void sendProductActionView(String screenName, List<Product> productList, ProductAction productAction) {
        try {
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
            // 2. Attach products.
            for (Product product : productList) {
                screenViewBuilder.addProduct(product);
            }

            // 3. Attach the action this list of products.
            screenViewBuilder.setProductAction(productAction);

            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(
                    AnalyticsTrackers.Target.APP);

            tracker.setScreenName(screenName);

            tracker.send(screenViewBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
