/*
 * Shows a shipping address block: name and phone on their own lines, and a comma-joined address
 * spread over three lines. The data comes either from an OrderItemModel or from a Map with fixed
 * keys, and both setData overloads build the same text. Tapping the address row creates a BusEvent
 * with code 2452 until the OrderItemModel overload turns the row's clicks off.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.c.a.c_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.BusEvent;
import com.valvato.app.gearbest.mode.OrderItemModel;

import java.util.Map;

public class OrderHeaderView extends LinearLayout {
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_detail_address)
    TextView tv_detail_address;
    @Bind(R.id.ll_address)
    LinearLayout ll_address;

    /**
     * Keeps the last non-empty country seen by either setData, so a later call with an empty
     * country does not erase it.
     */
    private String country;

    public OrderHeaderView(Context context) {
        super(context);
        init(context);
    }

    public OrderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * setOnClickListener also makes the row clickable, which setData(OrderItemModel) later undoes.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_order_header, this);//设置View
        ButterKnife.bind(this);
        setFocusable(true);
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c_2.a().d(new BusEvent(2452));
            }
        });
    }

    public void setData(OrderItemModel orderItem){
        // Clearing the clickable flag stops taps from reaching the listener set in init, so an
        // order's address cannot be tapped. The Map overload leaves the row clickable.
        ll_address.setClickable(false);
         String province = orderItem.province;
         String firstname = orderItem.firstname;
         String lastname = orderItem.lastname;
         String phone = orderItem.tel;
         String addressline2 = orderItem.address2;
         String addressline1 = orderItem.address;
         String city = orderItem.city;
         String country = orderItem.country;
         String zipcode = orderItem.zipcode;
        if (!TextUtils.isEmpty(country)){
            this.country = country;
        }
        tv_name.setText(firstname+" "+lastname);
        tv_phone.setText(phone);
        // The second address line is used only when both lines are non-empty. For example, address
        // "1 Main St" with an empty address2 gives "1 Main St,\r\nCity,Province,Country,\r\nZip".
        // An empty address with a filled address2 drops address2.
        if (!TextUtils.isEmpty(addressline2) && !TextUtils.isEmpty(addressline1)){
            tv_detail_address.setText(addressline1+","+addressline2+",\r\n"+city+","+province+","+country+",\r\n"+zipcode);
        }else{
            tv_detail_address.setText(addressline1+",\r\n"+city+","+province+","+country+",\r\n"+zipcode);
        }
    }
    /**
     * Reads the keys province, firstname, lastname, phone, addressline1, addressline2, city,
     * country and zipcode; a key that is absent yields null from Map.get.
     */
    public void setData(Map<String, String> city) {
        String province = city.get("province");
        String firstname = city.get("firstname");
        String lastname = city.get("lastname");
        String phone = city.get("phone");
        String addressline2 = city.get("addressline2");
        String addressline1 = city.get("addressline1");
        String cityName = city.get("city");
        String country = city.get("country");
        String zipcode = city.get("zipcode");
        if (!TextUtils.isEmpty(country)){
            this.country = country;
        }
        tv_name.setText(firstname+" "+lastname);
        tv_phone.setText(phone);
        if (!TextUtils.isEmpty(addressline2) && !TextUtils.isEmpty(addressline1)){
            tv_detail_address.setText(addressline1+","+addressline2+",\r\n"+cityName+","+province+","+country+",\r\n"+zipcode);
        }else{
            tv_detail_address.setText(addressline1+",\r\n"+cityName+","+province+","+country+",\r\n"+zipcode);
        }
    }
}
