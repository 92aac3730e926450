/*
 * Shows a product's discussion section inside the detail screen's list. The constructor binds the
 * views with ButterKnife and sets up a vertical list with its adapter. setGoodsDetail stores the
 * product data and calls bindInquiries, which writes the title count and shows or hides the empty,
 * ask and more views. A tap on a list row, the ask view or the section layout opens the discussion
 * screen. The identifiers for that screen are read from the activity's getData() at tap time, not
 * from the stored goodsDetail.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.adapter.DetailQaAdapter;
import com.valvato.app.gearbest.model.account.bean.Inquiry;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDiscusstionActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.InquiryInfo;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;

import java.util.List;

public class GoodsDiscusstionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Host screen. It supplies string resources and the product identifiers used when the
     * discussion screen is launched.
     */
    private GoodsDetailsActivity activity;
    @BindView(R.id.layout_discustion)
    RelativeLayout layout_discustion;
    @BindView(R.id.q_and_a_rv)
    RecyclerView mQandARV;
    DetailQaAdapter inquiryAdapter;
    @BindView(R.id.discusstion_empty)
    View discusstion_empty;
    @BindView(R.id.discusstion_ask)
    View discusstion_ask;
    @BindView(R.id.tip_promotion)
    TextView tip_promotion;
    @BindView(R.id.discusstion_more)
    TextView discusstion_more;

    /**
     * Null until setGoodsDetail runs. bindInquiries dereferences it, so it must be called only
     * after this field is assigned.
     */
    private GoodsDeatailData goodsDetail;

    public GoodsDiscusstionHolder(final GoodsDetailsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ButterKnife.bind(this, itemView);

        LinearLayoutManager llmanager = new WrapLinearLayoutManager(activity);
        llmanager.setOrientation(RecyclerView.VERTICAL);
        mQandARV.setLayoutManager(llmanager);
        inquiryAdapter = new DetailQaAdapter();
        // Tapping any inquiry row opens the full discussion screen for the product rather than
        // acting on that single row.
        inquiryAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(GoodsDiscusstionActivity.getStartIntent(activity, activity.getData().getGoodSn()
                        , activity.getData().getGoodsSpu(), activity.getData().getGoodsTitle(),
                        activity.getData().getGoodsUrl()));
            }
        });
        mQandARV.setAdapter(inquiryAdapter);
    }

    /**
     * Hides the empty and ask views first so a holder reused for another product does not keep the
     * previous product's state.
     */
    private void bindInquiries() {
        discusstion_empty.setVisibility(View.GONE);
        discusstion_ask.setVisibility(View.GONE);
        InquiryInfo info=goodsDetail.getInquiryInfo();

        if (info!=null) {
            // The title uses the count from the inquiry info, not the list size. For example, a
            // count of 12 with 3 listed inquiries shows the discussion label followed by "(12)".
            tip_promotion.setText(activity.getString(R.string.discussion) + "(" + info.getCount() + ")");
            List<Inquiry> list = info.getInquiries();
            // An empty list shows the placeholder and the ask prompt and hides the "more" link.
            if (list.size() == 0) {
                discusstion_empty.setVisibility(View.VISIBLE);
                discusstion_ask.setVisibility(View.VISIBLE);
                discusstion_more.setVisibility(View.GONE);
            } else {
                discusstion_more.setVisibility(View.VISIBLE);
            }

            // Compact mode is set before the data is handed over. The load state is set to
            // LOAD_END afterwards, so this section requests no further pages.
            inquiryAdapter.setCompactMode(true);
            inquiryAdapter.setData(list);
            inquiryAdapter.notifyDataSetChanged();
            inquiryAdapter.setLoadState(DetailQaAdapter.DetailLoadState.LOAD_END);
        }else{
            tip_promotion.setText(activity.getString(R.string.discussion) + "(" + 0 + ")");
            discusstion_empty.setVisibility(View.VISIBLE);
            discusstion_ask.setVisibility(View.VISIBLE);
            discusstion_more.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point used by the list adapter whenever this row is bound to product data.
     */
    public void setGoodsDetail(GoodsDeatailData goodsDetail) {
        this.goodsDetail = goodsDetail;
        bindInquiries();
    }

    /**
     * The generated binding routes clicks from both ids here. The id check keeps any other caller
     * of onClick from launching the screen.
     */
    @OnClick({R.id.discusstion_ask, R.id.layout_discustion})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.discusstion_ask || id == R.id.layout_discustion) {
            activity.startActivity(GoodsDiscusstionActivity.getStartIntent(activity, activity.getData().getGoodSn()
                    , activity.getData().getGoodsSpu(), activity.getData().getGoodsTitle(),
                    activity.getData().getGoodsUrl()));
        }
    }
}
