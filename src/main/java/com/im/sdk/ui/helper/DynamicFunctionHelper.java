/*
 * Controls the horizontal row of dynamic functions in the activity, which starts hidden and is
 * backed by a DynamicFunctionAdapter with a CustomLinearLayoutManager. showFunctions reveals the
 * row and replaces the adapter data only for a non-empty list.
 */
package com.im.sdk.ui.helper;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.im.sdk.ui.helper.adapter.DynamicFunctionAdapter;

import java.util.List;

/**
 * 动态功能辅助类
 */
public class DynamicFunctionHelper {
    public DynamicFunctionAdapter adapter;
    public RecyclerView recyclerView;

    public DynamicFunctionHelper(FragmentActivity activity) {
        recyclerView = activity.findViewById(R.id.rv_dynamic_function);
        recyclerView.setVisibility(View.GONE);
        adapter = new DynamicFunctionAdapter(activity);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list only hides the row; the adapter keeps its previous data, which
     * reappears on the next non-empty call.
     */
    public void showFunctions(List<String> list){
        if(adapter != null && list != null && list.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }else{
            recyclerView.setVisibility(View.GONE);
        }
    }
}
