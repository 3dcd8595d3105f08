/*
 * Turns a list of orders into ListView rows: getCount and getItem read the caller's list directly,
 * and getView fills one recycled or newly inflated order_list_row with five texts per position.
 * The list is never copied, so the rows show whatever the list holds when getView runs.
 */
package com.galbeno.amartdelivery.AdapterClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.amartdelivery.PojoList.OrderDetailListPojo;
import com.galbeno.amartdelivery.R;

import java.util.List;

/**
 * One row per order: name, mobile, address (house, landmark, area), total and date.
 */
public class OrderDetailAdapter extends BaseAdapter {

    List<OrderDetailListPojo> orderList;
    Context context;

    public OrderDetailAdapter(List<OrderDetailListPojo> orderList, Context context) {
        this.orderList = orderList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot, not an order, and it changes when
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the texts of its last order, so every field below must be set
        // for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_row, parent, false);
        }
        OrderDetailListPojo pojo = orderList.get(position);
        ((TextView) convertView.findViewById(R.id.dtvcustomername)).setText(pojo.getName());
        ((TextView) convertView.findViewById(R.id.dtvmobileno)).setText(pojo.getMobile_no());
        ((TextView) convertView.findViewById(R.id.dtvaddress))
                .setText(pojo.getHouse() + ", " + pojo.getLandmark() + ", " + pojo.getArea());
        ((TextView) convertView.findViewById(R.id.dtvprice)).setText("Total: " + pojo.getFinal_total());
        ((TextView) convertView.findViewById(R.id.dtvstatus)).setText(pojo.getOrder_date());
        return convertView;
    }
}
