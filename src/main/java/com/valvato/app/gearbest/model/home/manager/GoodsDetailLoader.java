/*
 * Loads a product detail page through three chained network requests and passes the results to the
 * owning GoodsDetailsActivity. loadGoods fetches "/goods", and parseGoodsDetail turns its JSON
 * into a GoodsDeatailData. loadGoodsMulti runs only when that data carries a goodSn: it fetches
 * "/goods/goods-multi", merges stock, price, flash-sale and promotion fields into the same object,
 * records the visit in the browsing-history provider and hands the object to the activity.
 * loadShipping runs last because it sends the priceMd5 and size fields gathered by the first two
 * calls. The perfReport field carries the "/goods" trace result into the goods-multi trace.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.facebook.GraphRequest;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.account.bean.Inquiry;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.AtmosphereBar;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailBean;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailDataPicture;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailDataStore;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItem;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItemValue;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrResult;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailWareHouse;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.bean.GoodsPart;
import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;
import com.valvato.app.gearbest.model.home.bean.GoodsReview;
import com.valvato.app.gearbest.model.home.bean.GoodsReviewImg;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.model.home.bean.InquiryInfo;
import com.valvato.app.gearbest.model.home.bean.PromotionGift;
import com.valvato.app.gearbest.model.home.bean.ReviewInfo;
import com.valvato.app.gearbest.model.home.bean.SpikeInfoModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsHistoryContract;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情页数据加载器
 */
public class GoodsDetailLoader {

    /**
     * Screen that receives every loading-state call, toast and the parsed data; it also serves as
     * the Context for requests, preferences and the ContentResolver.
     */
    private GoodsDetailsActivity activity;

    /**
     * Default value for the af_inner_mediasource event parameter in sendAppsFlyerEvent; the BTS
     * data or the send-goods model replaces it when either is present.
     */
    private String mediaSource;
    /**
     * Result of the "/goods" load trace. It is written in that request's success callback and
     * passed to trackLoad for the goods-multi request, which is only started from that same
     * callback, after this field has been set.
     */
    private String perfReport;

    /**
     * Keeps the activity and media source for the lifetime of the loader; nothing is requested
     * until loadGoods is called.
     */
    public GoodsDetailLoader(GoodsDetailsActivity activity, String mediaSource) {
        super();
        this.activity = activity;
        this.mediaSource = mediaSource;
    }

    /**
     * 商品数据加载
     */
    public void loadGoods(String sku, String wid, final boolean showToast) {
        // showToast selects between two UI modes: true uses the progress indicator and reports
        // failures with a toast, while false uses the loading state and shows the refresh view on
        // failure.
        if (showToast) {
            // In progress mode an empty sku is dropped silently, and the screen is left as it is.
            if (TextUtils.isEmpty(sku)) return;
            activity.showProgress();
        } else {
            // In loading mode an empty sku goes straight to the refresh view, and no request is
            // made.
            if (TextUtils.isEmpty(sku)) {
                activity.showRefresh();
                return;
            }
            activity.showLoading();
        }
        // Query parameters for "/goods"; wid is added only when it is non-empty, so a null or
        // empty wid is left out of the request.
        ArrayMap<String, Object> parse = new ArrayMap<>();
        parse.put("sku", sku);
        if (!TextUtils.isEmpty(wid)) {
            parse.put("wid", wid);
        }

        // The start time is captured before the request, so trackLoad in either callback measures
        // the full round trip.
        final long startTime = System.currentTimeMillis();
        RequestClient.getInstance(activity).getString(
                "/goods",
                parse,
                false,
                ApiConfig.ApiVersion.API_0_9_5,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object originData, int finalStatus, String originString) {
                        // Callbacks can arrive after the screen has started finishing; returning
                        // here skips the trace, the parsing and every UI call.
                        if (GearbestUtil.isActivityFinishing(activity)) return;
                        // The trace result is stored in perfReport before parsing, because
                        // loadGoodsMulti below reads it for its own trace.
                        perfReport = TraceReporter.forActivity(activity).trackLoad(startTime, "/goods", ApiConfig.ApiVersion.API_0_9_5, null, true);
                        // Returns null on any parse error, including a response that has no "data"
                        // object.
                        GoodsDeatailBean bean = parseGoodsDetail(originString);
                        // A response counts as usable only if it parsed and has a non-empty
                        // goodSn. For example, an error body whose data lacks goodSn takes the
                        // else branch even though it parsed.
                        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getGoodSn())) {
                            loadGoodsMulti(bean.getData(), showToast);
                        } else {
                            // Times the error rendering, which trackRender reports against the
                            // "/goods" trace.
                            long perfStartTime = System.currentTimeMillis();
                            activity.hideLoading();
                            activity.dismissProgress();
                            String msg = null;
                            // The server's own "msg" is preferred for the toast; if the body
                            // cannot be parsed, the exception is printed here and msg stays null.
                            try {
                                msg = new JSONObject(originString).optString("msg");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Falls back to the generic failure string when no msg came back or it
                            // was empty.
                            if (TextUtils.isEmpty(msg)) {
                                msg = activity.getString(R.string.msg_failure_1);
                            }
                            ToastHelper.get(activity).showText(msg);
                            // In loading mode the refresh view replaces the page, the same as in
                            // handleLoadFailure.
                            if (!showToast) {
                                activity.showRefresh();
                            }
                            TraceReporter.forActivity(activity).trackRender("goods_detail", perfStartTime, perfReport);
                        }
                        // Runs on both branches, so the load time is reported even when the detail
                        // call yields no usable goods; on the success branch it runs before
                        // goods-multi has answered.
                        reportLoadTime(activity);
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object originData, int finalStatus, @Nullable Exception e) {
                        // For a failed network call the trace is closed with success false, then
                        // the shared failure handling runs, and its rendering time is tracked
                        // against that trace.
                        String failureReport = TraceReporter.forActivity(activity).trackLoad(startTime, "/goods", ApiConfig.ApiVersion.API_0_9_5, null, false);
                        long perfStartTime = System.currentTimeMillis();
                        handleLoadFailure(showToast);
                        TraceReporter.forActivity(activity).trackRender("goods_detail", perfStartTime, failureReport);
                    }
                }
        );
    }

    /********商品详情数据解析************************************************************************************************/
    private GoodsDeatailBean parseGoodsDetail(Object response) {
        // Holders reused by the loops below; each iteration assigns fresh objects, so no values
        // carry over between array elements.
        GoodsServerMarks tempServerMarks = null;
        GoodsDeatailData data;//商品详情data节点解析对象
        GoodsDetailAttrResult tempAttr;
        GoodsDetailAttrItem tempItem;
        // All parsing happens inside one try. Any exception thrown while reading, for example from
        // a missing "data" object, makes the method return null instead of a partly filled bean.
        try {
            GoodsDeatailBean bean = new GoodsDeatailBean();
            JSONObject jsonObject = null;
            // The response is read through toString, so any object whose string form is the JSON
            // body works; loadGoods passes the raw response string.
            jsonObject = new JSONObject(response.toString());
            bean.setStatus(jsonObject.optInt("status"));
            bean.setMsg(jsonObject.optString("msg"));
            data = new GoodsDeatailData();
            bean.setData(data);
            // From here on jsonObject points at the "data" node. If that node is absent,
            // optJSONObject returns null and the next read throws, which ends in the catch.
            jsonObject = jsonObject.optJSONObject("data");
            //goodsTitle
            data.setGoodsTitle(jsonObject.optString("goodsTitle"));
            data.setActivityTag(jsonObject.optString("activityTag"));
            data.setActivityTagUrl(jsonObject.optString("activityTagUrl"));

            // The same variable is reused below for the "subscribe" object; each block tests it
            // for null before use.
            JSONObject activeTagsTemp;
            activeTagsTemp = jsonObject.optJSONObject("activeTags");
            if (activeTagsTemp != null) {
                ActivityTag activityTag = new ActivityTag();
                activityTag.setId(activeTagsTemp.optInt("id"));
                activityTag.setLogo(activeTagsTemp.optString("logo"));
                activityTag.setDesc(activeTagsTemp.optString("desc"));
                activityTag.setUrl(activeTagsTemp.optString("url"));
                activityTag.setShowType(activeTagsTemp.optInt("showType"));
                activityTag.setTitle(activeTagsTemp.optString("title"));
                activityTag.setTitleColor(activeTagsTemp.optString("titleColor"));
                activityTag.setBoardColor(activeTagsTemp.optString("boardColor"));
                activityTag.setBackgroundColor(activeTagsTemp.optString("backgroundColor"));
                data.setActiveTags(activityTag);
            }

            activeTagsTemp = jsonObject.optJSONObject("subscribe");

            if (activeTagsTemp != null) {
                data.setArrivalVirtualNum(activeTagsTemp.optInt("arrivalVirtualNum"));
                data.setMinWholeSaleNum(activeTagsTemp.optInt("minWholeSaleNum"));
                data.setSubscribeCount(activeTagsTemp.optInt("subscribeCount"));
                data.setIsShopPrice(activeTagsTemp.optInt("isShopPrice"));
                // The startTime and endTime of the subscribe node are stored as arrival times,
                // separate from the price startTime and endTime that goods-multi sets later.
                data.setArrivalStartTime(activeTagsTemp.optLong("startTime"));
                data.setArrivalEndTime(activeTagsTemp.optLong("endTime"));
            }

            //attrJson
            JSONArray attrJson = jsonObject.optJSONArray("attrJson");
            JSONObject protemp;
            ArrayList<GoodsDetailAttrResult> attrResults = new ArrayList<>();
            if (attrJson != null) {
                for (int j = 0; j < attrJson.length(); j++) {
                    protemp = attrJson.optJSONObject(j);
                    tempAttr = new GoodsDetailAttrResult();
                    tempAttr.setPrime(protemp.optInt("prime"));
                    tempAttr.setWebGoodSn(protemp.optString("webGoodSn"));
                    tempAttr.setWid(protemp.optString("virCode"));
                    // optInt defaults to 1 here, so an entry without canBuy counts as purchasable.
                    tempAttr.setCanBuy(protemp.optInt("canBuy", 1) == 1);//可购买状态，1可购买，其它为不可购买
                    attrResults.add(tempAttr);
                }
            }
            data.setAttrResults(attrResults);

            //serverMarks
            JSONArray serverMak = jsonObject.optJSONArray("serverMarks");
            ArrayList<GoodsServerMarks> serverMs = new ArrayList<>();
            // When "serverMarks" is missing, the same fields are read from "serverTags"; if both
            // are missing, the list stays empty rather than null.
            if (serverMak == null) {
                serverMak = jsonObject.optJSONArray("serverTags");
            }
            if (serverMak != null) {
                for (int k = 0; k < serverMak.length(); k++) {
                    protemp = serverMak.optJSONObject(k);
                    tempServerMarks = new GoodsServerMarks();
                    tempServerMarks.backgroundColor = protemp.optString("backgroundColor");
                    tempServerMarks.boardColor = protemp.optString("boardColor");
                    tempServerMarks.titleColor = protemp.optString("titleColor");
                    tempServerMarks.tagTitle = protemp.optString("tagTitle");
                    tempServerMarks.url = protemp.optString("url");
                    serverMs.add(tempServerMarks);
                }
            }
            data.setServerMarks(serverMs);
            //属性列表
            JSONArray serverMa = jsonObject.optJSONArray("attrList");
            ArrayList<GoodsDetailAttrItem> items = new ArrayList<>();
            if (serverMa != null) {
                for (int k = 0; k < serverMa.length(); k++) {
                    protemp = serverMa.optJSONObject(k);

                    // Values are collected first so that an attribute with no readable values can
                    // be dropped.
                    ArrayList<GoodsDetailAttrItemValue> itemValues = new ArrayList<>();
                    JSONArray itemValueArray = protemp.optJSONArray("list");
                    if (itemValueArray != null) {
                        GoodsDetailAttrItemValue tempItemValue;
                        JSONObject tempJsonObject;
                        for (int l = 0; l < itemValueArray.length(); l++) {
                            tempJsonObject = itemValueArray.optJSONObject(l);
                            // A null entry in the value list is skipped on its own rather than
                            // ending the parse.
                            if (tempJsonObject != null) {
                                tempItemValue = new GoodsDetailAttrItemValue();
                                tempItemValue.setPrime(tempJsonObject.optInt("prime"));
                                tempItemValue.setSelected(tempJsonObject.optInt("selected") == 1);//标识是否选中
                                tempItemValue.setValue(tempJsonObject.optString("value"));
                                itemValues.add(tempItemValue);
                            }
                        }
                    }
                    // Only attributes with at least one value are kept; an "attrList" entry whose
                    // "list" is empty or missing produces no GoodsDetailAttrItem. The selected
                    // flags read here later feed the attrs string written to browsing history.
                    if (itemValues.size() > 0) {
                        tempItem = new GoodsDetailAttrItem();
                        tempItem.setName(protemp.optString("attrName"));
                        tempItem.setItemValues(itemValues);
                        items.add(tempItem);
                    }
                }
            }
            data.setAttrItems(items);

            data.setSubTitle(jsonObject.optString("subTitle"));
            //goodsUrl
            data.setGoodsUrl(jsonObject.optString("goodsUrl"));
            //status
            data.setStatus(jsonObject.optInt("status"));
            //virWhCode
            data.setVirWhCode(jsonObject.optString("virWhCode"));
            //goodSn
            data.setGoodSn(jsonObject.optString("goodSn"));
            //webGoodSn
            data.setWebGoodSn(jsonObject.optString("webGoodSn"));
            //goodsSpu
            data.setGoodsSpu(jsonObject.optString("goodsSpu"));
            //shopPrice
            data.setShopPrice(jsonObject.optDouble("shopPrice", 0.0));
            //description
            data.setDescription(jsonObject.optString("description").replace("\\\"", "\"").replace("\\r\\n", "").replace("\\n", "").trim());
            //sizeGuide
            String sizeguide = jsonObject.optString("sizeGuide").replace("\\\"", "\"").replace("\\r\\n", "").replace("\\n", "").trim();
            // The description and the size guide are cleaned the same way: an escaped quote \"
            // becomes a plain quote, the two-character text sequences \r\n and \n are removed, and
            // whitespace is trimmed. After cleaning, a size guide shorter than 10 characters is
            // cleared; for example "<p></p>" has 7 characters and ends up as "".
            if (sizeguide.length() < 10) sizeguide = "";//如果长度少于10(&lt;p&gt;\n&lt;/p&gt;\n) 个字符，则没有什么实际内容可以显示，因此将长度当做无尺码表处理。
            data.setDescriptionSizeGuide(sizeguide);
            //categoryId
            data.setCategoryId(jsonObject.optString("categoryId"));
            //categoryName
            data.setCategoryName(jsonObject.optString("categoryName"));
            //shopCode
            data.setShopCode(jsonObject.optString("shopCode"));
            //isPlatform
            data.setIsPlatform(jsonObject.optInt("isPlatform"));
            //shipTemplateId
            data.setShipTemplateId(jsonObject.optString("shipTemplateId"));
            //deliveryType
            data.setDeliveryType(jsonObject.optInt("deliveryType"));
            //platformCategoryId
            data.setPlatformCategoryId(jsonObject.optString("platformCategoryId"));

            data.setBrandCode(jsonObject.optString("brandCode"));
            // The breadcrumb string is stored as the category path and later sent as
            // af_content_type by sendAppsFlyerEvent.
            data.setCategoryPath(jsonObject.optString("breakCrumb"));
            data.setIsVirtual(jsonObject.optString("isVirtual"));
            data.setDeliverTimes(jsonObject.optString("deliveryTimes"));
            // The saleMark from "/goods" goes into a separate field; goods-multi later calls
            // setSaleMark with its own value.
            data.setSaleMarkCDN(jsonObject.optInt("saleMark"));
            // This deliverTime is overwritten by goods-multi with its "deliveryTime". The
            // "deliveryTimes" value read above is the one sent to goods-multi.
            data.setDeliverTime(jsonObject.optString("deliverTime"));

            //advTxt
            JSONObject tempJson = jsonObject.optJSONObject("specialAdTag");
            // The ad tag fields stay unset when "specialAdTag" is absent.
            if (tempJson != null) {
                data.setAdvTxt(tempJson.optString("tagTitle"));
                data.setAdvTxtColor(tempJson.optString("titleColor"));
                data.setAdvTxtBgColor(tempJson.optString("backgroundColor"));
                data.setAdvTxtLink(tempJson.optString("url"));
            }
            //GoodsInfoTag
            JSONArray GoodsInfoTags = jsonObject.optJSONArray("atmosphereBar");
            // Null entries are skipped, and setAtmosphereBars is called only when at least one bar
            // was read.
            if (GoodsInfoTags != null) {
                JSONObject tempGoodsInfoTag;
                AtmosphereBar tempGoodsInfoTag_bean;
                ArrayList<AtmosphereBar> GoodsInfoTags_list = new ArrayList<>();
                for (int i = 0; i < GoodsInfoTags.length(); i++) {
                    tempGoodsInfoTag = GoodsInfoTags.optJSONObject(i);
                    if (tempGoodsInfoTag != null) {
                        tempGoodsInfoTag_bean = new AtmosphereBar();
                        tempGoodsInfoTag_bean.setPipeline_code(tempGoodsInfoTag.optString("pipeline_code"));
                        // The JSON key "class" is stored as the bar's type.
                        tempGoodsInfoTag_bean.setType(tempGoodsInfoTag.optInt("class"));
                        tempGoodsInfoTag_bean.setStart_time(tempGoodsInfoTag.optLong("start_time"));
                        tempGoodsInfoTag_bean.setEnd_time(tempGoodsInfoTag.optLong("end_time"));
                        tempGoodsInfoTag_bean.setImage(tempGoodsInfoTag.optString("image"));
                        GoodsInfoTags_list.add(tempGoodsInfoTag_bean);
                    }
                }
                if (GoodsInfoTags_list.size() > 0) {
                    data.setAtmosphereBars(GoodsInfoTags_list);
                }
            }

            //isCod
            JSONObject cod = jsonObject.optJSONObject("cod");
            // When the "cod" node exists, the COD country list is always set, possibly empty;
            // without the node none of the COD fields are touched.
            if (cod != null) {
                data.setIsCod(cod.optInt("isCod"));
                data.setCodTip(cod.optString("tips"));

                JSONArray codTempCountryTemp = cod.optJSONArray("codCountry");
                ArrayList<String> codCountry = new ArrayList<>();
                if (codTempCountryTemp != null) {
                    for (int i = 0; i < codTempCountryTemp.length(); i++) {
                        codCountry.add(codTempCountryTemp.optString(i));
                    }
                }
                data.setCodCountries(codCountry);
            }

            //video
            JSONArray video = jsonObject.optJSONArray("video");
            if (video != null) {
                ArrayList<String> videos = new ArrayList<>();
                for (int i = 0; i < video.length(); i++) {
                    // Each video URL passes through stripQueryTail before it is stored; a missing
                    // array entry is read as an empty string by optString.
                    videos.add(GearbestUtil.stripQueryTail(video.optString(i)));
                }
                data.setVideos(videos);
            }

            //图片列表
            JSONArray pictures = jsonObject.optJSONArray("picture");
            // Picture entries keep their array order, and each supplies four URL variants: imgUrl,
            // originalUrl, orgImg and thumbUrl.
            if (pictures != null) {
                JSONObject tempPicture_Json;
                ArrayList<GoodsDeatailDataPicture> pictureList = new ArrayList<>();
                for (int l = 0; l < pictures.length(); l++) {
                    tempPicture_Json = pictures.optJSONObject(l);
                    GoodsDeatailDataPicture picture = new GoodsDeatailDataPicture();
                    picture.setImgUrl(tempPicture_Json.optString("imgUrl"));
                    picture.setOriginalUrl(tempPicture_Json.optString("originalUrl"));
                    picture.setOrgImg(tempPicture_Json.optString("orgImg"));
                    picture.setThumbUrl(tempPicture_Json.optString("thumbUrl"));
                    pictureList.add(picture);
                }
                data.setPictures(pictureList);
            }

            //店铺信息
            JSONObject storeInfo = jsonObject.optJSONObject("storeInfo");
            if (storeInfo != null) {
                GoodsDeatailDataStore storeInfo_bean = new GoodsDeatailDataStore();
                storeInfo_bean.setShopName(storeInfo.optString("shopName"));
                storeInfo_bean.setShopCode(storeInfo.optString("shopCode"));
                storeInfo_bean.setStarStr(storeInfo.optString("grade"));
                // star defaults to 0 when missing and is narrowed from double to float; grade is
                // kept separately as text.
                storeInfo_bean.setStar((float) storeInfo.optDouble("star", 0.0));
                storeInfo_bean.setIsShow(storeInfo.optInt("isShow"));
                data.setStore(storeInfo_bean);
            }

            //快递信息
            JSONObject ppInfo = jsonObject.optJSONObject("ppExpressInfo");
            // When the fields are missing, the express range defaults to 0.0 for both bounds and
            // hide defaults to false.
            if (ppInfo != null) {
                data.setChannelCode(ppInfo.optString("channelCode"));
                data.setPpMin(ppInfo.optDouble("ppMin", 0.0));
                data.setPpMax(ppInfo.optDouble("ppMax", 0.0));
                data.setHide(ppInfo.optBoolean("hide", false));
            }

            //部件组合
            JSONArray partInfoArray = jsonObject.optJSONArray("partsInfo");
            if (partInfoArray != null) {
                ArrayList<GoodsPart> goodsParts = new ArrayList<>();
                for (int i = 0; i < partInfoArray.length(); i++) {
                    JSONObject partInfo = partInfoArray.optJSONObject(i);
                    String catName = partInfo.optString("catName");
                    GoodsPart goodsPart = new GoodsPart();
                    goodsPart.setCatName(catName);

                    ArrayList<GoodsPartItem> goodsPartItems = new ArrayList<>();
                    goodsPart.setItems(goodsPartItems);

                    JSONArray partInfoListArray = partInfo.optJSONArray("list");
                    // The null check sits in the loop condition, so a part without "list" gets an
                    // empty item list and is then dropped below.
                    for (int j = 0; partInfoListArray != null && j < partInfoListArray.length(); j++) {
                        JSONObject partInfoListItem = partInfoListArray.optJSONObject(j);
                        GoodsPartItem item = new GoodsPartItem();
                        item.setTitle(partInfoListItem.optString("goodTitle"));
                        item.setVirWhCode(partInfoListItem.optString("virWhCode"));
                        item.setGoodSn(partInfoListItem.optString("goodSn"));
                        item.setWebGoodSn(partInfoListItem.optString("webGoodSn"));
                        item.setShopPrice(partInfoListItem.optString("shopPrice"));//价格标签
                        item.setDisplayPrice(partInfoListItem.optString("displayPrice"));//商城售价
                        JSONObject mainImage = partInfoListItem.optJSONObject("mainImage");
                        if (mainImage != null) {
                            item.setImgUrl(mainImage.optString("imgUrl"));
                        }
                        item.setCategoryName(partInfoListItem.optString("categoryName"));
                        JSONArray attrListArray = partInfoListItem.optJSONArray("attrList");
                        // Only the attrValue of the first attribute is kept for a part item; an
                        // empty or missing attrList leaves it unset.
                        if (attrListArray != null && attrListArray.length() > 0) {
                            item.setAttr(attrListArray.optJSONObject(0).optString("attrValue"));
                        }
                        goodsPartItems.add(item);
                    }

                    // Parts with no items are skipped, and setGoodsParts is called only if at
                    // least one part remains.
                    if (goodsPartItems.size() > 0) {
                        goodsParts.add(goodsPart);
                    }
                }

                if (goodsParts.size() > 0) {
                    data.setGoodsParts(goodsParts);
                }
            }

            //评论信息
            JSONObject reviewInfoJson = jsonObject.optJSONObject("reviewInfo");
            if (reviewInfoJson != null) {
                ReviewInfo reviewInfo = new ReviewInfo();

                // optDouble without a fallback returns NaN when avg_rate is missing, unlike the
                // 0.0 defaults used elsewhere; rate_overall below behaves the same way.
                double avg_rate = reviewInfoJson.optDouble("avg_rate");
                int review_count = reviewInfoJson.optInt("review_count");

                JSONArray modelList = reviewInfoJson.optJSONArray("reviewList");
                List<GoodsReview> goodsReviews = new ArrayList<>();

                if (modelList != null) {
                    for (int i = 0; i < modelList.length(); i++) {
                        JSONObject modelJson = modelList.optJSONObject(i);
                        GoodsReview review = new GoodsReview();
                        review.setAvatar(modelJson.optString("avatar"));
                        review.setNickname(modelJson.optString("nick_name"));
                        review.setRate(modelJson.optDouble("rate_overall"));
                        long addTime = modelJson.optLong("add_time");
                        // A new formatter is made for each review, using the default locale.
                        // add_time is in seconds, so it is multiplied by 1000 to give the
                        // milliseconds that Date expects.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        review.setDate(sdf.format(new Date(addTime * 1000)));
                        review.setPros(modelJson.optString("content"));

                        //图片
                        ArrayList<GoodsReviewImg> goodsReviewImgs = new ArrayList<>();
                        JSONArray reviewImgsJson = modelJson.optJSONArray("reviewPic");
                        if (reviewImgsJson != null) {
                            for (int j = 0; j < reviewImgsJson.length(); j++) {
                                JSONObject imgJson = reviewImgsJson.optJSONObject(j);
                                GoodsReviewImg goodsReviewImg = new GoodsReviewImg();
                                goodsReviewImg.setImg(imgJson.optString("small_pic"));
                                goodsReviewImg.setOriImg(imgJson.optString("big_pic"));
                                goodsReviewImgs.add(goodsReviewImg);
                            }
                        }

                        review.setImgs(goodsReviewImgs);
                        //视频
                        JSONObject videoJson = modelJson.optJSONObject("reviewVideo");
                        if (videoJson != null) {
                            review.setVideo(videoJson.optString("video_url"));
                        }

                        goodsReviews.add(review);
                        // The break ends the loop after the first review, so modelList holds at
                        // most one GoodsReview even when reviewList has many; review_count still
                        // carries the server total.
                        break;
                    }
                }

                reviewInfo.setModelList(goodsReviews);
                reviewInfo.setAvg_rate(avg_rate);
                reviewInfo.setReview_count(review_count);
                data.setReviewInfo(reviewInfo);
            }

            //问答信息
            JSONObject inquiryJson = jsonObject.optJSONObject("inquiryInfo");
            if (inquiryJson != null) {
                InquiryInfo inquiryInfo = new InquiryInfo();
                int total = inquiryJson.optInt("total");
                inquiryInfo.setCount(total);
                JSONArray dataJson = inquiryJson.optJSONArray("data");
                if (dataJson != null) {
                    List<Inquiry> inquiries = new ArrayList<>();
                    for (int m = 0; m < dataJson.length(); m++) {
                        // Same cap as for reviews: only the first question and answer is kept,
                        // while setCount keeps the full total.
                        if (m >= 1) break;
                        JSONObject itemJson = dataJson.optJSONObject(m);
                        Inquiry inquiry = new Inquiry();
                        inquiry.setI_content(itemJson.optString("question_content"));
                        inquiry.setReply(itemJson.optString("answer_content"));
                        inquiries.add(inquiry);
                    }
                    inquiryInfo.setInquiries(inquiries);
                }
                data.setInquiryInfo(inquiryInfo);
            }

            //realWhCodeList
            JSONArray realWhCodeList = jsonObject.optJSONArray("realWhCodeList");
            // Warehouse codes are joined with commas and no trailing comma; for example
            // ["A","B","C"] gives "A,B,C". A missing or empty array gives "", which loadShipping
            // then sends as realWhCodeList.
            String whcode = "";
            if (realWhCodeList != null) {
                int len = realWhCodeList.length();
                for (int i = 0; i < len; i++) {
                    if (i == (len - 1)) {
                        whcode += realWhCodeList.optString(i);
                    } else {
                        whcode += (realWhCodeList.optString(i) + ",");
                    }
                }
            }
            data.setRealWhCodeList(whcode);

            //baseGoodsInfo
            JSONObject baseGoodsInfo = jsonObject.optJSONObject("baseGoodsInfo");
            // Size, weight and properties are stored here only to be sent back to
            // "/goods/goods-shipping"; the volume weight is read from the key "columeWeight".
            if (baseGoodsInfo != null) {

                data.setSaleSizeLong(baseGoodsInfo.optString("saleSizeLong"));
                data.setSaleSizeWide(baseGoodsInfo.optString("saleSizeWide"));
                data.setSaleSizeHigh(baseGoodsInfo.optString("saleSizeHigh"));
                data.setSaleWeight(baseGoodsInfo.optString("saleWeight"));
                data.setVolumeWeight(baseGoodsInfo.optString("columeWeight"));
                data.setProperties(baseGoodsInfo.optString("properties"));
            }

            // Reached only when every read above succeeded.
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取批量商品接口
     */
    private void loadGoodsMulti(final GoodsDeatailData mGoodsDeatailData, final boolean showToast) {
        // Every parameter comes from the parsed "/goods" data; the deliveryTime parameter carries
        // the "deliveryTimes" value.
        ArrayMap<String, Object> parse1 = new ArrayMap<>();
        parse1.put("goodSn", mGoodsDeatailData.getGoodSn());
        parse1.put("wid", mGoodsDeatailData.getVirWhCode());
        parse1.put("shopCode", mGoodsDeatailData.getShopCode());
        parse1.put("isVirtual", mGoodsDeatailData.getIsVirtual());
        parse1.put("deliveryTime", mGoodsDeatailData.getDeliverTimes());
        parse1.put("categoryId", mGoodsDeatailData.getCategoryId());
        parse1.put("brandCode", mGoodsDeatailData.getBrandCode());

        // An eo value from the cart popup, looked up by webGoodSn and virWhCode, is added only
        // when it is non-empty.
        String unionEo = GoodsDetailCartPopup.findUnionEoSn(activity, mGoodsDeatailData.getWebGoodSn(), mGoodsDeatailData.getVirWhCode());
        if (!TextUtils.isEmpty(unionEo)) {
            parse1.put("eo", unionEo);
        }

        // This request has its own start time, so the goods-multi trace covers only this request.
        final long startTime = System.currentTimeMillis();
        RequestClient.getInstance(activity).getString(
                "/goods/goods-multi",
                parse1,
                false,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object originData, int finalStatus, String originString) {
                        // Same finishing-activity guard as for "/goods"; without it the code below
                        // would call setData on a closing screen.
                        if (GearbestUtil.isActivityFinishing(activity)) return;
                        // The perfReport stored by the "/goods" success is passed to this trace
                        // along with this request's own timing.
                        String multiReport = TraceReporter.forActivity(activity).trackLoad(startTime, "/goods/goods-multi", null, perfReport, true);
                        long perfStartTime = System.currentTimeMillis();
                        // ex holds the one failure that decides the outcome: either a thrown
                        // exception or a missing price node.
                        Exception ex = null;//处理异常对象
                        try {
                            // A body without "data" makes the next line throw; the exception lands
                            // in the outer catch and leads to the failure path.
                            JSONObject jsonObject1 = new JSONObject(originString).optJSONObject("data");
                            int stock = jsonObject1.optInt("stock");//库存
                            int saleMark = jsonObject1.optInt("saleMark");
                            String deliveryTime = jsonObject1.optString("deliveryTime");
                            JSONObject priceJson = jsonObject1.optJSONObject("priceInfo");
                            // Price fields are read from "priceInfo", or from "price" when
                            // "priceInfo" is absent.
                            if (priceJson == null) {
                                priceJson = jsonObject1.optJSONObject("price");
                            }
                            JSONObject spikeJson = jsonObject1.optJSONObject("spikeInfo");
                            // These three values overwrite the ones set by parseGoodsDetail. They
                            // are applied before the price check, so they stay on the object even
                            // if the price info is missing.
                            mGoodsDeatailData.setSaleMark(saleMark);
                            mGoodsDeatailData.setDeliverTime(deliveryTime);
                            mGoodsDeatailData.setStock(stock);
                            if (spikeJson != null) {
                                SpikeInfoModel spikeInfoModel = new SpikeInfoModel();
                                spikeInfoModel.setBegin_time(spikeJson.optLong("begin_time"));
                                spikeInfoModel.setEnd_time(spikeJson.optLong("end_time"));
                                spikeInfoModel.setPrice(spikeJson.optDouble("price"));
                                spikeInfoModel.setTime_state(spikeJson.optInt("time_state"));
                                mGoodsDeatailData.setSpikeInfo(spikeInfoModel);
                            }
                            // A missing price node counts as a failure. The NullPointerException
                            // is created but not thrown, so the outcome check below treats it like
                            // a parse error, and the history record is skipped.
                            if (priceJson == null) {
                                ex = new NullPointerException("empty price info");
                            } else {
                                mGoodsDeatailData.setPriceMd5(priceJson.optString("priceMd5"));
                                mGoodsDeatailData.setPrice(priceJson.optDouble("price", 0.0));
                                mGoodsDeatailData.setStartTime(priceJson.optLong("startTime"));
                                mGoodsDeatailData.setEndTime(priceJson.optLong("endTime"));
                                mGoodsDeatailData.setLabelId(priceJson.optInt("labelId"));

                                // Worked example: virtualSaleQty 5 and saleQty 20 give a
                                // preSaleTotal of 25 and a preSaleTotalReal of 20; with count 7,
                                // the saleQty set below is 5 + 7 = 12, so the totals can differ.
                                mGoodsDeatailData.setPreSaleTotal(priceJson.optInt("virtualSaleQty") + priceJson.optInt("saleQty"));
                                mGoodsDeatailData.setPreSaleTotalReal(priceJson.optInt("saleQty"));
                                mGoodsDeatailData.setSaleQty(priceJson.optInt("virtualSaleQty") + priceJson.optInt("count"));
                                //没有saleQty字段时标记为无真实销量
                                mGoodsDeatailData.setNaNsaleQty(priceJson.optInt("saleQty", -1) == -1);
                                // Uses the price just set and the shopPrice from "/goods", both
                                // turned into strings for discountPercent, so this line must stay
                                // after setPrice.
                                mGoodsDeatailData.setOff(SkuUtils.discountPercent(String.valueOf(mGoodsDeatailData.getShopPrice()), String.valueOf(mGoodsDeatailData.getPrice())));

                                mGoodsDeatailData.setPricePage(priceJson.optDouble("pricePage", 0.0));
                                mGoodsDeatailData.setPriceFact(priceJson.optDouble("priceFact", 0.0));
                                mGoodsDeatailData.setAdvanceAmount(priceJson.optDouble("advanceAmount", 0.0));
                                mGoodsDeatailData.setSwellDiscontAmount(priceJson.optDouble("swellDiscontAmount", 0.0));
                                mGoodsDeatailData.setAdvanceStartTime(priceJson.optLong("advanceStartTime"));
                                mGoodsDeatailData.setAdvanceEndTime(priceJson.optLong("advanceEndTime"));
                                mGoodsDeatailData.setFinalStartTime(priceJson.optLong("finalStartTime"));
                                mGoodsDeatailData.setFinalEndTime(priceJson.optLong("finalEndTime"));
                                mGoodsDeatailData.setUserBuyLimit(priceJson.optInt("userBuyLimit"));
                                //没有userBuyLimit字段时标记为不限购
                                mGoodsDeatailData.setNaNUserBuyLimit(priceJson.optInt("userBuyLimit", -1) == -1);

                                List<PromotionGift> giftList = null;
                                // Promotion parsing has its own try, so a malformed activityList
                                // is printed and ignored instead of failing the whole load.
                                try {
                                    JSONObject promotion = jsonObject1.optJSONObject("promotion");
                                    if (promotion != null) {
                                        giftList = SerializationUtils.parseList(promotion.optString("activityList"), PromotionGift.class);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // setPromotions is called only when at least one gift was parsed.
                                if (giftList != null && giftList.size() > 0) {
                                    mGoodsDeatailData.setPromotions(giftList);
                                }

                                //记录有效访问商品
                                try {
                                    // History writing is wrapped on its own; any provider error is
                                    // printed and the page still loads.
                                    String[] projection = new String[]{"_id"};
                                    Cursor cursor = activity.getContentResolver().query(
                                            GoodsHistoryContract.CONTENT_URI,
                                            projection, "goods_id=?",
                                            new String[]{mGoodsDeatailData.getWebGoodSn()},
                                            null);
                                    // The number of rows for this webGoodSn decides between the
                                    // insert and the update below; the cursor is closed before
                                    // either write.
                                    int size = cursor.getCount();
                                    cursor.close();

                                    // Selected attribute values are joined with ", " and the
                                    // trailing separator is cut; for example, selected "Black" and
                                    // "XL" give "Black, XL". With nothing selected, attrs is "".
                                    StringBuilder builder = new StringBuilder();
                                    ArrayList<GoodsDetailAttrItem> attrItems = mGoodsDeatailData.getAttrItems();
                                    if (attrItems != null) {
                                        for (GoodsDetailAttrItem item : attrItems) {
                                            ArrayList<GoodsDetailAttrItemValue> attrItemValues = item.getItemValues();
                                            if (attrItemValues != null) {
                                                for (GoodsDetailAttrItemValue itemValue : attrItemValues) {
                                                    if (itemValue.isSelected()) {
                                                        builder.append(itemValue.getValue()).append(", ");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    String attrs = builder.toString();
                                    if (attrs.endsWith(", ")) {
                                        attrs = attrs.substring(0, attrs.length() - 2);
                                    }

                                    // A first visit inserts a full row keyed by webGoodSn. Later
                                    // visits update only the changing fields plus add_time, so
                                    // goods_sku, wid and category_id keep their first stored
                                    // values.
                                    if (size <= 0) {
                                        ContentValues values = new ContentValues();
                                        values.put("goods_id", mGoodsDeatailData.getWebGoodSn());
                                        values.put("goods_sku", mGoodsDeatailData.getGoodSn());
                                        values.put("goods_img", mGoodsDeatailData.getGoodsImg());
                                        values.put("wid", mGoodsDeatailData.getVirWhCode());
                                        values.put("goods_title", mGoodsDeatailData.getGoodsTitle());
                                        values.put("shop_price", mGoodsDeatailData.getPrice());
                                        values.put("add_time", TimeUtils.now());
                                        values.put("goods_status", mGoodsDeatailData.getStatus());
                                        values.put("goods_type", mGoodsDeatailData.getLabelId());
                                        values.put("stock_num", mGoodsDeatailData.getStock());
                                        values.put("category_id", mGoodsDeatailData.getCategoryId());
                                        values.put("attrs", attrs);
                                        activity.getContentResolver().insert(GoodsHistoryContract.CONTENT_URI, values);
                                    } else {
                                        ContentValues values = new ContentValues();
                                        values.put("shop_price", mGoodsDeatailData.getPrice());
                                        values.put("add_time", TimeUtils.now());
                                        values.put("goods_status", mGoodsDeatailData.getStatus());
                                        values.put("goods_type", mGoodsDeatailData.getLabelId());
                                        values.put("stock_num", mGoodsDeatailData.getStock());
                                        values.put("attrs", attrs);
                                        values.put("goods_title", mGoodsDeatailData.getGoodsTitle());
                                        values.put("goods_img", mGoodsDeatailData.getGoodsImg());
                                        activity.getContentResolver().update(
                                                GoodsHistoryContract.CONTENT_URI,
                                                values,
                                                "goods_id=?",
                                                new String[]{mGoodsDeatailData.getWebGoodSn()}
                                        );
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            ex = e;
                        }
                        // Exactly one of two outcomes follows: the failure handling, or the
                        // success sequence, in which setData comes before the loading state is
                        // hidden and loadShipping runs last.
                        if (ex != null) {
                            ex.printStackTrace();
                            handleLoadFailure(showToast);
                        } else {
                            /**保存为常用分类*/
                            saveRecentCategory(mGoodsDeatailData.getCategoryId());
                            /**Appsflyer统计*/
                            sendAppsFlyerEvent(mGoodsDeatailData);
                            /**设置对象*/
                            activity.setData(mGoodsDeatailData);
                            // Both the loading state and the progress indicator are cleared,
                            // because either mode may have started this load.
                            activity.hideLoading();
                            activity.dismissProgress();
                            /**获得国家和运费*/
                            loadShipping(mGoodsDeatailData);
                        }
                        // The rendering time of either outcome is tracked against this request's
                        // trace.
                        TraceReporter.forActivity(activity).trackRender("goods_detail", perfStartTime, multiReport);
                    }

                    @Override
                    public void onFailure(int code, @Nullable Object extra, int wrappedCode, @Nullable Exception et) {
                        // The trace for a failed goods-multi request passes false as its success
                        // flag, like the /goods failure path.
                        String multiReport = TraceReporter.forActivity(activity).trackLoad(startTime, "/goods/goods-multi", null, perfReport, false);
                        long perfStartTime = System.currentTimeMillis();
                        // A request failure ends the same way as a parse failure: a toast or the
                        // refresh view, depending on showToast.
                        handleLoadFailure(showToast);
                        TraceReporter.forActivity(activity).trackRender("goods_detail", perfStartTime, multiReport);
                    }
                }
        );
    }

    /**
     * 获取运费
     */
    private void loadShipping(final GoodsDeatailData data) {
        // The country code comes from getCountryCode, and realWhCode is the virtual warehouse
        // code. priceMd5 and the size fields exist only after both earlier requests, which is why
        // this request is started from the goods-multi success path.
        ArrayMap<String, Object> parse1 = new ArrayMap<>();
        parse1.put("countryCode", getCountryCode());
        parse1.put("realWhCodeList", data.getRealWhCodeList());
        parse1.put("realWhCode", data.getVirWhCode());
        parse1.put("goodSn", data.getGoodSn());
        // Shipping is quoted for a single unit.
        parse1.put("num", "1");
        parse1.put("priceMd5", data.getPriceMd5());
        parse1.put("categoryId", data.getCategoryId());
        parse1.put("saleSizeLong", data.getSaleSizeLong());
        parse1.put("saleSizeWide", data.getSaleSizeWide());
        parse1.put("saleSizeHigh", data.getSaleSizeHigh());
        parse1.put("saleWeight", data.getSaleWeight());
        parse1.put("volumeWeight", data.getVolumeWeight());
        parse1.put("properties", data.getProperties());
        parse1.put("isPlatform", data.getIsPlatform());
        parse1.put("shipTemplateId", data.getShipTemplateId());
        parse1.put("deliveryType", data.getDeliveryType());
        parse1.put("platformCategoryId", data.getPlatformCategoryId());

        RequestClient.getInstance(activity).getString("/goods/goods-shipping", parse1, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object originData, int finalStatus, String originString) {
                // Finishing guard: shipping results are dropped once the screen is closing.
                if (GearbestUtil.isActivityFinishing(activity)) return;
                Exception ex = null;
                try {
                    JSONObject jsonObject1 = new JSONObject(originString).optJSONObject("data");
                    //免运费
                    JSONObject freeShipping = jsonObject1.optJSONObject("freeShipping");
                    // The free-shipping name and price are stored first, then the activity is
                    // asked to refresh that area.
                    if (freeShipping != null) {
                        data.setDhl_name(freeShipping.optString("logisticsName"));
                        data.setDhl_price(freeShipping.optString("freePrice"));

                        activity.refreshPromotionFreeShipping();
                    }

                    JSONArray jsonArray = jsonObject1.optJSONArray("wareHoseList");
                    // When the warehouse list is empty or missing, setWareHouses and
                    // refreshWareHouse are not called.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<GoodsDetailWareHouse> wareList = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject warehouseJson = jsonArray.optJSONObject(k);
                            GoodsDetailWareHouse ware = new GoodsDetailWareHouse();
                            ware.setCode(warehouseJson.optString("code"));
                            ware.setName(warehouseJson.optString("name"));
                            ware.setSelected(warehouseJson.optInt("selected"));
                            // The logo address is built from a fixed prefix, the returned whLogo
                            // code and ".png"; an empty code still yields a path ending in
                            // "/.png".
                            String whLogo = "https://images.example/app/2018/flag_png/" + warehouseJson.optString("whLogo") + ".png";
                            ware.setWhLogo(whLogo);
                            wareList.add(ware);
                        }
                        data.setWareHouses(wareList);
                        activity.refreshWareHouse();
                    }

                } catch (Exception e) {
                    ex = e;
                }
                // Shipping parse errors are only printed; the page stays as goods-multi left it.
                if (ex != null) {
                    ex.printStackTrace();
                }
            }

            // Shipping request failures are ignored, so the page is shown without warehouse or
            // free-shipping updates.
            @Override
            public void onFailure(int code, @Nullable Object extra, int wrappedCode, @Nullable Exception et) {
            }
        });
    }

    /**
     * Prefers the country chosen on the detail page, then the global country, and "US" when
     * neither is stored.
     */
    private String getCountryCode() {
        String countryCode = AppPrefs.getStringPrefWithDefault(activity, "prefs_goods_country_code", "");
        //如果商品详情清空了国家code，当然用回全局国家code
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = AppPrefs.getStringPrefWithDefault(activity, "prefs_country_code", "US");
        }
        return countryCode;
    }

    //保存最近10个分类到本地配置
    private void saveRecentCategory(String categoryId) {
        // Stored as one comma-separated string, most recent first. Worked example: stored "5,7"
        // with categoryId "9" becomes "9,5,7"; categoryId "7" leaves "5,7" unchanged, because an
        // id that is already stored is not moved to the front.
        String stringPrefWithDefault = AppPrefs.getStringPrefWithDefault(activity, AppPrefs.userGoodsCatId, "");
        // An empty pref splits into a single empty string, which the length check below discards.
        String[] split = stringPrefWithDefault.split(",");
        if (split != null) {
            ArrayList<String> categoryIds = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                // At most the first 10 stored ids are read.
                if (i < 10) {
                    if (split[i].length() > 0) {
                        categoryIds.add(split[i]);
                    }
                } else {
                    break;
                }
            }

            if (!categoryIds.contains(categoryId)) {
                categoryIds.add(0, categoryId);
            }

            StringBuilder builder = new StringBuilder();
            // Adding a new id to 10 stored ones makes 11, so this cap drops the last, oldest
            // entry.
            int size = Math.min(categoryIds.size(), 10);
            for (int i = 0; i < size; i++) {
                if (i == (size - 1)) {
                    builder.append(categoryIds.get(i));
                } else {
                    builder.append(categoryIds.get(i));
                    builder.append(",");
                }
            }
            // categoryId is reused to hold the joined list that is saved below.
            categoryId = builder.toString();
        }
        AppPrefs.saveStringPref(activity, AppPrefs.userGoodsCatId, categoryId);
    }

    /**
     * Shared failure handling for both request failures and a failed goods-multi parse. It returns
     * early for a finishing activity, and then neither the UI calls nor reportLoadTime run.
     */
    private void handleLoadFailure(boolean showToast) {
        if (GearbestUtil.isActivityFinishing(activity)) return;
        if (showToast) {
            activity.dismissProgress();
            ToastHelper.get(activity).showTextRes(R.string.msg_failure_1);
        } else {
            activity.showRefresh();
        }
        // Failures also stop the load timer, so a failed page still reports its timing.
        reportLoadTime(activity);
    }

    /**
     * Reports the page-load time at most once per activity. The span runs from
     * activity.getStartTime to now and is sent only while isEnableGAStartTime is true.
     */
    public void reportLoadTime(GoodsDetailsActivity activity) {
        if (activity != null && activity.isEnableGAStartTime()) {
            long endTime = System.currentTimeMillis(); //结束加载时间
            long startTime = activity.getStartTime();//开始加载时间
            LogUtils.logDebugWithTag(GraphRequest.TAG, "商品详情加载出来的时间(s)：" + (endTime - startTime));
            long timeDiff = endTime - startTime;
            // The flag is cleared only after a positive span has been sent, so later calls from
            // the success or failure paths report nothing; a zero or negative span leaves the flag
            // set for a later call.
            if (timeDiff > 0) {
                activity.setEnableGAStartTime(false);
                AnalyticsTracker.getInstance().sendTimingEvent(activity.getString(R.string.event_category_page_load),
                        timeDiff,
                        activity.getString(R.string.event_action_product_info_time),
                        null);
            }
        }
    }

    /**
     * Sends a product-detail analytics call, then builds the af_view_product parameters. Later
     * puts replace earlier ones, so af_inner_mediasource ends up from mediaSource, then GoodsBTS,
     * then the send-goods model, whichever of these is set last.
     */
    public void sendAppsFlyerEvent(GoodsDeatailData bean) {
        if (bean != null) {
            AnalyticsTracker.getInstance().sendProductDetail(activity, "Product details", "",
                    bean.getWebGoodSn(),
                    bean.getGoodsTitle(),
                    bean.getCategoryName());

            ArrayMap<String, Object> eventValues = new ArrayMap<>();
            eventValues.put("af_content_id", bean.getGoodSn());
            eventValues.put("af_content_type", bean.getCategoryPath());
            // Baseline value, which the BTS and send-goods blocks below may replace.
            eventValues.put("af_inner_mediasource", mediaSource);
            LogUtils.logDebug("af_view_product_appsflyer b " + mediaSource);
            GoodsFrom bts = activity.getGoodsFromBean();
            // Page, rank and position are copied only when they are non-null, and af_name only
            // when it is non-empty.
            if (bts != null) {
                if (bts.getAf_page() != null)
                    eventValues.put("af_page", bts.getAf_page());
                if (bts.getAf_page_code() != null)
                    eventValues.put("af_page_code", bts.getAf_page_code());
                if (bts.getAf_rank() != null)
                    eventValues.put("af_rank", bts.getAf_rank());
                if (bts.getAf_page_position() != null)
                    eventValues.put("af_page_position", bts.getAf_page_position());
                if (!TextUtils.isEmpty(bts.getAf_name())) {
                    eventValues.put("af_name", bts.getAf_name());
                }
                GoodsBTS goodsBTS = bts.getGoodsBTS();
                if (goodsBTS != null) {
                    // With BTS data the currency is fixed to USD, and af_content_id switches from
                    // goodSn to the BTS content id.
                    eventValues.put("af_currency", "USD");
                    eventValues.put("af_inner_mediasource", goodsBTS.getAf_inner_mediasource());
                    LogUtils.logDebug("af_view_product_appsflyer c " + goodsBTS.getAf_inner_mediasource());
                    eventValues.put("af_inner", goodsBTS.getAf_inner_mediasource());
                    eventValues.put("af_price", goodsBTS.getAf_price());
                    eventValues.put("af_content_id", goodsBTS.getAf_content_id());
                    eventValues.put("af_country_code", goodsBTS.getAf_country_code());
                    eventValues.put("af_filter", goodsBTS.getAf_filter());
                }
            }
            AppFlyerSendGoodsModel sendGoodsModel = activity.getSendGoodsModel();
            if (sendGoodsModel != null) {
                eventValues.put("af_inner_mediasource", sendGoodsModel.getAf_inner_mediasource());
                LogUtils.logDebug("af_view_product_appsflyer d " + sendGoodsModel.getAf_inner_mediasource());
            }
            // The event is sent even when no source data exists, and then carries only the content
            // id, the content type and mediaSource.
            EventTracker.sendEvent(activity, "af_view_product", eventValues);
        }
    }
}
