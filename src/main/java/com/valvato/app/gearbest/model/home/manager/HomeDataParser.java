/*
 * Turns JSON response strings into the app's home-page and goods bean objects. parseGoodsData
 * reads a goods list in either of two response layouts, makes image URLs absolute and merges two
 * naming styles for tag fields. parseHomePage builds the header banners, the spike or flash sale
 * block, the scrolling announcement banners and the four-image section from one "data" object. It
 * may let a sale already held by the flash-sale holder replace the parsed one. parseGoodsArray
 * maps an already parsed array of camel-case goods records. The class has no fields, so calls
 * share no state, and each method catches its own exceptions instead of throwing them.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.graphics.Color;
import android.text.TextUtils;

import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.api.ChildCategoryCache;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.model.home.adapter.holder.FlashSaleHolder;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoods;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoodsData;
import com.valvato.app.gearbest.model.home.bean.BeanHomePage;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.model.home.bean.HomeFlashGoods;
import com.valvato.app.gearbest.model.home.bean.HomeFlashSale;
import com.valvato.app.gearbest.model.home.bean.HomeHorserace;
import com.valvato.app.gearbest.model.home.bean.HomePageAtmosphereBanner;
import com.valvato.app.gearbest.model.home.bean.HomePageBigBanner;
import com.valvato.app.gearbest.model.home.bean.HomePageFourImg;
import com.valvato.app.gearbest.model.home.bean.HomePageHeader;
import com.valvato.app.gearbest.model.home.bean.HomePageRoundIcons;
import com.valvato.app.gearbest.model.home.bean.HomeSpikeSale;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * With no fields, one instance can be reused for any number of parses, in any order.
 */
public class HomeDataParser {

    /**
     * The goods array comes from "data" when that is an array, otherwise from "data.result"; the
     * page count exists only in the second layout, under "data.aggsData.pagecount". Any exception,
     * such as a string that is not valid JSON, is printed and the method returns null rather than
     * a partly filled object. If neither layout holds an array, the returned object has no goods
     * list set.
     */
    public BeanHomeGoodsData parseGoodsData(String jsonStr) {
        BeanHomeGoodsData data = new BeanHomeGoodsData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray goodsArray = jsonObject.optJSONArray("data");
            JSONObject aggsData;
            //加上新老搜索模式兼容
            if (goodsArray == null) {
                // Newer layout: "data" is an object wrapping the goods under "result" and the
                // paging block under "aggsData".
                aggsData = jsonObject.optJSONObject("data");
                if (aggsData != null) {
                    goodsArray = aggsData.optJSONArray("result");
                }
            } else {
                // The older layout has no paging block; keeping this null skips the page-count
                // lookup after the loop.
                aggsData = null;
            }
            if (goodsArray != null) {
                ArrayList<Serializable> list = new ArrayList<>();
                for (int index = 0; index < goodsArray.length(); index++) {
                    BeanHomeGoods goods = new BeanHomeGoods();
                    // An entry that is not an object gives a null item, whose first use throws and
                    // makes the whole method return null.
                    JSONObject item = goodsArray.optJSONObject(index);
                    String imageUrl = item.optString("imgurl");
                    // Relative paths get the image domain, adding a slash only when the path lacks
                    // one: "img/a.jpg" and "/img/a.jpg" both become IMAGE_DOMAIN + "/img/a.jpg".
                    // Values starting with "http", including "https", are kept as is. An absent
                    // "imgurl" reads as "" and so becomes the domain plus "/".
                    if (!imageUrl.startsWith("http")) {
                        if (imageUrl.startsWith("/")) {
                            imageUrl = ApiConfig.IMAGE_DOMAIN + imageUrl;
                        } else {
                            imageUrl = ApiConfig.IMAGE_DOMAIN + "/" + imageUrl;
                        }
                    }
                    goods.setGoodsImage(imageUrl);
                    String oriUrl = item.optString("originalurl");
                    // The original image uses the same normalisation but is set only when the
                    // field is non-empty, so an absent value is not turned into the bare domain.
                    if (!TextUtils.isEmpty(oriUrl)) {
                        if (!oriUrl.startsWith("http")) {
                            if (oriUrl.startsWith("/")) {
                                oriUrl = ApiConfig.IMAGE_DOMAIN + oriUrl;
                            } else {
                                oriUrl = ApiConfig.IMAGE_DOMAIN + "/" + oriUrl;
                            }
                        }
                        goods.setGoodsOriImage(oriUrl);
                    }
                    goods.setGoodsTitle(item.optString("goodstitle"));
                    goods.setGoodsWebSku(item.optString("webgoodsn"));
                    goods.setGoodsSku(item.optString("good_sn"));
                    goods.setWareCode(item.optString("warecode"));
                    goods.setPriceType(item.optInt("priceType"));
                    // Status is fixed at 2 for every record from this endpoint, whereas
                    // parseGoodsArray reads it from each record.
                    goods.setGoodsStatus(2);
                    // The category lookup by "catid" runs only for goods with an original image
                    // URL; without one the flag is false.
                    if (!TextUtils.isEmpty(oriUrl)) {
                        goods.setClothCat(ChildCategoryCache.containsCatId(item.optString("catid")));
                    } else {
                        goods.setClothCat(false);
                    }
                    goods.setShopPrice(item.optString("shopprice"));
                    // "appdisplayprice" wins unless it is absent or exactly 0, in which case
                    // "displayprice" is used. For example, 0 and 12.5 give "12.5", and both absent
                    // give "0.0".
                    double appDisplayPrice = item.optDouble("appdisplayprice", 0);
                    if (appDisplayPrice == 0) {
                        appDisplayPrice = item.optDouble("displayprice", 0);
                    }
                    goods.setDisplayPrice(String.valueOf(appDisplayPrice));
                    // The discount is rounded to the nearest whole number, so 33.5 becomes 34 and
                    // 33.4 becomes 33.
                    goods.setDiscount(Math.round(((float) item.optDouble("discount", 0))));
                    goods.setHasCoupon(item.optBoolean("coupon"));

                    // Activity tag fields here use snake_case keys; parseGoodsArray reads the
                    // camelCase equivalents from "activeTags".
                    JSONObject activityObj = RecommendUtils.getActivityTag(item);
                    if (activityObj != null) {
                        ActivityTag tag = new ActivityTag();
                        tag.setId(activityObj.optInt("label_id"));
                        tag.setShowType(activityObj.optInt("type"));
                        tag.setLogo(activityObj.optString("img"));
                        tag.setTitle(activityObj.optString("text"));
                        tag.setTitleColor(activityObj.optString("color"));
                        tag.setBoardColor(activityObj.optString("border_color"));
                        tag.setBackgroundColor(activityObj.optString("bgColor"));
                        tag.setUrl(activityObj.optString("app_url"));
                        goods.setActivityTag(tag);
                    }

                    /**
                     * 服务标签 参数兼容
                     */
                    JSONArray serverFlags = item.optJSONArray("serverTag");
                    // Service tags may arrive as a JSON array or as a string containing an array.
                    // A string that fails to parse is ignored, and "serverTags" is tried last.
                    if (serverFlags == null) {
                        String serverTag = item.optString("serverTag");
                        if (!TextUtils.isEmpty(serverTag)) {
                            try {
                                JSONArray tagArray = new JSONArray(serverTag);
                                serverFlags = tagArray;
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (serverFlags == null) {
                        serverFlags = item.optJSONArray("serverTags");
                    }
                    if (serverFlags != null) {
                        ArrayList<GoodsServerMarks> tagList = new ArrayList<>();
                        for (int i = 0; i < serverFlags.length(); i++) {
                            JSONObject tagObj = serverFlags.optJSONObject(i);
                            GoodsServerMarks tag = new GoodsServerMarks();
                            if (tagObj.has("text")) {//兼容新老版本的推荐接口的返回数据
                                tag.tagTitle = tagObj.optString("text");
                            } else if (tagObj.has("tagTitle")) {
                                tag.tagTitle = tagObj.optString("tagTitle");
                            } else {
                                continue;//没有标题不添加到列表中
                            }
                            // For this field and the three below, the newer key is checked first
                            // and wins when both exist. A field with neither key is left
                            // unassigned.
                            if (tagObj.has("bgColor")) {
                                tag.backgroundColor = tagObj.optString("bgColor");
                            } else if (tagObj.has("backgroundColor")) {
                                tag.backgroundColor = tagObj.optString("backgroundColor");
                            }
                            if (tagObj.has("border_color")) {
                                tag.boardColor = tagObj.optString("border_color");
                            } else if (tagObj.has("boardColor")) {
                                tag.boardColor = tagObj.optString("boardColor");
                            }
                            if (tagObj.has("color")) {
                                tag.titleColor = tagObj.optString("color");
                            } else if (tagObj.has("titleColor")) {
                                tag.titleColor = tagObj.optString("titleColor");
                            }
                            if (tagObj.has("app_url")) {
                                tag.url = tagObj.optString("app_url");
                            } else if (tagObj.has("url")) {
                                tag.url = tagObj.optString("url");
                            }
                            // optString gives the text "null" for a JSON null value, so that text
                            // is cleared to an empty URL.
                            if ("null".equals(tag.url)) {
                                tag.url = "";
                            }
                            tagList.add(tag);
                        }
                        // Tags are attached only when at least one had a title; otherwise the
                        // goods' server tags are left unset.
                        if (tagList.size() > 0) {
                            goods.setServerTags(tagList);
                        }
                    }

                    list.add(goods);
                }
                data.setGoodsList(list);
            }
            if (aggsData != null) {
                // Only the newer layout reaches here with a non-null object, so the page count
                // stays unset for the older one.
                aggsData = aggsData.optJSONObject("aggsData");
            }
            if (aggsData != null) {
                data.setPagecount(aggsData.optInt("pagecount"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * If "data" is absent, the first read from dataObject throws and the method returns null. Any
     * other exception also yields null instead of a partial page. Header sections, the sale block,
     * announcements and the four-image block are each set only when their JSON key is present,
     * with the limits noted below.
     */
    public BeanHomePage parseHomePage(HomeModelFragment fragment, String jsonStr, FlashSaleHolder flashSaleHolder) {
        BeanHomePage page = new BeanHomePage();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            //解析HeaderData
            HomePageHeader header = new HomePageHeader();
            //大图
            JSONArray homePageBigBanners = dataObject.optJSONArray("bigBanner");
            if (homePageBigBanners != null) {
                HomePageBigBanner bigBanner = new HomePageBigBanner();
                ArrayList<HomePageBigBanner.Banner> bigBannerList = new ArrayList<>();
                bigBanner.setBanners(bigBannerList);
                for (int i = 0; i < homePageBigBanners.length(); i++) {
                    HomePageBigBanner.Banner banner = bigBanner.new Banner();
                    JSONObject item = homePageBigBanners.optJSONObject(i);
                    String trackingTitle = item.optString("tracking_title");
                    String banner_url = item.optString("banner_url");
                    String bannerLink = item.optString("banner_link");
                    banner.setTracking_title(trackingTitle);
                    banner.setImg(banner_url);
                    banner.setLink(bannerLink);
                    banner.setName(item.optString("name"));
                    banner.setId(item.optString("id"));
                    String bgColorStr = item.optString("header_bgcolor");
                    // Without a valid "header_bgcolor" the colour stays -1, the int value of
                    // opaque white (0xFFFFFFFF). A parseable value such as "#FF0000" replaces it,
                    // and a bad one is printed and ignored.
                    int vibrantColor = -1;
                    if (!TextUtils.isEmpty(bgColorStr)) {
                        try {
                            vibrantColor = Color.parseColor(bgColorStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    banner.setVibrantColor(vibrantColor);
                    bigBannerList.add(banner);
                }
                header.setBigBanner(bigBanner);
            }
            //小图标
            JSONArray navigationBanners = dataObject.optJSONArray("navigationBanner");
            if (navigationBanners != null) {
                HomePageRoundIcons icons = new HomePageRoundIcons();
                ArrayList<HomePageRoundIcons.Banner> iconsList = new ArrayList<>();
                icons.setBanners(iconsList);
                icons.setBackground(dataObject.optString("navigationUrl"));
                icons.setColor(dataObject.optString("navigationBgColor"));
                String navigationColor = dataObject.optString("navigationColor");
                // At most 20 icons are kept, so 25 entries yield the first 20. Every icon gets the
                // same text colour, taken from the top-level "navigationColor".
                final int maxSize = 20;
                int size = Math.min(navigationBanners.length(), maxSize);
                for (int i = 0; i < size; i++) {
                    JSONObject item = navigationBanners.optJSONObject(i);
                    HomePageRoundIcons.Banner banner = icons.new Banner();
                    banner.setTracking_title(item.optString("tracking_title"));
                    banner.setImg(item.optString("banner_url"));
                    banner.setLink(item.optString("banner_link"));
                    banner.setName(item.optString("name"));
                    banner.setId(item.optString("id"));
                    banner.setColor(navigationColor);
                    iconsList.add(banner);
                }
                header.setRoundIcons(icons);
            }
            //活动Banner
            JSONObject activeBanner = dataObject.optJSONObject("activeBanner");
            if (activeBanner != null) {
                // "activeBanner" is a single object, wrapped here in a one-element list to match
                // the other banner types.
                HomePageAtmosphereBanner atmosphereBanner = new HomePageAtmosphereBanner();
                ArrayList<HomePageAtmosphereBanner.Banner> bannerList = new ArrayList<>();
                atmosphereBanner.setBanners(bannerList);
                HomePageAtmosphereBanner.Banner banner = atmosphereBanner.new Banner();
                banner.setTracking_title(activeBanner.optString("tracking_title"));
                banner.setImg(activeBanner.optString("banner_url"));
                banner.setLink(activeBanner.optString("banner_link"));
                banner.setName(activeBanner.optString("name"));
                banner.setId(activeBanner.optString("id"));
                bannerList.add(banner);
                header.setAtmosphereBanner(atmosphereBanner);
            }
            // The header is attached even when all three banner sections were absent, so callers
            // get a non-null header on success.
            page.setHeader(header);

            JSONObject spikeSaleObj = dataObject.optJSONObject("spikeSale");
            if (spikeSaleObj != null) {
                String id = spikeSaleObj.optString("id");
                String timeState = spikeSaleObj.optString("time_state");
                long beginTime = spikeSaleObj.optLong("begin_time");
                long endTime = spikeSaleObj.optLong("end_time");
                JSONArray spikeGoodsListObj = spikeSaleObj.optJSONArray("goods_list");
                // A spike sale is built only when goods_list has entries, and at most the first
                // four are kept; six entries give indexes 0 to 3.
                if (spikeGoodsListObj != null && spikeGoodsListObj.length() > 0) {
                    HomeSpikeSale spikeSale = new HomeSpikeSale();
                    ArrayList<HomeFlashGoods> goodsList = new ArrayList<>();
                    for (int i = 0; i < spikeGoodsListObj.length(); i++) {
                        if (i >= 4) {
                            break;
                        }
                        JSONObject goodsObj = spikeGoodsListObj.optJSONObject(i);
                        HomeFlashGoods goods = new HomeFlashGoods();
                        goods.setGoodsImage(goodsObj.optString("goodsImage"));
                        goods.setGoodsWebSku(goodsObj.optString("goodsWebSku"));
                        goods.setShopPrice(goodsObj.optString("shopPrice"));
                        goods.setDisplayPrice(goodsObj.optString("displayPrice"));
                        goods.setWareCode(goodsObj.optString("wareCode"));
                        goods.setGoodsTitle(goodsObj.optString("goodsTitle"));
                        goods.setGoodsSn(goodsObj.optString("goodsSn"));
                        goodsList.add(goods);
                    }
                    spikeSale.setGoods_list(goodsList);
                    spikeSale.setId(id);
                    spikeSale.setTime_state(timeState);
                    spikeSale.setBegin_time(beginTime);
                    spikeSale.setEnd_time(endTime);
                    page.setSpikeSale(spikeSale);
                }
            }
            // A sale held by the holder replaces the parsed one when its time_state is "2" and its
            // end time is more than 3 seconds away, or when its time_state is "3" and its begin
            // time is more than 3 seconds away. Both times are compared in seconds: an end_time of
            // 1000 with a current time of 998 gives 2, which is not more than 3, so the held sale
            // is not used.
            if (flashSaleHolder != null && flashSaleHolder.getSale() != null) {
                HomeSpikeSale sale = flashSaleHolder.getSale();
                long currentTime = System.currentTimeMillis() / 1000;
                if ("2".equals(sale.getTime_state())) {
                    if (sale.getEnd_time() - currentTime > 3) {
                        page.setSpikeSale(flashSaleHolder.getSale());
                    }
                }
                if ("3".equals(sale.getTime_state())) {
                    if (sale.getBegin_time() - currentTime > 3) {
                        page.setSpikeSale(flashSaleHolder.getSale());
                    }
                }
            }
            // Spike data counts only when the chosen sale has at least one goods item; a held sale
            // with an empty list counts as none.
            boolean hasSpikeData = false;
            if (page.getSpikeSale() != null) {
                if (page.getSpikeSale().getGoods_list() != null) {
                    if (page.getSpikeSale().getGoods_list().size() != 0) {
                        hasSpikeData = true;
                    }
                }
            }
            //不是闪购
            if (!hasSpikeData) {
                // The flash sale list is read only when there are no spike goods, with the same
                // four-item limit.
                JSONArray flashSaleObj = dataObject.optJSONArray("flashSale");
                if (flashSaleObj != null && flashSaleObj.length() > 0) {
                    HomeFlashSale flashSale = new HomeFlashSale();
                    ArrayList<HomeFlashGoods> goodsList = new ArrayList<>();
                    flashSale.setGoods_list(goodsList);
                    for (int i = 0; i < flashSaleObj.length(); i++) {
                        if (i >= 4) {
                            break;
                        }
                        JSONObject goodsObj = flashSaleObj.optJSONObject(i);
                        HomeFlashGoods goods = new HomeFlashGoods();
                        goods.setGoodsImage(goodsObj.optString("goodsImage"));
                        goods.setGoodsWebSku(goodsObj.optString("goodsWebSku"));
                        goods.setShopPrice(goodsObj.optString("shopPrice"));
                        goods.setDisplayPrice(goodsObj.optString("displayPrice"));
                        goods.setWareCode(goodsObj.optString("wareCode"));
                        goods.setGoodsTitle(goodsObj.optString("goodsTitle"));
                        goods.setGoodsSn(goodsObj.optString("goodsSn"));
                        goodsList.add(goods);
                    }
                    page.setFlashSale(flashSale);
                }
            }
            //--------------------------走马灯信息------------------------
            JSONArray horseraceBanners = dataObject.optJSONArray("horseRaceLampBanner");
            if (horseraceBanners != null && horseraceBanners.length() > 0) {
                HomeHorserace horserace = new HomeHorserace();
                ArrayList<HomeHorserace.Banner> iconsList = new ArrayList<>();
                horserace.setBanners(iconsList);
                for (int i = 0; i < horseraceBanners.length(); i++) {
                    JSONObject item = horseraceBanners.optJSONObject(i);
                    String bannerImg = item.optString("banner_url");
                    String bannerUrl = item.optString("banner_link");
                    // Each link gets its 1-based position as app_rank, joined with "&" if it
                    // already has a query and "?" otherwise. A second banner "/p?id=7" becomes
                    // "/p?id=7&app_rank=2", and an empty link becomes "?app_rank=1".
                    if (bannerUrl.contains("?")) {
                        bannerUrl += "&" + "app_rank=" + (i + 1);
                    } else {
                        bannerUrl += "?" + "app_rank=" + (i + 1);
                    }
                    String bannerTitle = item.optString("horse_race_lamp_content");
                    HomeHorserace.Banner banner = horserace.new Banner();
                    banner.setImg(bannerImg);
                    banner.setLink(bannerUrl);
                    banner.setTitle(bannerTitle);
                    banner.setIndex(i);
                    iconsList.add(banner);
                }
                if (iconsList.size() > 0) {
                    page.setHorserace(horserace);
                }
            }
            JSONArray smallBanners = dataObject.optJSONArray("smallBanner");
            // Small banners form a type 0 block, which is set even when the array is empty.
            if (smallBanners != null) {
                HomePageFourImg four = new HomePageFourImg();
                ArrayList<HomePageFourImg.Banner> bigBannerList = new ArrayList<>();
                four.setBanners(bigBannerList);
                four.setType(0);
                for (int i = 0; i < smallBanners.length(); i++) {
                    JSONObject item = smallBanners.optJSONObject(i);
                    HomePageFourImg.Banner banner = four.new Banner();
                    banner.setTracking_title(item.optString("tracking_title"));
                    banner.setImg(item.optString("banner_url"));
                    banner.setLink(item.optString("banner_link"));
                    banner.setName(item.optString("name"));
                    banner.setId(item.optString("id"));
                    bigBannerList.add(banner);
                }
                page.setFourImg(four);
            }
            //第一项为空然后使用轮播图
            if (page.getFourImg() == null || page.getFourImg().hasData() == false) {
                JSONArray sliderBanners = dataObject.optJSONArray("sliderBanner");
                if (sliderBanners != null) {
                    HomePageFourImg four = new HomePageFourImg();
                    ArrayList<HomePageFourImg.Banner> bigBannerList = new ArrayList<>();
                    four.setBanners(bigBannerList);
                    four.setType(1);
                    for (int i = 0; i < sliderBanners.length(); i++) {
                        JSONObject item = sliderBanners.optJSONObject(i);
                        HomePageFourImg.Banner banner = four.new Banner();
                        banner.setTracking_title(item.optString("tracking_title"));
                        banner.setImg(item.optString("banner_url"));
                        banner.setLink(item.optString("banner_link"));
                        banner.setName(item.optString("name"));
                        banner.setId(item.optString("id"));
                        bigBannerList.add(banner);
                    }
                    page.setFourImg(four);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            page = null;
        }
        return page;
    }


    /**
     * Unlike parseGoodsData, image URLs are taken as given, and status and the clothing flag are
     * read from each record, with "clothCat" equal to 1 meaning true. An exception stops the loop,
     * but the goods parsed before it are still returned rather than null. A null array argument
     * throws inside the try, so the result is an empty list.
     */
    public ArrayList<Serializable> parseGoodsArray(JSONArray scanListJSONArray) {
        ArrayList<Serializable> list = new ArrayList<>();
        try {
            for (int i = 0; i < scanListJSONArray.length(); i++) {
                BeanHomeGoods goods = new BeanHomeGoods();
                JSONObject item = scanListJSONArray.optJSONObject(i);
                goods.setGoodsImage(item.optString("goodsImage"));
                goods.setGoodsOriImage(item.optString("originalUrl"));
                goods.setGoodsTitle(item.optString("goodsTitle"));
                goods.setGoodsWebSku(item.optString("goodsWebSku"));
                goods.setGoodsSku(item.optString("goodsSn"));
                goods.setWareCode(item.optString("wareCode"));
                goods.setPriceType(item.optInt("priceType"));
                goods.setGoodsStatus(item.optInt("goodsStatus"));
                goods.setClothCat(item.optInt("clothCat") == 1);
                goods.setShopPrice(item.optString("shopPrice"));
                goods.setDisplayPrice(item.optString("displayPrice"));
                // optInt truncates fractional values, so 33.7 becomes 33, whereas parseGoodsData
                // rounds.
                goods.setDiscount(item.optInt("discount"));
                //是否有优惠券
                JSONArray couponObj = item.optJSONArray("coupon");
                JSONArray couponsObj = item.optJSONArray("coupons");
                boolean hasCoupon = false;
                if (couponObj != null && couponObj.length() > 0) {
                    hasCoupon = true;
                } else if (couponsObj != null && couponsObj.length() > 0) {
                    hasCoupon = true;
                }
                goods.setHasCoupon(hasCoupon);
                //角标处理
                JSONObject activityObj = item.optJSONObject("activeTags");
                if (activityObj != null) {
                    ActivityTag tag = new ActivityTag();
                    tag.setId(activityObj.optInt("id"));
                    tag.setLogo(activityObj.optString("logo"));
                    tag.setDesc(activityObj.optString("desc"));
                    tag.setUrl(activityObj.optString("url"));
                    tag.setShowType(activityObj.optInt("showType"));
                    tag.setTitle(activityObj.optString("title"));
                    tag.setTitleColor(activityObj.optString("titleColor"));
                    tag.setBoardColor(activityObj.optString("boardColor"));
                    tag.setBackgroundColor(activityObj.optString("backgroundColor"));
                    goods.setActivityTag(tag);
                }
                // "serverMarks" is preferred over "serverTags". Unlike parseGoodsData, every entry
                // is kept here, even one without a title.
                JSONArray serverFlags = item.optJSONArray("serverMarks");
                if (serverFlags == null) {
                    serverFlags = item.optJSONArray("serverTags");
                }
                if (serverFlags != null) {
                    ArrayList<GoodsServerMarks> tagList = new ArrayList<>();
                    for (int j = 0; j < serverFlags.length(); j++) {
                        JSONObject tagObj = serverFlags.optJSONObject(j);
                        GoodsServerMarks tag = new GoodsServerMarks();
                        tag.backgroundColor = tagObj.optString("backgroundColor");
                        tag.boardColor = tagObj.optString("boardColor");
                        tag.titleColor = tagObj.optString("titleColor");
                        tag.tagTitle = tagObj.optString("tagTitle");
                        tag.url = tagObj.optString("url");
                        tagList.add(tag);
                    }
                    if (tagList.size() > 0) {
                        goods.setServerTags(tagList);
                    }
                }

                list.add(goods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
