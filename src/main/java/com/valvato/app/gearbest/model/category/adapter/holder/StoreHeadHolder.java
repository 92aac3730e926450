/*
 * Renders the header row of a store page and handles its actions: favoriting the store, contacting
 * the seller and claiming store coupons. bindStoreHeader stores the bean and must run before the
 * refresh methods, which read it without a null check, while onClick drops clicks until it is set.
 * Each network action shows the activity's progress dialog; its callback returns early if the
 * activity is finishing, and otherwise dismisses the dialog and updates the bean and views. A
 * coupon claim answered with the verification status runs a reCAPTCHA check and retries the same
 * claim with the returned token and version. A single coupon is claimed inline, while several open
 * a bottom dialog whose list claims coupons one at a time.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.category.bean.StoreHeaderBean;
import com.valvato.app.gearbest.model.home.adapter.GoodsCouponAdapter;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.FinishListener;
import com.valvato.app.gearbest.model.home.manager.GoodsCouponManager;
import com.valvato.app.gearbest.model.message.activity.MessageBoardActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import org.json.JSONObject;

public class StoreHeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.tv_store_name)
    TextView tv_store_name;
    @BindView(R.id.rating_bar)
    AppCompatRatingBar rating_bar;
    @BindView(R.id.tv_favorite_count)
    TextView tv_favorite_count;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.iv_favorite_count)
    ImageView iv_favorite_count;
    @BindView(R.id.iv_contact_to_seller)
    ImageView ivContactToSeller;
    @BindView(R.id.fl_store_image)
    FrameLayout flStoreImage;
    @BindView(R.id.iv_store)
    CustomDraweeView iv_store;
    @BindView(R.id.tv_slogan1)
    TextView tvSlogan1;
    @BindView(R.id.tv_slogan2)
    TextView tvSlogan2;
    @BindView(R.id.cl_coupon_container)
    ConstraintLayout clCouponContainer;
    @BindView(R.id.ll_coupon_detail)
    LinearLayout llCouponDetail;
    @BindView(R.id.tv_coupon_title)
    TextView tvCouponTitle;
    @BindView(R.id.tv_coupon_des)
    TextView tvCouponDes;
    @BindView(R.id.ll_get_now)
    LinearLayout llGetNow;
    @BindView(R.id.tv_get_now)
    TextView tvGetNow;

    /**
     * Hosting store activity, used as the context, as the source of the store id and progress
     * dialog, and to start other screens.
     */
    private StoreActivity activity;
    /**
     * Bean from the last bindStoreHeader call; its favorite and coupon state is changed in place
     * after successful requests and read back by the refresh methods.
     */
    private StoreHeaderBean storeHeader;
    /**
     * Bottom dialog listing the store's coupons, created together with couponAdapter on the first
     * showCouponDialog call and reused afterwards.
     */
    private BottomDialog couponDialog;
    private GoodsCouponAdapter couponAdapter;
    /**
     * Created lazily by showCouponDialog; its firstLoad flag decides whether coupons are fetched
     * before the dialog is shown.
     */
    private GoodsCouponManager couponPopupManager;

    /**
     * ButterKnife binds the annotated views and the click handler here, but nothing is shown until
     * bindStoreHeader runs.
     */
    public StoreHeadHolder(StoreActivity activity, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
    }

    /**
     * Receives clicks from the favorite icon, the favorite count and the contact icon; both
     * favorite views toggle the same state.
     */
    @OnClick({R.id.iv_favorite_count, R.id.tv_favorite_count, R.id.iv_contact_to_seller})
    @Override
    public void onClick(View v) {
        if (storeHeader == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_favorite_count:
            case R.id.iv_favorite_count:
                toggleFavorite();
                break;
            case R.id.iv_contact_to_seller:
                //在线询问
                Intent startIntent = MessageBoardActivity.getStartIntentFromStore(activity, activity.getStoreId(), storeHeader.getStore_name());
                activity.startActivity(startIntent);
                break;
        }
    }

    /**
     * Must run before the other methods, since they read storeHeader. The banner frame and slogans
     * are filled only when the Android banner URL is non-empty, and a null slogan becomes an empty
     * string so the text view is cleared. The banner is loaded at the full screen width.
     */
    public void bindStoreHeader(StoreHeaderBean storeHeaderBean) {
        this.storeHeader = storeHeaderBean;
        tv_store_name.setText(storeHeaderBean.getStore_name());
        rating_bar.setRating(storeHeaderBean.getScore());
        tv_num.setText(storeHeaderBean.getScoreStr());
        if (TextUtils.isEmpty(storeHeaderBean.getBannerAndroid())) {
            flStoreImage.setVisibility(View.GONE);
        } else {
            flStoreImage.setVisibility(View.VISIBLE);
            iv_store.loadImage(storeHeaderBean.getBannerAndroid(), DisplayUtils.getScreenWidth(activity));
            tvSlogan1.setText(storeHeaderBean.getSlogan1()==null?"":storeHeaderBean.getSlogan1());
            tvSlogan2.setText(storeHeaderBean.getSlogan2()==null?"":storeHeaderBean.getSlogan2());
        }
        refreshFavoriteView();

        // The contact icon shows only for shop type "2"; any other value, including null, hides
        // it.
        if ("2".equals(storeHeaderBean.getShopType())) {
            ivContactToSeller.setVisibility(View.VISIBLE);
        } else {
            ivContactToSeller.setVisibility(View.GONE);
        }
        refreshCouponView();
    }

    /**
     * Picks the liked or grey icon from isFavorite and shows the count only when it is positive,
     * so a count of zero or below leaves the text empty. Called again after each successful
     * toggle.
     */
    public void refreshFavoriteView() {
        iv_favorite_count.setImageResource(storeHeader.isFavorite() ? R.drawable.favourite_liked : R.drawable.favourite_grey_list);
        if (storeHeader.getFavoriteCount() > 0) {
            tv_favorite_count.setText(String.valueOf(storeHeader.getFavoriteCount()));
        } else {
            tv_favorite_count.setText("");
        }
    }

    /**
     * Logged-out users are sent to login and no request is made. Otherwise the collect call sends
     * "2" when the store is already a favorite and "1" when it is not, and startTime marks the
     * request start for tracing.
     */
    private void toggleFavorite() {
        if (!AppPrefs.isLoggedIn(activity)) {
            activity.startActivity(LoginRegActivity.getStartIntent(activity));
        } else {
            activity.showProgressDialog();
            final long startTime = System.currentTimeMillis();
            AccountManager.getInstance().collectStores(activity, activity.getStoreId(), storeHeader.isFavorite() ? "2" : "1", new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object requestData, int statusCode, @Nullable Exception exception) {
                    // Nothing is touched once the activity is finishing, including its progress
                    // dialog.
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }
                    activity.dismissProgressDialog();
                    ToastHelper.with(activity).show(R.string.msg_failure_1);
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object requestData, int statusCode, String responseData) {
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }
                    activity.dismissProgressDialog();
                    // A body that cannot be parsed sets code to -1 and is treated as failure; a
                    // body that has no "code" field gives 0 and is treated as success.
                    int code = 0;
                    try {
                        JSONObject resJson = new JSONObject(responseData);
                        code = resJson.optInt("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                        code = -1;
                    }
                    // On success the flag is flipped first, so the branch below tests the new
                    // state. The count changes only when isRealFavStatus is true: a count of 5
                    // becomes 6 on favoriting and 4 on unfavoriting, while unfavoriting at 0 would
                    // give -1 and is clamped to 0.
                    if (code == 0) {
                        int favCount;
                        storeHeader.setFavorite(!storeHeader.isFavorite());
                        if (storeHeader.isRealFavStatus()) {
                            if (storeHeader.isFavorite()) {
                                favCount = storeHeader.getFavoriteCount() + 1;
                            } else {
                                favCount = storeHeader.getFavoriteCount() - 1;
                                if (favCount < 0) {
                                    favCount = 0;
                                }
                            }
                            storeHeader.setFavoriteCount(favCount);
                        }

                        refreshFavoriteView();
                        ToastHelper.with(activity).show(storeHeader.isFavorite() ? R.string.success : R.string.cancelled_suc);
                    } else {
                        ToastHelper.with(activity).show(R.string.msg_failure_1);
                    }

                    // Runs whatever the code was, naming the action from the favorite state as it
                    // stands after the block above; onFailure sends no trace.
                    TraceReporter.forActivity(activity).trackRpc("store", storeHeader.isFavorite() ? "add_favorite" : "del_favorite", startTime, "/user/store-collect", null, true);
                }
            });
        }
    }

    /**
     * Chooses the coupon layout from the bound coupon: hidden when there is none or its count is
     * 0, a single card when the count is 1, and a stacked card that opens the list dialog for any
     * other count, negative ones included.
     */
    private void refreshCouponView() {
        StoreHeaderBean.Coupon coupon = storeHeader.getCoupon();
        if (coupon == null) {
            clCouponContainer.setVisibility(View.GONE);
        } else if (storeHeader.getCoupon().getCouponCount() == 0) {
            clCouponContainer.setVisibility(View.GONE);
        } else if (coupon.getCouponCount() == 1) {
            if (coupon.getReceiveStatus() == 4) {//已领取
                // A single received coupon gets the grey left half and the received label.
                clCouponContainer.setVisibility(View.VISIBLE);
                llCouponDetail.setBackgroundResource(R.drawable.ic_coupon_left_gray);
                llGetNow.setBackgroundResource(R.drawable.ic_coupon_right);
                tvGetNow.setText(R.string.coupon_received);
                tvCouponTitle.setText(storeHeader.getCoupon().getFormatSave());
                tvCouponDes.setText(storeHeader.getCoupon().getFormatDesc());
            } else {
                // An unclaimed single coupon gets the orange left half, and tapping Get now claims
                // it with empty captcha values, which is the first attempt before any
                // verification.
                tvGetNow.setText(R.string.get_now);
                clCouponContainer.setVisibility(View.VISIBLE);
                llCouponDetail.setBackgroundResource(R.drawable.ic_coupon_left_orange);
                llGetNow.setBackgroundResource(R.drawable.ic_coupon_right);
                tvCouponTitle.setText(storeHeader.getCoupon().getFormatSave());
                tvCouponDes.setText(storeHeader.getCoupon().getFormatDesc());
                llGetNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        receiveStoreCoupon("", "");
                    }
                });
            }
        } else {
            // With several coupons the whole container becomes the tap target and opens the list
            // dialog instead of claiming directly.
            tvGetNow.setText(R.string.get_more);
            clCouponContainer.setVisibility(View.VISIBLE);
            clCouponContainer.setBackgroundResource(R.drawable.ic_coupon_double);
            tvCouponTitle.setText(coupon.getFormatSave());
            tvCouponDes.setText(coupon.getFormatDesc());
            clCouponContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCouponDialog();
                }
            });
        }
    }

    //店铺优惠券弹窗列表
    private void showCouponDialog() {
        // The manager is built once per holder, and the adapter null check guards creation of the
        // popup view, dialog and adapter together, so later calls reuse all three.
        if (couponPopupManager == null) {
            couponPopupManager = new GoodsCouponManager();
        }
        if (couponAdapter == null) {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.view_popup_coupon, null);
            couponDialog = new DialogHelper(activity).createBottomDialog(popupView);
            // Clicks on list items go to receiveCoupon with empty captcha values, passing the item
            // position so that row can be redrawn.
            couponAdapter = couponPopupManager.initView(popupView, activity, couponDialog, new GoodsCouponAdapter.OnCouponClickListener() {
                @Override
                public void onCouponClicked(Coupon coupon, int position) {
                    receiveCoupon(coupon, position, "", "");
                }
            }, true);
        }
        // While firstLoad is set, the store's coupons are fetched with the progress dialog up, and
        // the dialog opens only when loading finishes and the activity is still alive; otherwise
        // the already-filled dialog is shown at once.
        if (couponPopupManager.firstLoad) {
            activity.showProgressDialog();
            couponPopupManager.loadCoupons(activity, activity.getStoreId(), null, null, couponAdapter, new FinishListener() {
                @Override
                public void onFinish() {
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }
                    activity.dismissProgressDialog();
                    if (couponDialog != null) {
                        couponDialog.show();
                    }
                }
            });
        } else {
            couponDialog.show();
        }
    }

    /**
     * 领取店铺优惠券
     *
     * @param gbCaptcha       人机验证token，默认为空
     * @param recaptchaVerion 验证码版本号，默认为空
     */
    private void receiveStoreCoupon(final String gbCaptcha, final String recaptchaVerion) {
        // Logged-out users are sent to login for a result instead of claiming.
        if (!AppPrefs.isLoggedIn(activity)) {
            activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 1);
        } else {
            final StoreHeaderBean.Coupon coupon = storeHeader.getCoupon();
            // A coupon already marked received is not claimed again; its use link, when present,
            // is opened instead.
            if (storeHeader.getCoupon().getReceiveStatus() == 4) {//已领取
                if (!TextUtils.isEmpty(coupon.getUseLink())) {
                    LinkRouter.openLink(activity, coupon.getUseLink());
                }
            } else {
                activity.showProgressDialog();
                // Parameters carry the template code, a fixed coupon source and the captcha token
                // and version, which are empty on the first attempt and filled on a retry after
                // verification.
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("templateCode", coupon.getTemplateCode());
                params.put("couponResource", "7");
                params.put("gbcaptcha", gbCaptcha);
                params.put("captchaType", "recaptcha");
                params.put("recaptchaVersion", recaptchaVerion);
                RequestClient.getInstance(activity).getString("/user/coupon/receive", params, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestCode, @Nullable Object requestData, int statusCode, @Nullable Exception exception) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        ToastHelper.with(activity).show(R.string.msg_failure_1);
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object requestData, int statusCode, String responseData) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        // status stays -1 when the body fails to parse, so no branch below
                        // matches; a parsed body without status gives 0 through optInt and counts
                        // as claimed.
                        int status = -1;
                        String msg = null;
                        JSONObject dataJson = null;
                        try {
                            JSONObject dataObj = new JSONObject(responseData);
                            status = dataObj.optInt("status");
                            msg = dataObj.optString("msg");
                            dataJson = dataObj.optJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Status 0 and 10052071 are both handled as claimed: the bean is set to
                        // status 4 and the coupon card is redrawn in the received style.
                        if (status == 0 || status == 10052071) {
                            //标记为已领取
                            storeHeader.getCoupon().setReceiveStatus(4);
                            refreshCouponView();
                        }
                        //需要人机认证
                        if (status == 40373285) {
                            requestStoreCouponCaptcha(dataJson);
                            return;
                        }
                        // The server message is shown for every status except the verification
                        // case.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.with(activity).showMessage(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs the reCAPTCHA check with the response's data object, which is null when the body had
     * none, and on a verified token calls receiveStoreCoupon again with that token and version.
     */
    private void requestStoreCouponCaptcha(final JSONObject dataJson) {
        SafetyNetRecaptcha.verifyRecaptcha(activity, dataJson, new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String responseToken, String recaptchaVersion) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                //重新尝试领取店铺优惠券
                receiveStoreCoupon(responseToken, recaptchaVersion);
            }
        });
    }

    /**
     * Same verification for a coupon from the list dialog; the retry keeps the coupon object and
     * its row position so the right row is redrawn.
     */
    private void requestCouponCaptcha(final JSONObject dataJson, final Coupon coupon, final int position) {
        SafetyNetRecaptcha.verifyRecaptcha(activity, dataJson, new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String responseToken, String recaptchaVersion) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                receiveCoupon(coupon, position, responseToken, recaptchaVersion);
            }
        });
    }

    /**
     * 领取优惠券
     * @param recaptchaVerion 验证码版本号，默认为空
     * */
    private void receiveCoupon(final Coupon coupon, final int position, String gbCaptcha, String recaptchaVerion) {
        // Mirrors receiveStoreCoupon but works on a Coupon from the list dialog and redraws its
        // adapter row rather than the header card.
        if (!AppPrefs.isLoggedIn(activity)) {
            activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 1);
        } else {
            if (coupon.getReceiveStatus() == 4) {//已领取
                if (!TextUtils.isEmpty(coupon.getUseLink())) {
                    LinkRouter.openLink(activity, coupon.getUseLink());
                }
            } else {
                activity.showProgressDialog();
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("templateCode", coupon.getTemplateCode());
                params.put("couponResource", "7");
                params.put("gbcaptcha", gbCaptcha);
                params.put("captchaType", "recaptcha");
                params.put("recaptchaVersion", recaptchaVerion);
                RequestClient.getInstance(activity).getString("/user/coupon/receive", params, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestCode, @Nullable Object requestData, int statusCode, @Nullable Exception exception) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        ToastHelper.with(activity).show(R.string.msg_failure_1);
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object requestData, int statusCode, String responseData) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        // Parsing follows receiveStoreCoupon: -1 on a parse error, and 0 when
                        // status is absent.
                        int status = -1;
                        String msg = null;
                        JSONObject dataJson = null;
                        try {
                            JSONObject dataObj = new JSONObject(responseData);
                            status = dataObj.optInt("status");
                            msg = dataObj.optString("msg");
                            dataJson = dataObj.optJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (status == 0 || status == 10052071) {
                            //标记为已领取
                            coupon.setReceiveStatus(4);
                            // Only the clicked row is redrawn; if that notify throws, the whole
                            // list is refreshed instead.
                            try {
                                couponAdapter.notifyItemChanged(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                                couponAdapter.notifyDataSetChanged();
                            }
                        }
                        //需要人机认证
                        if (status == 40373285) {
                            requestCouponCaptcha(dataJson, coupon, position);
                            return;
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.with(activity).showMessage(msg);
                        }
                    }
                });
            }
        }
    }
}
