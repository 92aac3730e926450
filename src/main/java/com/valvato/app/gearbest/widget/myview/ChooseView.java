/*
 * A filter bar with three rows. The warehouse row and the sort-type row each open a popup; the
 * status row only creates a "category_status" CategoryEvent. A tap calls showPopup, which builds a
 * fresh ChoosePopwindow over the shared VideoChooseAdapter, gives the adapter the list, its
 * selection map and a type code, and drops the popup below the row. Picks come back as messages on
 * the handler given to the adapter. The handler closes the popup, relabels the row and passes on a
 * CategoryEvent only when the choice differs from the remembered one.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c.a.c_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.VideoChooseAdapter;
import com.valvato.app.gearbest.event.CategoryEvent;
import com.valvato.app.gearbest.mode.WarehousesModel;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.popwindow.ChoosePopwindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseView extends LinearLayout {
    @Bind(R.id.tv_country)
    TextView tv_country;
    @Bind(R.id.iv_country)
    ImageView iv_country;
    @Bind(R.id.rl_country)
    RelativeLayout rl_country;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.iv_type)
    ImageView iv_type;
    @Bind(R.id.rl_type)
    RelativeLayout rl_type;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.iv_status)
    ImageView iv_status;
    @Bind(R.id.rl_status)
    RelativeLayout rl_status;
    @Bind(R.id.ll_main)
    CardView ll_main;

    private List<WarehousesModel> mCountryList = new ArrayList<>();
    private List<String> mTypeList = new ArrayList<>();

    private Context mContext;
    private String defaultWarehouse ="WareHouse";
    private ChoosePopwindow mPopwindow;
    private VideoChooseAdapter mAdapter;
    /**
     * Compared with each entry's wid, both to rebuild countrySelection and to skip repeat picks in
     * the handler.
     */
    private String selectedWarehouseId = "";
    /**
     * Starts as the first entry of goods_orderBy_title; the handler compares it by text, not by
     * index.
     */
    private String selectedType ;

    private Map<Integer,Boolean> countrySelection = new HashMap<>();
    private Map<Integer,Boolean> typeSelection = new HashMap<>();

    public ChooseView(Context context) {
        super(context);
        init(context);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    /**
     * Field initialisers, including handler, run right after super(), so the adapter receives a
     * non-null handler. The country row stays disabled until setCountryList gets a non-empty list.
     * mTypeList becomes a fixed-size list backed by the resource array.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_choose, this);
        ButterKnife.bind(this);
        setFocusable(true);
        rl_country.setEnabled(false);
        mAdapter = new VideoChooseAdapter(context,handler);

        String[] stringArray = getResources().getStringArray(R.array.goods_orderBy_title);
        selectedType = stringArray[0];
        mTypeList = Arrays.asList(stringArray);
    }

    public void setCountryList(List<WarehousesModel> countryList){
        if (countryList != null && countryList.size() >0){
            // Inserts an "All" entry at index 0 into the caller's list itself, so passing the same
            // list twice adds it twice. A null or empty list leaves the previous entries and
            // enabled state unchanged. The selection is rebuilt for the new list from the chosen
            // warehouse.
            countryList.add(0,new WarehousesModel("","All",0));
            mCountryList.clear();
            mCountryList.addAll(countryList);
            countrySelection = new HashMap<>();
            // Example: with selectedWarehouseId "7" and new wids ["", "3", "7"], the map becomes
            // {0:false, 1:false, 2:true}.
            for (int i = 0; i < countryList.size(); i++) {
                countrySelection.put(i, selectedWarehouseId.equals(countryList.get(i).wid));
            }
            rl_country.setEnabled(true);
        }
        invalidate();
    }


    @OnClick({R.id.rl_country, R.id.rl_type, R.id.rl_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_country:
                showPopup(tv_country,iv_country,mCountryList,rl_country,countrySelection,1);
                break;
            case R.id.rl_type:
                showPopup(tv_type,iv_type,mTypeList,rl_type,typeSelection,2);
                break;
            case R.id.rl_status:
                c_2.a().d(new CategoryEvent("category_status"));
                break;
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. Setting GONE also changes where showPopup places the
     * country popup.
     */
    public void setFefineShow(int visibility){
        rl_status.setVisibility(visibility);
        invalidate();
    }

    // type: 1 = country (warehouse) list, 2 = sort type list
    private void showPopup(TextView tv, ImageView iv, List<?> list, RelativeLayout rl,Map<Integer,Boolean> selection,int type){
        // A new popup is built on every tap. mPopwindow keeps only the latest one, for the handler
        // to dismiss.
        mPopwindow = new ChoosePopwindow(mContext, mAdapter,list.size());

        if (list != null && list.size() >0){
            int size = list.size();
            // An empty map marks index 0 as chosen and every other index as not, so the type popup
            // first shows its first entry checked.
            if (selection.size() == 0){
                for (int i =0;i<size;i++){
                    if (i == 0){
                        selection.put(i,true);
                    }else{
                        selection.put(i,false);
                    }
                }
            }else{
                // Each index flagged true is passed to setChooseIndex, so when several are true
                // the last one wins. The map needs a key for every index below size.
                for (int i =0;i<size;i++){
                    if (selection.get(i)){
                        mPopwindow.setChooseIndex(i);
                    }
                }
            }
            // The adapter's selection changes only here, so a countrySelection replaced by
            // setCountryList reaches the adapter on the next country tap.
            mAdapter.setSelection(selection);
            mAdapter.setChooseType(type);
            mAdapter.setList(list);
        }
        int[] location = new int[2];
        rl.getLocationOnScreen(location);
        Logger.log("location", location[0] + " " + location[1]);

        // The country popup is moved 100 px right when the status row is gone and 20 px right
        // otherwise. The type popup is moved left by half its width in both cases; for example, a
        // 400 px popup starts 200 px left of the row's left edge.
        if (rl_status.getVisibility() == View.GONE){
            if (type == 1){
                mPopwindow.showAsDropDown(rl, 100, 0);
            }else{
                mPopwindow.showAsDropDown(rl, -mPopwindow.getWidth()/2, 0);
            }
        }else {
            if (type == 1){
                mPopwindow.showAsDropDown(rl, 20, 0);
            }else {
                mPopwindow.showAsDropDown(rl, -mPopwindow.getWidth()/2, 0);
            }
        }

    }


    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Bound to the thread that builds the view. Case 1 reads a WarehousesModel from msg.obj and
     * case 2 an Integer index into mTypeList. The popup is dismissed before either case, so even
     * an unchanged pick closes it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismissPopup(mPopwindow);
            switch (msg.what){
                case 1:
                    WarehousesModel warehouse = (WarehousesModel) msg.obj;
                    if (warehouse != null){
                        String name = warehouse.name_en;
                        if ("All".equals(name)){
                            tv_country.setText("Warehouse");
                        }else{
                            tv_country.setText(name);
                        }
                        // No event is passed on for a name equal to defaultWarehouse or for a wid
                        // that matches the current selection, so tapping the chosen warehouse
                        // again only relabels the row.
                        if (defaultWarehouse.equals(name) || selectedWarehouseId.equals(warehouse.wid)){
                            return;
                        }
                        selectedWarehouseId =  warehouse.wid;
                        c_2.a().d(new CategoryEvent("category_country",selectedWarehouseId,name));
                    }
                    break;
                case 2:
                    int index = (Integer) msg.obj;
                    String typeName = mTypeList.get(index);
                    if (!TextUtils.isEmpty(typeName)){
                        tv_type.setText(typeName);
                        // The label is set before the check. For example, choosing index 2 twice
                        // passes on only one category_type event with index 2.
                        if (selectedType.equals(typeName)){
                            return;
                        }
                        selectedType = typeName;
                        c_2.a().d(new CategoryEvent("category_type",index));
                    }
                    break;

            }
        }
    };
}
