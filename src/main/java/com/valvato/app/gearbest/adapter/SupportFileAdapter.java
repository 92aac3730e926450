/*
 * Lists support documents, each row an icon and a title. getView binds the SupportFileModel at the
 * position. It also sets a click listener that, when the network check passes, opens the
 * document's link as a web page with its title.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.SupportFileModel;
import com.valvato.app.gearbest.util.ApiConstants;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;

//帮助的icon适配器
public class SupportFileAdapter extends BaseListAdapter {

    private Context context;

    public SupportFileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_support_file,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final SupportFileModel model = (SupportFileModel) dataList.get(i);
        if(model != null){
            bindSupportFile(model,holder);
        }

        // Reset on every call so a recycled row opens the link of the model it now shows.
        // checkNetwork is called with true, and a false result skips navigation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PriceFormatter.checkNetwork(context, true)){
                    //跳转到文件详情
                    Navigator.openWebPage(context, model.title, ApiConstants.SUPPORT_FILE_PAGE, model.title, model.link);
                }
            }
        });
        return view;
    }

    private void bindSupportFile(SupportFileModel model, ViewHolder holder) {
        String id = model.id;
        // Only the four known ids pick an icon selector; any other id leaves the background
        // unchanged. The checks are separate ifs, but the ids are distinct strings, so at most one
        // matches.
        if("contact-us".equals(id)){
            holder.ivIcon.setBackgroundResource(R.drawable.account_contact_selector);
        }
        if("privacy-policy".equals(id)){
            holder.ivIcon.setBackgroundResource(R.drawable.account_privacy_selector);
        }
        if("warranty-return".equals(id)){
            holder.ivIcon.setBackgroundResource(R.drawable.account_warrany_selector);
        }
        if("terms-and-conditions".equals(id)){
            holder.ivIcon.setBackgroundResource(R.drawable.account_terms_selector);
        }
        holder. tvTitle.setText(model.title);
    }


    static class ViewHolder{
        @Bind(R.id.iv_title_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_support_title)
        TextView tvTitle;

        /**
         * ButterKnife.bind fills ivIcon and tvTitle through
         * SupportFileAdapter$ViewHolder$$ViewBinder.
         */
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
