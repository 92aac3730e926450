/*
 * Renders a message board conversation as a list with six row layouts. getItemViewType(bean,
 * position) maps each bean subclass to a number, registerLayouts ties the same numbers to layouts,
 * and convert switches on that number to cast the bean and call the matching bind method. Product
 * and order rows post a MessageBoardInfo through AnalyticsManager when their chat label is tapped,
 * and open a detail screen when their card is tapped. Image rows open a full-screen viewer.
 * Received beans use the left layouts and sent beans use the right ones.
 */
package com.valvato.app.gearbest.model.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.adapter.base.BaseCategoryAdapter;
import com.valvato.app.gearbest.model.category.adapter.base.CachingViewHolder;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.model.message.bean.BaseMessageBoardBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardImageBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardImageReceiveBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardImageSendBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardInfo;
import com.valvato.app.gearbest.model.message.bean.MessageBoardOrderBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardProductBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardTextBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardTextReceiveBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardTextSendBean;
import com.valvato.app.gearbest.support.events.MessageEvent;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.DisplayUtils;

import java.util.ArrayList;

public class MessageBoardAdapter extends BaseCategoryAdapter<BaseMessageBoardBean> {

    /**
     * Largest width in pixels an image row may take; it is set once, from 180 dp, in the
     * constructor.
     */
    private int maxImageWidth;
    private int maxImageHeight;

    public MessageBoardAdapter(Context context) {
        super(context);

        maxImageWidth = DisplayUtils.dpToPx(context, 180F);
        // The height limit equals the width limit, so images are fitted into a square box.
        maxImageHeight = maxImageWidth;
    }

    /**
     * Binds a sent or received image; a null url is replaced with an empty string, so the row is
     * still rebound, including listeners and time text.
     */
    private void bindImageItem(CachingViewHolder holder, MessageBoardImageBean bean) {
        CustomDraweeView imageView = (CustomDraweeView) holder.getView(R.id.iv_image);

        String url = bean.url == null ? "" : bean.url;

        // The width limit is also passed to the loader, but the view's own size is set later, in
        // onImageLoaded.
        imageView.loadResizedImage(url, maxImageWidth);
        imageView.setOnSizeChangeListener(new CustomDraweeView.ImageLoadListener() {
            @Override
            public void onImageLoaded(@Nullable Object imageSource, int width, int height) {
                // Images that already fit keep the size reported by the loader; otherwise only the
                // longer side is clamped and the other side is scaled by the same ratio.
                int imageViewWidth = width, imageViewHeight = height;
                // Scale down along the longer side so the image fits the maximum box
                if (width >= height) {
                    // Equal sides take this branch, so a square image larger than the box becomes
                    // limit by limit.
                    if (width > maxImageWidth) {
                        // Multiplying before dividing keeps integer precision. With a 360 px
                        // limit, a 720x480 image becomes 360x240 (480*360/720 = 240).
                        imageViewHeight = height * maxImageWidth / width;
                        imageViewWidth = maxImageWidth;
                    }
                } else if (height > width) {
                    // Portrait case: with a 360 px limit, a 300x900 image becomes 120x360
                    // (300*360/900 = 120).
                    if (height > maxImageHeight) {
                        imageViewWidth = width * maxImageHeight / height;
                        imageViewHeight = maxImageHeight;
                    }
                }

                // Reuses the view's existing layout params, so they must be non-null here;
                // setLayoutParams then requests a new layout at the computed size.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = imageViewWidth;
                params.height = imageViewHeight;
                imageView.setLayoutParams(params);
            }
        });

        // The viewer gets a one-item list whose original image is this row's url, and it starts at
        // index 0.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Picture> images = new ArrayList<Picture>();

                Picture picture = new Picture();
                picture.setImg_original(url);

                images.add(picture);

                Intent intent = DetailedImageActivity.getStartIntent(mContext, images, 0);
                mContext.startActivity(intent);
            }
        });

        // Both branches set visibility on every bind, so a reused row never keeps an earlier
        // bean's time line.
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        if (bean.showTime) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(bean.strTime);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Fills an order card with the product image and order id, and wires two taps: the chat label
     * switches the board's context to this order, and the card opens the order's details.
     */
    private void bindOrderItem(CachingViewHolder holder, final MessageBoardOrderBean orderBean) {
        CustomDraweeView productImageView = (CustomDraweeView) holder.getView(R.id.iv_product);
        TextView tvNum = (TextView) holder.getView(R.id.tv_order_num);

        String pUrl = orderBean.productImg;
        // A null image url becomes an empty string before it reaches the image view.
        if (pUrl == null) pUrl = "";
        productImageView.setImage(pUrl);

        tvNum.setText(orderBean.orderId);

        TextView tvChat = (TextView) holder.getView(R.id.tv_chat_about);
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBoardInfo info = new MessageBoardInfo();
                // Source type 2 marks an order context; the order id is stored both as orderId and
                // as sourceTypeValue.
                info.sourceType = 2;
                info.sourceTypeValue = info.orderId = orderBean.orderId;
                info.goodsImg = orderBean.productImg;

                MessageEvent event = new MessageEvent("message_board_info_change", info);
                // mContext is cast to BaseActivity, so the adapter must be built with such an
                // activity, or this tap throws ClassCastException.
                AnalyticsManager.getInstance((BaseActivity) mContext).postEvent(event);
            }
        });

        View vOrder = holder.getView(R.id.cl_chat_about_order);
        vOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = OrderDetailActivity.getStartIntent(mContext, orderBean.orderId, 0);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Fills a product card with its image and description, and wires two taps: the chat label
     * switches the board's context to this product, and the card opens the product's details.
     */
    private void bindProductItem(CachingViewHolder holder, final MessageBoardProductBean productBean) {
        CustomDraweeView productImageView = (CustomDraweeView) holder.getView(R.id.iv_product);
        TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);

        String pUrl = productBean.productImg;
        if (pUrl == null) pUrl = "";
        productImageView.setImage(pUrl);

        String desc = productBean.desc;
        // A null description is shown as empty text instead of being passed through.
        if (desc == null) desc = "";
        tvDesc.setText(desc);

        TextView tvChat = (TextView) holder.getView(R.id.tv_chat_about);
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBoardInfo info = new MessageBoardInfo();
                // Source type 1 marks a product context. The spu becomes both goodsSpu and
                // sourceTypeValue, and the title, sku, web sku, image and wid are carried along.
                info.sourceType = 1;
                info.sourceTypeValue = info.goodsSpu = productBean.spu;
                info.goodsTitle = productBean.desc;
                info.goodsSku = productBean.sku;
                info.goodsWebSku = productBean.webSku;
                info.goodsImg = productBean.productImg;
                info.wid = productBean.wid;

                MessageEvent event = new MessageEvent("message_board_info_change", info);
                AnalyticsManager.getInstance((BaseActivity) mContext).postEvent(event);
            }
        });

        View vProduct = holder.getView(R.id.cl_chat_about_goods);
        vProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Product details are opened by web sku and wid, not by spu.
                GoodsDetailsActivity.launchActivity(mContext, productBean.webSku, productBean.wid);
            }
        });
    }

    /**
     * Sets the message text, and shows or hides the time line the same way image rows do.
     */
    private void bindTextItem(CachingViewHolder holder, MessageBoardTextBean bean) {
        TextView tvMsg = (TextView) holder.getView(R.id.tv_message);
        tvMsg.setText(bean.text);

        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        if (bean.showTime) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(bean.strTime);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the bean to the subclass that its view type implies. The case numbers must stay in
     * step with getItemViewType and registerLayouts, or the cast fails or the wrong views are
     * looked up. A type outside 0 to 5 binds nothing.
     */
    @Override
    protected void convert(CachingViewHolder holder, int position, BaseMessageBoardBean bean) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                MessageBoardProductBean productBean = (MessageBoardProductBean) bean;
                bindProductItem(holder, productBean);
                break;
            case 1: // left
            case 2: // right
                MessageBoardTextBean textBean = (MessageBoardTextBean) bean;
                bindTextItem(holder, textBean);
                break;
            case 3: // left
            case 4: // right
                MessageBoardImageBean imageBean = (MessageBoardImageBean) bean;
                bindImageItem(holder, imageBean);
                break;
            case 5:
                MessageBoardOrderBean orderBean = (MessageBoardOrderBean) bean;
                bindOrderItem(holder, orderBean);
                break;
        }
    }

    /**
     * Maps each concrete bean class to a view type: product 0, received text 1, sent text 2,
     * received image 3, sent image 4, order 5. Any other bean, including a plain text or image
     * bean, falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(BaseMessageBoardBean bean, int position) {
        if (bean instanceof MessageBoardProductBean) {
            return 0;
        } else if (bean instanceof MessageBoardTextSendBean) {
            return 2;
        } else if (bean instanceof MessageBoardTextReceiveBean) {
            return 1;
        } else if (bean instanceof MessageBoardImageSendBean) {
            return 4;
        } else if (bean instanceof MessageBoardImageReceiveBean) {
            return 3;
        } else if (bean instanceof MessageBoardOrderBean) {
            return 5;
        }
        return super.getItemViewType(bean, position);
    }

    /**
     * Returns a new ArrayList, so callers can change the list without touching the adapter's data;
     * the beans inside are shared, not copied.
     */
    public ArrayList<BaseMessageBoardBean> getItems() {
        return new ArrayList<>(mData);
    }

    /**
     * Empties the backing list in place; this method does not itself notify any observer.
     */
    public void clearItems() {
        mData.clear();
    }

    /**
     * Each key must match a number returned by getItemViewType; the left and right layouts pair
     * with received and sent beans.
     */
    @Override
    public void registerLayouts(SparseIntArray array) {
        array.put(0, R.layout.item_message_board_product);
        array.put(1, R.layout.item_message_board_text_left);
        array.put(2, R.layout.item_message_board_text_right);
        array.put(3, R.layout.item_message_board_image_left);
        array.put(4, R.layout.item_message_board_image_right);
        array.put(5, R.layout.item_message_board_order);
    }
}
