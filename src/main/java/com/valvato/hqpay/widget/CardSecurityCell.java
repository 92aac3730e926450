/*
 * Shows a card-brand logo and, for one brand, a security description inside a constraint layout
 * inflated through ViewInflater. Callers pass a card type string to updateCardType, which reads
 * the logo URL from the current order info, sets the icon's minimum size, hands the icon to the
 * image loader and shows or hides the whole cell. The boolean result tells the caller whether an
 * icon is now displayed.
 */
package com.valvato.hqpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.utils.LanguageUtil;

public class CardSecurityCell extends ConstraintLayout {
    private Context context;

    private ImageView cardTypeIcon;
    private TextView securityDesc;

    public CardSecurityCell(Context context) {
        this(context, null);
    }

    public CardSecurityCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain to this one, so initView runs before any call to updateCardType
     * and the child view fields are set.
     */
    public CardSecurityCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        ViewInflater inflater = new ViewInflater(context);
        // Passing this as root attaches the layout to the cell, and the returned view is the cell
        // itself, so the lookups below find its children.
        View view = inflater.inflate(R.layout.hqpay_card_security_cell, this);

        cardTypeIcon = view.findViewById(R.id.iv_card_type);
        securityDesc = view.findViewById(R.id.tv_card_security_des);
    }

    public boolean updateCardType(String cardType){
        OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
        // Without order info there are no logo URLs, so the method returns false and leaves the
        // cell's visibility and children as they were.
        if (orderInfoBean == null) {
            return false;
        }

        boolean isShowIcon = false;
        // Matching ignores case, so "visa_credit" also selects this branch; a null cardType
        // matches no branch and hides the cell.
        if ("VISA_CREDIT".equalsIgnoreCase(cardType)) {
            setVisibility(View.VISIBLE);
            cardTypeIcon.setVisibility(VISIBLE);
            securityDesc.setVisibility(View.VISIBLE);

            // The Visa icon gets the same minimum on both axes, while the Mastercard branch below
            // uses a wider minimum width.
            int visaMinSize = context.getResources().getDimensionPixelSize(R.dimen.hqpay_dimen_h_24);
            cardTypeIcon.setMinimumWidth(visaMinSize);
            cardTypeIcon.setMinimumHeight(visaMinSize);
            ImageRequest visaRequest = new ImageRequest.Builder()
                    .setImageUrl(orderInfoBean.visaCardUrl)
                    .setTargetView(cardTypeIcon)
                    .build();
            ImageLoader.getInstance().load(visaRequest);

            //set visa security description
            securityDesc.setText(LanguageUtil.getString(context, "soa_visasecuritydescription", R.string.soa_visasecuritydescription));
            isShowIcon = true;
        } else if ("MASTERCARD_CREDIT".equalsIgnoreCase(cardType)
                || "MASTERCARD_MAESTRO".equalsIgnoreCase(cardType)) {
            setVisibility(View.VISIBLE);
            cardTypeIcon.setVisibility(VISIBLE);
            // Only Visa shows the description; Mastercard types use GONE so the text takes no
            // space in the layout.
            securityDesc.setVisibility(View.GONE);

            int masterHeightSize = context.getResources().getDimensionPixelSize(R.dimen.hqpay_dimen_h_24);
            int masterWidthSize = context.getResources().getDimensionPixelSize(R.dimen.hqpay_dimen_h_216);
            cardTypeIcon.setMinimumWidth(masterWidthSize);
            cardTypeIcon.setMinimumHeight(masterHeightSize);
            ImageRequest masterRequest = new ImageRequest.Builder()
                    .setImageUrl(orderInfoBean.masterCardUrl)
                    .setTargetView(cardTypeIcon)
                    .build();
            ImageLoader.getInstance().load(masterRequest);
            isShowIcon = true;
        } else {
            // Unrecognised types hide the whole cell but leave the icon and description visibility
            // as the last matching branch set them; the next match sets them again.
            setVisibility(View.GONE);
        }
        return isShowIcon;
    }
}
