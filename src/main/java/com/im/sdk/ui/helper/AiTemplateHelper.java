/*
 * Turns the data map of a card template into one of three dialog components shown on the
 * activity's fragment manager. handleTemplate filters on the template's data type, and
 * handleTemplateData reads "formId" and "recommend" from the Gson LinkedTreeMap. It forwards the
 * recommended function names to the DynamicFunctionHelper when one is set, then picks a show
 * method by formId. Each show method converts a raw list into typed beans inside a callable given
 * to RxJavaUtil.flowableCallable, and a SafeSubscriber's onNext builds the Bundle of labels and
 * shows the component. The activity is cast to each component's listener interface, so it must
 * implement all three.
 */
package com.im.sdk.ui.helper;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.im.sdk.R;
import com.im.sdk.bean.ai.AiTemplate;
import com.im.sdk.bean.ai.OrderBean;
import com.im.sdk.bean.ai.Product;
import com.im.sdk.gson.GsonFactory;
import com.im.sdk.intf.OnImMainListener;
import com.im.sdk.ui.component.CancelOrderProductsComponent;
import com.im.sdk.ui.component.OrdersComponent;
import com.im.sdk.ui.component.ReturnProductsComponent;
import com.im.sdk.utils.ParseUtil;
import com.im.sdk.utils.RxJavaUtil;
import com.im.sdk.utils.SafeSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles AI template card data and shows the matching component
 * (ReturnProductsComponent, OrdersComponent, CancelOrderProductsComponent).
 */
public class AiTemplateHelper {

    /**
     * Used for default label strings, for the fragment manager and as the listener of every
     * component. The casts throw ClassCastException unless the activity implements
     * OrdersComponent.OnSelectedOrderSnListener,
     * ReturnProductsComponent.OnReturnProductConfirmListener and OnImMainListener.
     */
    public final FragmentActivity activity;
    /**
     * Optional; while it is null, the "recommend" list of a template is ignored.
     */
    public DynamicFunctionHelper functionHelper;

    public AiTemplateHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Templates handled before this call show no recommended functions.
     */
    public void setFunctionHelper(DynamicFunctionHelper functionHelper) {
        this.functionHelper = functionHelper;
    }

    /**
     * Handles a template; only templates of data type "card" are parsed.
     */
    public boolean handleTemplate(boolean reminder, AiTemplate template) {
        // With the literal on the left, a null data type compares false instead of throwing. Any
        // template that is not a card returns true without its data being read.
        if ("card".equalsIgnoreCase(template.getDataType())) {
            return handleTemplateData(reminder, template.getData());
        }
        return true;
    }

    /**
     * Parse template data and show appropriate dialog/component.
     *
     * @param reminder if true, no component is shown
     */
    public boolean handleTemplateData(boolean reminder, Object data) {
        // Gson parses untyped JSON objects into LinkedTreeMap, so null, a list or a plain value
        // returns true with no effect.
        if (!(data instanceof LinkedTreeMap)) return true;

        // Unchecked cast; values may be strings, numbers, lists or nested maps as Gson produced
        // them.
        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) data;
        String formId = ParseUtil.toString(map.get("formId"));

        // Show dynamic functions from recommend field
        Object recommend = map.get("recommend");
        // The recommend list is forwarded before the formId check and regardless of reminder, so
        // it happens for every formId, including unknown ones. The element type is not checked.
        if (recommend instanceof List) {
            if (functionHelper != null) {
                functionHelper.showFunctions((List<String>) recommend);
            }
        }

        // The two product forms return false and everything else returns true. Example: reminder
        // true with "cancelOrderSecondConfirm" returns false and shows nothing; reminder true with
        // "orderQueryForMail" returns true and shows nothing.
        switch (formId) {
            case "orderQueryResultRemaining":
                if (reminder) return false;
                showReturnProductsDialog(map, formId,
                        map.get("showRemaining"));
                return false;

            case "cancelOrderSecondConfirm":
                if (reminder) return false;
                showCancelOrderProductsDialog(map, formId,
                        map.get("packageInfo"));
                return false;

            // All three mail forms share the orders dialog; formId is passed through so the
            // component can tell them apart.
            case "orderQueryForMail":
            case "cancelOrderForMail":
            case "alterAddressForMail":
                if (reminder) return true;
                String title = ParseUtil.toString(map.get("titleApp"));
                Object orderNoList = map.get("orderNoList");
                showOrdersDialog(
                        formId,
                        title,
                        ParseUtil.toString(map.get("confirmText")),
                        ParseUtil.toString(activity, map.get("no"), R.string.im_dialog_no),
                        ParseUtil.toString(activity, map.get("yes"), R.string.im_dialog_yes),
                        orderNoList
                );
                return true;

            default:
                return true;
        }
    }

    /**
     * Show dialog for orders selection (generic for all order types).
     */
    public final void showOrdersDialog(String formId,
                                   String title,
                                   String confirmText,
                                   String no, String yes, Object orderList) {
        // Round-tripping through Gson turns the list of LinkedTreeMap entries into OrderBean
        // objects. Arrays.asList is fixed-size, so it is copied into an ArrayList, the type
        // putParcelableArrayList requires.
        RxJavaUtil.flowableCallable(() -> {
            Gson gson = GsonFactory.defaultBuilder().create();
            List<OrderBean> beans = Arrays.asList(
                    gson.fromJson(gson.toJson(orderList),
                            OrderBean[].class));
            return new ArrayList<>(beans);
        }, new SafeSubscriber<ArrayList<OrderBean>>() {
            @Override
            public void onNext(ArrayList<OrderBean> list) {
                // A new component is built on each call, so every template gets its own order
                // list.
                OrdersComponent ordersComponent = new OrdersComponent();
                Bundle arguments = new Bundle();
                arguments.putString("TITLE", title);
                // The same title fills both TITLE and MESSAGE.
                arguments.putString("MESSAGE", title);
                arguments.putString("FROM_ID", formId);
                arguments.putString("confirmText", confirmText);
                arguments.putString("NO", no);
                arguments.putString("YES", yes);
                arguments.putParcelableArrayList("ORDER_LIST", list);
                ordersComponent.setArguments(arguments);
                // The activity must implement OnSelectedOrderSnListener or this cast throws.
                ordersComponent.setListener(
                        (OrdersComponent.OnSelectedOrderSnListener) activity);
                ordersComponent.show(
                        activity.getSupportFragmentManager(),
                        "OrdersComponent");
            }
        });
    }

    /**
     * Show ReturnProductsComponent for orderQueryResultRemaining.
     */
    public final void showReturnProductsDialog(LinkedTreeMap<String, Object> map,
                                           String formId,
                                           Object showRemaining) {
        // Same Gson round trip as the orders dialog, here turning "showRemaining" into Product
        // beans.
        RxJavaUtil.flowableCallable(() -> {
            Gson gson = GsonFactory.defaultBuilder().create();
            List<Product> products = Arrays.asList(
                    gson.fromJson(gson.toJson(showRemaining),
                            Product[].class));
            return new ArrayList<>(products);
        }, new SafeSubscriber<ArrayList<Product>>() {
            @Override
            public void onNext(ArrayList<Product> list) {
                // The remaining labels are read from the map captured by the lambda only after the
                // conversion has delivered the list.
                String orderSn = ParseUtil.toString(map.get("orderNo"));
                String title = ParseUtil.toString(map.get("titleTop"));
                String message = ParseUtil.toString(map.get("title"));
                String dispatchTime = ParseUtil.toString(map.get("itemTitle"));
                // The four item labels and buttons come from itemMsg1, itemMsg2, itemButton1 and
                // itemButton2, each read together with a string resource.
                String pleaseWait = ParseUtil.toString(activity, map.get("itemMsg1"), R.string.im_text_please_wait);
                String pleaseChange = ParseUtil.toString(activity, map.get("itemMsg2"), R.string.im_text_please_change);
                String buttonChange = ParseUtil.toString(activity, map.get("itemButton1"), R.string.im_text_change);
                String buttonWait = ParseUtil.toString(activity, map.get("itemButton2"), R.string.im_text_waite);

                String no = ParseUtil.toString(activity, map.get("no"), R.string.im_dialog_no);
                String yes = ParseUtil.toString(activity, map.get("yes"), R.string.im_dialog_yes);
                String confirm = ParseUtil.toString(activity, map.get("confirm"), R.string.im_text_confirm);
                // Here "submitFormApp" becomes the confirm message, while the cancel dialog uses
                // the same key for its PROCESSING text.
                String confirmMessage = ParseUtil.toString(activity, map.get("submitFormApp"), R.string.im_dialog_change_product);
                String processing = ParseUtil.toString(activity, map.get("processing"), R.string.im_tips_processing);

                ReturnProductsComponent component = new ReturnProductsComponent();
                Bundle args = new Bundle();
                args.putString("TITLE", title);
                args.putString("MESSAGE", message);
                args.putString("DispatchTime", dispatchTime);
                args.putString("PleaseWait", pleaseWait);
                args.putString("PleaseChange", pleaseChange);
                args.putString("ButtonChange", buttonChange);
                args.putString("BUTTON_WAIT", buttonWait);
                args.putString("YES", yes);
                args.putString("NO", no);
                args.putString("CONFIRM", confirm);
                args.putString("CONFIRM_MSG", confirmMessage);
                args.putString("processing", processing);
                args.putString("FORM_ID", formId);
                args.putString("ORDER_SN", orderSn);
                args.putParcelableArrayList("PRODUCT_LIST", list);
                component.setArguments(args);
                // The activity receives the confirmation and must implement
                // OnReturnProductConfirmListener.
                component.setConfirmListener(
                        (ReturnProductsComponent.OnReturnProductConfirmListener) activity);
                component.show(activity.getSupportFragmentManager(),
                        "ReturnProductsComponent");

            }
        });
    }

    /**
     * Show CancelOrderProductsComponent for cancelOrderSecondConfirm.
     */
    public final void showCancelOrderProductsDialog(LinkedTreeMap<String, Object> map,
                                                String formId,
                                                Object packageInfo) {
        // "packageInfo" goes through the same Gson round trip into Product beans.
        RxJavaUtil.flowableCallable(() -> {
            Gson gson = GsonFactory.defaultBuilder().create();
            List<Product> products = Arrays.asList(
                    gson.fromJson(gson.toJson(packageInfo),
                            Product[].class));
            return new ArrayList<>(products);
        }, new SafeSubscriber<ArrayList<Product>>() {
            @Override
            public void onNext(ArrayList<Product> products) {
                // refundMethod and cancelReason are not converted; they reach the component as the
                // raw Gson values through setPendingData and setData.
                Object refundMethod = map.get("refundMethod");
                Object cancelReason = map.get("cancelReason");
                String title = ParseUtil.toString(map.get("titleApp"));
                String orderSn = ParseUtil.toString(map.get("orderNo"));
                String totalPriceRefundInfo = ParseUtil.toString(map.get("amountLable"));
                String reasonHint = ParseUtil.toString(map.get("reason"));
                String refund = ParseUtil.toString(map.get("refund"));
                String availableQtyStr = ParseUtil.toString(map.get("qtyLable"));
                String priceStr = ParseUtil.toString(map.get("priceLable"));
                String confirm = ParseUtil.toString(activity, map.get("confirm"), R.string.im_text_confirm);
                String remainingPrice = ParseUtil.toString(map.get("remainingPrice"));
                // Unlike the return dialog, these labels are read with no resource supplied,
                // including this "submitFormApp" text.
                String processing = ParseUtil.toString(map.get("submitFormApp"));

                CancelOrderProductsComponent component =
                        new CancelOrderProductsComponent();
                Bundle args = new Bundle();
                args.putString("MESSAGE", title);
                args.putString("FORM_ID", formId);
                args.putString("ORDER_SN", orderSn);
                args.putString("amountLable", totalPriceRefundInfo);
                args.putString("reason", reasonHint);
                args.putString("refund", refund);
                args.putString("QTY_LABLE", availableQtyStr);
                args.putString("PRICE_LABEL", priceStr);
                args.putString("CONFIRM", confirm);
                args.putString("TOTAL_PRICE", remainingPrice);
                args.putString("PROCESSING", processing);
                args.putParcelableArrayList("PRODUCT_LIST", products);
                component.setArguments(args);
                component.setData(cancelReason);
                component.setPendingData(refundMethod);
                // The activity must implement OnImMainListener or this cast throws.
                component.setListener(
                        (OnImMainListener) activity);
                component.show(activity.getSupportFragmentManager(),
                        "CancelOrderProductsComponent");
            }
        });
    }
}
