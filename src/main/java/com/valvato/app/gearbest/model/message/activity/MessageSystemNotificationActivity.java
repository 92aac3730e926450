package com.valvato.app.gearbest.model.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.message.bean.MessageListModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.TimeUtils;

/**
 * Full text of one site notice from the message list.
 */
public class MessageSystemNotificationActivity extends BaseActivity {
    private static final String EXTRA_MESSAGE = "message";

    public static Intent getStartIntent(Context context, MessageListModel.DataBean.ListBean message) {
        return new Intent(context, MessageSystemNotificationActivity.class).putExtra(EXTRA_MESSAGE, message);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_system_notification);
    }

    @Override
    protected void init() {
        setTitle(R.string.message_system_notification_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void setupView() {
        MessageListModel.DataBean.ListBean message = (MessageListModel.DataBean.ListBean) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_message_title)).setText(message.getTitle());
        ((TextView) findViewById(R.id.tv_message_time)).setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", Long.parseLong(message.getCreate_at())));
        ((TextView) findViewById(R.id.tv_message_content)).setText(Html.fromHtml(TextUtils.isEmpty(message.getDescription()) ? "" : message.getDescription()));
        CustomDraweeView image = findViewById(R.id.iv_message_picture);
        if (TextUtils.isEmpty(message.getPicture_url())) {
            image.setVisibility(View.GONE);
        } else {
            image.setImage(message.getPicture_url());
        }
    }
}
