/*
 * Two-list filter picker. The left list shows filter groups from the "refine_goods_data" extra;
 * the right list shows the items of the selected group. Tapping an item toggles its style between
 * "0" and "1" and recomputes the group's is_select. Clear resets every flag, and Apply turns the
 * selected items into a filter string returned as "refine_name" with RESULT_OK. Both adapters show
 * the same model objects, which are changed in place and then redrawn.
 */
package com.valvato.app.gearbest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.adapter.RefineGroupAdapter;
import com.valvato.app.gearbest.adapter.RefineItemAdapter;
import com.valvato.app.gearbest.mode.RefineItemModel;
import com.valvato.app.gearbest.mode.RefineModel;
import com.valvato.app.gearbest.util.Logger;

import java.util.List;

/**
 * 商品过滤Activity ,主要包含两个列表
 */
public class GoodsRefineFilterActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	public final String TAG = GoodsRefineFilterActivity.class.getSimpleName();

	private ListView fistListView;
    private ListView secondListView;

	private Button clearButton;
    private Button applyButton;

	/**
	 * fistAdapter lists the groups; secondAdapter lists the items of selectedGroup.
	 */
	private RefineGroupAdapter fistAdapter;
	private RefineItemAdapter secondAdapter;

	private List<RefineModel> refineGroups;
	/**
	 * The group whose items the right list shows; it starts as the first group.
	 */
	private RefineModel selectedGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_refine_main);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Logger.log(TAG, "onActivityResult:start="+requestCode+"=="+resultCode);
		
		// Items returned for REFINE_ITEM replace the selected group's whole item list, and the
		// group is marked selected whatever styles those items carry.
		if(RequestCodes.REFINE_ITEM == requestCode && resultCode == Activity.RESULT_OK){
			//其他维度中来的数据,覆盖当前数据
			List<RefineItemModel> others = (List<RefineItemModel>) data.getSerializableExtra("apply_refine_item_data");
			
			selectedGroup.search_key = others;
			selectedGroup.is_select = "1";
			
			Logger.log(TAG, "onActivityResult:notify");
			fistAdapter.notifyDataSetChanged();
			secondAdapter.setData(selectedGroup.search_key);
			secondAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void initData() {
		setTitle(R.string.title_refine_products);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			refineGroups = (List<RefineModel>) bundle.getSerializable("refine_goods_data");
		}
	}

	@Override
	protected void initViews() {
		fistListView = (ListView) findViewById(R.id.category_refine_main_list);
		secondListView = (ListView) findViewById(R.id.category_refine_sub_list);
		clearButton = (Button) findViewById(R.id.refine_main_clear);
        applyButton = (Button) findViewById(R.id.refine_main_apply);

        fistAdapter = new RefineGroupAdapter(inflater);
		secondAdapter = new RefineItemAdapter(context, inflater);
		
		// An empty or missing list leaves both adapters without data and selectedGroup null.
		if (refineGroups!= null && refineGroups.size()>0){
			fistAdapter.setData(refineGroups);
			
			selectedGroup = refineGroups.get(0);
			secondAdapter.setData(selectedGroup.search_key);
		}
		fistListView.setAdapter(fistAdapter);
		secondListView.setAdapter(secondAdapter);

		fistListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// Checks row 0 to match selectedGroup being the first group.
		fistListView.setItemChecked(0, true);

        clearButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        fistListView.setOnItemClickListener(this);
        secondListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.refine_main_clear:
                //清除过滤数据
                if (refineGroups != null) {
                    for (int i = 0; i < refineGroups.size(); i++) {
                        RefineModel model = refineGroups.get(i);
                        List<RefineItemModel> search_key = model.search_key;
                        for (int j = 0; j < search_key.size(); j++) {
                            RefineItemModel model2 = search_key.get(j);
                            if(model2.style.equals("1")){
                                model2.style = "0";
                            }
                        }
                        model.is_select = "0";
                    }
                    fistAdapter.notifyDataSetChanged();
                    secondAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.refine_main_apply:
                //提交过滤
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < refineGroups.size(); i++) {
                    RefineModel model = refineGroups.get(i);
                    String groupID = model.search_attr_brief;
                    // is_select must be a numeric string; only groups with a value above 0
                    // contribute.
                    int selected = Integer.parseInt(model.is_select);
                    if(selected > 0){
                        StringBuilder groupString = new StringBuilder();
                        List<RefineItemModel> search_key = model.search_key;
                        for (int j = 0; j < search_key.size(); j++) {
                            RefineItemModel model2 = search_key.get(j);
                            String key = model2.keyword;
                            String flag = model2.style;
                            if (flag.equals("1")) {
                                // Each selected item becomes "groupId_keyword", joined by "__"
                                // within a group and between groups. For example, a group "color"
                                // with "red" and "blue" selected plus a group "size" with "XL"
                                // gives "color_red__color_blue__size_XL".
                                if(groupString.length() == 0){
                                    groupString.append(groupID).append("_").append(key);
                                }else{
                                    groupString.append("__").append(groupID).append("_").append(key);
                                }
                            }
                        }
                        // A group flagged as selected but with no item styled "1" adds nothing.
                        if(groupString.length()>0){
                            if(sb.length() == 0){
                                sb.append(groupString);
                            }else{
                                sb.append("__").append(groupString);
                            }
                        }
                    }
                }

                // With nothing selected the result is an empty string, still returned with
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("refine_name",sb.toString());
                setResult(Activity.RESULT_OK,intent);
                GoodsRefineFilterActivity.this.finish();
                break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.category_refine_main_list:
				//一级过滤条件，统一调整数据
				view.setSelected(true);
				
				// Switching groups only changes what the right list shows; no item flags change.
				selectedGroup = refineGroups.get(position);
				secondAdapter.setData(selectedGroup.search_key);
				secondAdapter.notifyDataSetChanged();
				
				break;

			// Toggles "1"↔"0"; any other style value is written back unchanged.
			case R.id.category_refine_sub_list:      //二级过滤条件，只会标记为选择
				RefineItemModel item = (RefineItemModel) secondAdapter.getItem(position);
				String stype = item.style;
				if("1".equals(stype)){
					stype = "0";
				}else if("0".equals(stype)){
					stype = "1";
				}
				item.style = stype;
				
				//同时设置主列表的显示当前状态
				
				boolean isSelected = false;
				// The group counts as selected while any of its items has style "1", e.g. turning
				// off its last selected item sets is_select to "0".
				List<RefineItemModel> items = selectedGroup.search_key;
				for(int i = 0;i <items.size();i++){
					RefineItemModel _item = items.get(i);
					String _stype = _item.style;
					if("1".equals(_stype)){
						isSelected = true;
						break;
					}
				}
				selectedGroup.is_select = (isSelected?1:0)+"";
				// Both lists are redrawn so the group marker and the item state stay in step.
				fistAdapter.notifyDataSetChanged();
				secondAdapter.notifyDataSetChanged();
				
				break;
			default:
				break;

		}

	}

}
