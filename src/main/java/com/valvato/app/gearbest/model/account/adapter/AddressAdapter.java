/*
 * Backs a list of the user's saved addresses in one of two display modes: a management mode with
 * default-address radio icons, and a choice mode where tapping a row checks it and reports it to
 * the chosen-address callback. Check state lives both on each UserAddress (isCheck) and in
 * selectedAddressId, and the default flag is the string "1" (otherwise "0"). Setting a default,
 * editing and deleting are not done here; they are handed to the AddressActionListener, which must
 * be set before rows are tapped. Mode, chosen listener and preselected id should be set before the
 * list first draws, because getView reads them while binding.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.account.fragment.AddressBookFragment;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserAddress> addresses;
    private LayoutInflater inflater;
    private AddressBookFragment.AddressCallbacks chosenListener;
    /**
     * Id that getView matches in choice mode to mark a row checked even when its isCheck flag is
     * still false; selectAddress also writes it.
     */
    private String selectedAddressId;
    private AddressActionListener listener;
    /**
     * Read only in getView; any value other than 0 or 1 leaves the select and default icons as a
     * recycled row last had them.
     */
    private int mode = 0;//0:ACTION_MODE 1:CHOICE_MODE
    /**
     * One-shot flag: the first row that getView matches by selectedAddressId while this is true is
     * reported as chosen with true, and the flag is cleared so later matches report false.
     */
    private boolean autoSelect;

    public AddressAdapter(Context activity) {
        context = activity;
        inflater = LayoutInflater.from(activity);
        addresses = new ArrayList<UserAddress>();
    }

    /**
     * Scans in list order and returns the first checked row at once; if none is checked it returns
     * the last row flagged "1", or null. Example: [A default, B checked] gives B; [A default, B
     * default] with nothing checked gives B.
     */
    public UserAddress getCheckedAddress() {
        UserAddress defaultAddr = null;
        if (addresses != null) {
            for (UserAddress address : addresses) {
                if (address.isCheck()) {
                    return address;
                }
                if ("1".equals(address.getIsDefaultAddr())) {
                    defaultAddr = address;
                }
            }
        }
        return defaultAddr;
    }

    public ArrayList<UserAddress> getAddresses() {
        return addresses;
    }

    /**
     * Clears the flag on every non-null row, then sets it on defAddr, so if defAddr is in the list
     * it is the only default; a null defAddr changes nothing.
     */
    public void setDefaultAddress(UserAddress defAddr) {
        if (defAddr != null && addresses != null) {
            for (UserAddress addr : addresses) {
                if (addr != null) {
                    addr.setIsDefaultAddr("0");
                }
            }
            defAddr.setIsDefaultAddr("1");
            notifyDataSetChanged();
        }
    }


    /**
     * Unchecks every row, records the id, checks the given row and redraws, then reports it to
     * chosenListener with true.
     */
    public void selectAddress(UserAddress address) {
        for (UserAddress ua : addresses) {
            ua.setCheck(false);
        }
        selectedAddressId = address.getAddressId();
        address.setCheck(true);
        notifyDataSetChanged();
        // isCheck was just set to true, so this only depends on a listener being set.
        if (address.isCheck() && chosenListener != null) {
            chosenListener.onAddressChoosed(address, true);
        }
    }


    public void setActionListener(AddressActionListener listener) {
        this.listener = listener;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }


    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddressViewHolder holder = null;

        // View-holder pattern: views are looked up once and cached in the tag, so every branch
        // below must reset any state a recycled row may carry.
        if (convertView == null) {
            // Inflating with a null root means layout_* attributes on the item's root are not
            // applied.
            convertView = inflater.inflate(R.layout.address_item, null);

            holder = new AddressViewHolder();
            holder.container = convertView.findViewById(R.id.layout_container);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_info);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.telText = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);

            holder.selectIcon = (ImageView) convertView.findViewById(R.id.rb_select);//选中按钮
            holder.defaultLayout = convertView.findViewById(R.id.layout_default);
            holder.defaultIcon = (ImageView) convertView.findViewById(R.id.rb_default);//默认按钮
            holder.defaultText = (TextView) convertView.findViewById(R.id.tv_default);

            holder.editIcon = (ImageView) convertView.findViewById(R.id.iv_edit);//编辑按钮
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);//删除按钮

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        final UserAddress address = (UserAddress) getItem(position);
        final String addrId = address.getAddressId();
        String addr1 = address.getAddressLine1();
        String addr2 = address.getAddressLine2();
        String province = address.getProvinceName();
        String country = address.getCountryName();
        String city = address.getCityName();
        String zipCode = address.getPostalCode();
        String isDefault = address.getIsDefaultAddr();
        // String concatenation turns a null first or last name into the text "null".
        String name = address.getFirstName() + " " + address.getLastName();
        String phone = address.getPhone();

        // addr1 seeds the builder and must be non-null; each further non-empty part follows a
        // comma with no space. Example: "1 Main St", city "Austin", zip "78701", country "US"
        // gives "1 Main St,Austin,78701,US".
        StringBuilder sb = new StringBuilder(addr1);
        if (!TextUtils.isEmpty(addr2)) {
            sb.append(",").append(addr2);
        }
        if (!TextUtils.isEmpty(city)) {
            sb.append(",").append(city);
        }
        if (!TextUtils.isEmpty(province)) {
            sb.append(",").append(province);
        }
        if (!TextUtils.isEmpty(zipCode)) {
            sb.append(",").append(zipCode);
        }
        if (!TextUtils.isEmpty(country)) {
            sb.append(",").append(country);
        }

        holder.addressText.setText(sb);
        holder.nameText.setText(name);
        holder.telText.setText(phone);

        //设置姓名自动收缩
        int maxWidth = DisplayUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_52);
        int nameWidth = GearbestUtil.getTextWidth(name, holder.nameText.getPaint());
        int phoneWidth = GearbestUtil.getTextWidth(phone, holder.telText.getPaint());
        int maxNameWidth = maxWidth - phoneWidth - context.getResources().getDimensionPixelSize(R.dimen.dimen_34);
        ViewGroup.LayoutParams layoutParams = holder.nameText.getLayoutParams();
        // A non-positive limit also falls back to WRAP_CONTENT; both branches write the width
        // because a recycled row keeps the last one.
        if (maxNameWidth > 0 && nameWidth > maxNameWidth) {//名字的宽度+电话的宽度大于屏幕的宽度
            if(layoutParams != null){
                layoutParams.width = maxNameWidth;
            }
        } else {
            if(layoutParams != null){
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }


        // The default row shows the filled radio icon and hides delete; other rows show delete.
        if ("1".equals(isDefault)) {
            holder.defaultIcon.setImageResource(R.drawable.ic_radiobox_selected);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.defaultIcon.setImageResource(R.drawable.ic_radiobox_unselect);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }

        // Action mode: select icon hidden, default radio shown, no background on the default
        // label.
        if (mode == 0) {
            holder.defaultText.setBackgroundResource(0);
            holder.selectIcon.setVisibility(View.GONE);
            holder.defaultIcon.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            holder.defaultText.setBackgroundResource(R.drawable.shape_round_rect_yellow);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.defaultIcon.setVisibility(View.GONE);

            if (address.isCheck()) {
                holder.selectIcon.setImageResource(R.drawable.ic_rcb_checked);
            } else if (addrId.equals(selectedAddressId)) {
                holder.selectIcon.setImageResource(R.drawable.ic_rcb_checked);
                address.setCheck(true);
                notifyDataSetChanged();
                if (autoSelect) {
                    autoSelect = false;
                    chosenListener.onAddressChoosed(address, true);
                } else {
                    chosenListener.onAddressChoosed(address, false);
                }
            } else {
                // Unchecked rows show delete; the default test below hides it again for the
                // default row.
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setImageResource(R.drawable.ic_rcb_unchecked);
            }

            // In choice mode the default label area appears only on the default row.
            if ("1".equals(isDefault)) {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.defaultLayout.setVisibility(View.VISIBLE);
            } else {
                holder.defaultLayout.setVisibility(View.GONE);
            }

            // Tapping either the select icon or the whole row selects this address; these handlers
            // are attached only in choice mode.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAddress(address);
                }
            };

            holder.selectIcon.setOnClickListener(listener);
            holder.container.setOnClickListener(listener);
        }

        // Here listener is the AddressActionListener field; the local of the same name above is
        // out of scope.
        holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSetDefaultAddress(address);
            }
        });

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditAddress(address);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteAddress(address);
            }
        });

        return convertView;
    }


    public void setChosenListener(AddressBookFragment.AddressCallbacks listener) {
        this.chosenListener = listener;
    }


    /**
     * Only stored; it takes effect when rows are next bound.
     */
    public void setSelectedAddressId(String selectedAddressId) {
        this.selectedAddressId = selectedAddressId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Replaces the list reference without redrawing, so the caller must call notifyDataSetChanged;
     * getAddresses returns this same list object.
     */
    public void setAddresses(ArrayList<UserAddress> addresses) {
        this.addresses = addresses;
    }


    /**
     * Cached child views of one row, stored in the row's tag.
     */
    class AddressViewHolder {
        View container;
        RelativeLayout infoLayout;
        TextView nameText;
        TextView telText;
        TextView addressText;
        ImageView selectIcon;
        View defaultLayout;
        ImageView defaultIcon;
        TextView defaultText;
        ImageView editIcon;
        ImageView deleteIcon;
    }

    /**
     * Receives row actions; the adapter does not change the list itself for any of them.
     */
    public interface AddressActionListener {
        void onSetDefaultAddress(UserAddress address);

        void onEditAddress(UserAddress address);

        void onDeleteAddress(UserAddress address);
    }
}
