/*
 * Shows one share button for each supported channel named in the ShareModel. The constructor
 * splits the model's comma-separated share type string and converts each known name, in either of
 * two spellings, into a fixed label. Unknown names are dropped. Each label is bound to its icon
 * and text, and a tap passes the model and the label to the ShareClickListener.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.home.bean.ShareModel;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ShareClickListener listener;
    private Context context;
    ShareModel shareModel;
    /**
     * Built once, in the constructor; later changes to the model's share types do not change the
     * list.
     */
    private List<String> shareLabels = new ArrayList<>();
    public ShareAdapter(Context context, ShareModel shareModel) {
        this.context = context;
        this.shareModel = shareModel;
        // The model must be non-null here, because building the labels reads its share type string
        // straight away.
        buildShareLabels();
    }

    /**
     * Example: "fb,Twitter,sms" yields Facebook then Twitter, and sms is dropped. Parts are not
     * trimmed, so " vk" with a space matches nothing. A repeated channel such as "vk,VK" adds two
     * VK buttons.
     */
    private void buildShareLabels() {
        // An empty or null share type string leaves the list empty, so no buttons are shown.
        if (TextUtils.isEmpty(shareModel.getNav_share_type())) {
            return;
        }
        String[] navShareTypeArray = shareModel.getNav_share_type().split(",");
        for (int i =0; i < navShareTypeArray.length; i++) {
            String navShareType = navShareTypeArray[i];
            LogUtils.logDebug("navShareType " + navShareType);
            switch (navShareType) {
                case "copy":
                case "Copy":
                    shareLabels.add("Copy");
                    break;
                case "vk":
                case "VK":
                    shareLabels.add("VK");
                    break;
                case "WhatsApp":
                case "whatsapp":
                    shareLabels.add("WhatsApp");
                    break;
                case "Twitter":
                case "twitter":
                    shareLabels.add("Twitter");
                    break;
                case "Pinterest":
                case "pinterest":
                    shareLabels.add("Pinterest");
                    break;
                case "FacebookMessenger":
                case "messenger":
                    shareLabels.add("Messenger");
                    break;
                case "Telegram":
                case "telegram":
                    shareLabels.add("Telegram");
                    break;
                case "fb":
                case "Facebook":
                    shareLabels.add("Facebook");
                    break;
                // Any unrecognized name is skipped silently.
                default:
                    break;
            }
        }
    }

    public void setShareListener(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shareLabels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareViewHolder itemHolder = (ShareViewHolder)holder;
        final String label = shareLabels.get(position);
        // Each label is one of the fixed names added in buildShareLabels, so every case here sets
        // a matching icon and the same text.
        switch (label) {
            case "Messenger":
                itemHolder.getIconView().setImageResource(R.drawable.ic_share_messenger);
                itemHolder.getLabelView().setText("Messenger");
                break;
            case "Copy":
                itemHolder.getIconView().setImageResource(R.drawable.ic_share_copy);
                itemHolder.getLabelView().setText("Copy");
                break;
            case "VK":
                itemHolder.getIconView().setImageResource(R.drawable.ic_share_vk);
                itemHolder.getLabelView().setText("VK");
                break;
            case "WhatsApp":
                itemHolder.getIconView().setImageResource(R.drawable.ic_share_whatsapp);
                itemHolder.getLabelView().setText("WhatsApp");
                break;
            case "Twitter":
                itemHolder.getIconView().setImageResource(R.drawable.ic_share_twitter);
                itemHolder.getLabelView().setText("Twitter");
                break;
            case "Telegram":
                itemHolder.getIconView().setImageResource(R.drawable.ic_share_telegram);
                itemHolder.getLabelView().setText("Telegram");
                break;
            case "Pinterest":
                itemHolder.getIconView().setImageResource(R.drawable.ic_share_pinterest);
                itemHolder.getLabelView().setText("Pinterest");
                break;
            case "Facebook":
                itemHolder.getIconView().setImageResource(R.drawable.ic_share_facebook);
                itemHolder.getLabelView().setText("Facebook");
                break;
            default:
                break;
        }
        // The label captured here is the one reported on a tap; with no listener set, the tap does
        // nothing.
        itemHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(shareModel, label);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.native_share_item, parent, false);
        return new ShareViewHolder(itemView);
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {
       private LinearLayout container;
       private TextView labelView;
       private ImageView iconView;
       public ShareViewHolder(View itemView) {
           super(itemView);
           container = itemView.findViewById(R.id.share_container);
           labelView = itemView.findViewById(R.id.share_label);
           iconView = itemView.findViewById(R.id.share_icon);
       }

        public LinearLayout getContainer() {
            return container;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getLabelView() {
            return labelView;
        }
    }

    /**
     * Receives the adapter's model and the label of the tapped button, such as "WhatsApp" or
     * "Copy".
     */
    public interface ShareClickListener {
         void onShareClick(ShareModel shareModel, String name);
    }
}
