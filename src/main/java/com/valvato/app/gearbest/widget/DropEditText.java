/*
 * Combines an inflated edit field and arrow icon with a popup list. The arrow opens or closes a
 * PopupWindow that holds a WrapListView, and picking an item copies its toString() into the edit
 * field and closes the popup. The constructor inflates the layout and the list and reads the
 * styled attributes. onFinishInflate then wires the listeners, and onLayout sizes the list to this
 * view when widthMode is 0. setAdapter must be called before the arrow is clicked, because it
 * creates the popup that onClick and onItemClick use.
 */
package com.valvato.app.gearbest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.valvato.app.gearbest.R;

public class DropEditText extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText editText;
    private ImageView arrowImage;
    private WrapListView listView;
    private PopupWindow popupWindow;
    //属性值
    private int iconResId;
    private String hintText;
    private int widthMode;

    public DropEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.edit_layout, this);
        // The list is inflated with no parent, so it stays detached until setAdapter puts it into
        // the popup.
        listView = (WrapListView) LayoutInflater.from(context).inflate(R.layout.pop_view, null);
        //获取属相值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropEditText, defStyleAttr, 0);
        // Attributes are read by their index in the DropEditText styleable; with no icon set, the
        // drop-down arrow drawable is used.
        iconResId = typedArray.getResourceId(0, R.drawable.ic_arrow_drop_down_black_24dp);//下拉icon资源
        widthMode = typedArray.getInt(1, 0);//下拉列表宽度模式
        hintText = typedArray.getString(2);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.dropview_edit);
        arrowImage = (ImageView) findViewById(R.id.dropview_image);

        editText.setSelectAllOnFocus(true);
        arrowImage.setImageResource(iconResId);
        // Without a hint attribute, the layout's own hint is kept.
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
        arrowImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list follows this view's measured width only when the layout changed. With any other
        // widthMode, the list keeps the width of its widest measured child.
        if (changed) {
            //下拉列表宽度默认使用控件宽度
            if (widthMode == 0) {
                listView.setListWidth(getMeasuredWidth());
            }
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        // Each call builds a new popup that replaces any earlier one, so the listener set in
        // onFinishInflate stays on the same list.
        popupWindow = new PopupWindow(listView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The transparent background together with focusable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
    }

    public String getText() {
        return editText.getText().toString();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dropview_image) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // The popup is anchored under this whole view, 5 px lower, rather than under the
                // arrow alone.
                popupWindow.showAsDropDown(this, 0, 5);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen row's text is the adapter item's toString(), so every adapter item must be
        // non-null.
        editText.setText(listView.getAdapter().getItem(position).toString());
        popupWindow.dismiss();
    }
}
