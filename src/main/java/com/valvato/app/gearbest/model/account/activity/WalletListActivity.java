package com.valvato.app.gearbest.model.account.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.bean.WalletBaseModel;
import com.valvato.app.gearbest.model.account.bean.WalletItemModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet detail list: the transactions of the user's wallet, a page at a time. Scrolling to the end
 * loads the next page while fewer rows are shown than the server's totalCount.
 */
public class WalletListActivity extends BaseActivity {

    private final List<WalletItemModel> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private View emptyView;
    private int totalCount;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_list);
    }

    @Override
    protected void init() {
        setTitle(R.string.my_g_wallet);
        enableHomeButton();
    }

    @Override
    protected void setupView() {
        recyclerView = findViewById(R.id.rl_my_wallet_list);
        emptyView = findViewById(R.id.tv_wallet_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WalletAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (!loading && items.size() < totalCount && !view.canScrollVertically(1)) {
                    loadWalletList(currentPage + 1);
                }
            }
        });
        loadWalletList(startPage);
    }

    private void loadWalletList(final int page) {
        loading = true;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        RequestClient.getInstance(this).getAs("payment/wallet/list", params, WalletBaseModel.class, new ResponseCallback<WalletBaseModel>() {
            @Override
            public void onSuccess(int tag, @Nullable Object data, int statusCode, WalletBaseModel model) {
                loading = false;
                if (model != null && model.status == 0 && model.data != null && model.data.list != null) {
                    currentPage = page;
                    totalCount = model.data.totalCount;
                    items.addAll(model.data.list);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int tag, @Nullable Object data, int statusCode, @Nullable Exception e) {
                loading = false;
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    class WalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wallet_list_item, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WalletItemModel item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.note_textview)).setText(item.orderSn);
            ((TextView) holder.itemView.findViewById(R.id.waste_type)).setText(item.status);
            ((TextView) holder.itemView.findViewById(R.id.adddate_textview)).setText(item.transactionTime);
            ((TextView) holder.itemView.findViewById(R.id.changed_description_textview))
                    .setText(getCurrencySign() + item.amount);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
