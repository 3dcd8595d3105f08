/*
 * Shows the delivery orders assigned to the current account. Orders are fetched from the server
 * and cached in the local orderdata table so the view can be filtered by area. onCreateView opens
 * the database, empties the table and calls getOrder. On success, getOrder rebuilds the table, the
 * orderList shown by lv_orders, and the list of areas that feeds sp_area, with HINT first. Picking
 * an area calls setOrderData, which reloads orderList from the table: all rows for HINT, or only
 * the rows for that area. The refresh icon and progress dialog are stopped whichever way the
 * request ends.
 */
package com.galbeno.amartdelivery.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.amartdelivery.AdapterClass.OrderDetailAdapter;
import com.galbeno.amartdelivery.PojoList.OrderDetailListPojo;
import com.galbeno.amartdelivery.R;
import com.galbeno.amartdelivery.SharedPreference.SharedPrefAccStatus;
import com.galbeno.amartdelivery.UsefullClasses.AppMainClass;
import com.galbeno.amartdelivery.UsefullClasses.Config;
import com.galbeno.amartdelivery.UsefullClasses.SQLiteDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListFragment extends Fragment {

    View rootView;
    Context context;
    public OrderDetailAdapter orderDetailAdapter;

    /**
     * Rows currently displayed. getOrder and setOrderData both clear and refill it before setting
     * a new adapter on lv_orders.
     */
    List<OrderDetailListPojo> orderList;
    /**
     * Holds the area of each fetched order in server order, duplicates kept, with HINT at index 0.
     * Spinner positions index straight into it.
     */
    List<String> list;

    TextView cutomername,mobileno,tv_total,address,tv_status,ordertime,tv_orderdesc,tv_date;
    SQLiteDB sqLiteDB;
    SQLiteDatabase sqLiteDatabaseWrite, sqLiteDatabaseRead;
    SQLiteStatement sqLiteStatement,sqLiteStatementdelete;
    Cursor cursor;
    ProgressDialog pd;
    ListView lv_orders;
    Toolbar toolbar;

  SharedPreferences preferences ;
    SharedPreferences.Editor editor;
    ImageView iv_refresh;
    Spinner sp_area;
    Button btn_instant,btn_standard;
    /**
     * Spinner entry that shows every cached order instead of filtering by area.
     */
    static final String HINT = "Select Area";
    public OrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        context = getActivity();
        toolbar = getActivity().findViewById(R.id.toolbar);
        getActivity().setTitle("Orders");
        // Must run before anything else touches orderList or list, because it creates both.
        intializeView(rootView);
        sqLiteDB = new SQLiteDB(context);
        sqLiteDatabaseWrite = sqLiteDB.getWritableDatabase();
        sqLiteDatabaseRead = sqLiteDB.getReadableDatabase();
        // Empties the cache each time the view is created, so setOrderData never shows rows from
        // an earlier session before getOrder refills the table.
        sqLiteStatementdelete = sqLiteDatabaseWrite.compileStatement("delete from orderdata");
        sqLiteStatementdelete.executeUpdateDelete();

        iv_refresh =rootView.findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
                // The icon keeps spinning until getOrder's response or error handler clears the
                // animation.
                animation.setRepeatCount(Animation.INFINITE);
                iv_refresh.startAnimation(animation);
                getOrder();
            }
        });
        sp_area = rootView.findViewById(R.id.sp_area);
        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner adapter is built from list, so the selected position is also the
                // index into list.
                setOrderData(list.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

       getOrder();
       return rootView;
    }

    public void setOrderData(String area)
    {
        // HINT selects every row. Any other value filters on the area column through a bound
        // parameter.
        if(area.equals(HINT))
        {
            cursor = sqLiteDatabaseRead.rawQuery("select * from orderdata ",null);
            // When no row matches, orderList and the adapter are left as they were, so the
            // previous contents stay on screen.
            if(cursor.getCount() != 0)
            {
                orderList.clear();
                while (cursor.moveToNext())
                {
                    OrderDetailListPojo pojo = new OrderDetailListPojo();
                    // Column indexes follow the binding positions in getOrder, from 0 for order id
                    // to 10 for geo location. Column 11, the order type, is not read back, and the
                    // restaurant name is never stored in the table.
                    pojo.setOrder_id(cursor.getString(0));
                    pojo.setMobile_no(cursor.getString(1));
                    pojo.setName(cursor.getString(2));
                    pojo.setFinal_total(cursor.getString(3));
                    pojo.setOrder_date(cursor.getString(4));
                    pojo.setLatitude(cursor.getString(5));
                    pojo.setLongitude(cursor.getString(6));
                    pojo.setArea(cursor.getString(7));
                    pojo.setLandmark(cursor.getString(8));
                    pojo.setHouse(cursor.getString(9));
                    pojo.setGeo_location(cursor.getString(10));
                    orderList.add(pojo);
                }
                orderDetailAdapter = new OrderDetailAdapter(orderList, context);
                lv_orders.setAdapter(orderDetailAdapter);

            }
        }
        else
        {
            cursor = sqLiteDatabaseRead.rawQuery("select * from orderdata where area=?",new String[]{area});
            if(cursor.getCount() != 0)
            {
                orderList.clear();
                while (cursor.moveToNext())
                {
                    OrderDetailListPojo pojo = new OrderDetailListPojo();
                    pojo.setOrder_id(cursor.getString(0));
                    pojo.setMobile_no(cursor.getString(1));
                    pojo.setName(cursor.getString(2));
                    pojo.setFinal_total(cursor.getString(3));
                    pojo.setOrder_date(cursor.getString(4));
                    pojo.setLatitude(cursor.getString(5));
                    pojo.setLongitude(cursor.getString(6));
                    pojo.setArea(cursor.getString(7));
                    pojo.setLandmark(cursor.getString(8));
                    pojo.setHouse(cursor.getString(9));
                    pojo.setGeo_location(cursor.getString(10));
                    orderList.add(pojo);
                }
                orderDetailAdapter = new OrderDetailAdapter(orderList, context);
                lv_orders.setAdapter(orderDetailAdapter);

            }
        }
        // Runs on both paths, including when no row matched.
        cursor.close();
    }
    public void intializeView(View view)
    {
        // The customer, mobile, address, price and status views are looked up here but are not
        // filled anywhere in this class.
        lv_orders=view.findViewById(R.id.listView);
        cutomername=view.findViewById(R.id.dtvcustomername);
        mobileno=view.findViewById(R.id.dtvmobileno);
        address=view.findViewById(R.id.dtvaddress);
        tv_total= view.findViewById(R.id.dtvprice);
        tv_status=view.findViewById(R.id.dtvstatus);
        orderList=new ArrayList<OrderDetailListPojo>();
        preferences =  PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor =preferences.edit();
        list=new ArrayList<>();
    }

    private void showprogressdialog() {
        // A new dialog is created on every call. Touching outside it dismisses it without
        // cancelling the request.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading ....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The response and error handlers call dismiss on whichever dialog was created last.
        pd.setCanceledOnTouchOutside(true);
        pd.show();

    }


    public void getOrder() {
        showprogressdialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, Config.URL_GET_ORDER, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a failed parse leaves nothing stale in the list.
                orderList.clear();

                try {
                    pd.dismiss();
                    iv_refresh.clearAnimation();
                    JSONObject object = new JSONObject(response);
                    ACRA.log.i("resss",object.toString());
                    String sucess = object.getString("success");
                    // Any value other than "1" takes the else branch below. The table and the area
                    // list then keep their previous contents, while the list view is emptied.
                    if (sucess.equals("1"))
                    {
                        JSONArray jarray = object.getJSONArray("Orders_Details");
                        orderList.clear();
                        list.clear();
                        sqLiteStatementdelete = sqLiteDatabaseWrite.compileStatement("delete from orderdata");
                        // The table is emptied before the loop, so after a full parse it holds
                        // only this response's orders.
                        sqLiteStatementdelete.executeUpdateDelete();

                        for (int i = 0; i < jarray.length(); i++)
                        {
                            // A fresh statement is compiled for each row. Its twelve placeholders
                            // are bound by column position, not in the order the keys are read, so
                            // latitude goes to 6 even though it is read after house at 10.
                            sqLiteStatement =sqLiteDatabaseWrite.compileStatement("insert into orderdata values(?,?,?,?,?,?,?,?,?,?,?,?)");
                            JSONObject j = jarray.getJSONObject(i);
                            OrderDetailListPojo pojo = new OrderDetailListPojo();
                            // A missing key throws and is caught at the bottom. Rows already
                            // inserted stay in the table, and the list is emptied.
                            String order_id = j.getString("order_id");
                            // Each iteration overwrites these SharedPrefAccStatus values. After
                            // the loop they hold the id, landmark, house, area, geolocation and
                            // restaurant name of the last order in the array.
                            new SharedPrefAccStatus(getActivity()).setOrderid(order_id);
                            sqLiteStatement.bindString(1,order_id);
                            pojo.setOrder_id(order_id);

                            String mobile = j.getString("mobile");
                            sqLiteStatement.bindString(2, mobile);
                            pojo.setMobile_no(mobile);


                            String name = j.getString("name");
                            sqLiteStatement.bindString(3, name);
                            pojo.setName(name);

                            String price = j.getString("price");
                            sqLiteStatement.bindString(4, price);
                            pojo.setFinal_total(price);

                            String date = j.getString("date");
                            sqLiteStatement.bindString(5, date);
                            pojo.setOrder_date(date);


                            String landmark= j.getString("landmark");
                            new SharedPrefAccStatus(getActivity()).setLandmark(landmark);
                            sqLiteStatement.bindString(9,landmark);
                            pojo.setLandmark(landmark);


                            String house= j.getString("house");
                            new SharedPrefAccStatus(getActivity()).setHouse(house);
                            sqLiteStatement.bindString(10,house);
                            pojo.setHouse(house);

                            String latitude= j.getString("latitude");
                            sqLiteStatement.bindString(6,latitude);
                            pojo.setLatitude(latitude);

                            String longitude= j.getString("longitude");
                            sqLiteStatement.bindString(7,longitude);
                            pojo.setLongitude(longitude);

                            String area  = j.getString("area");
                            new SharedPrefAccStatus(getActivity()).setArea(area);
                            pojo.setArea(area);
                            sqLiteStatement.bindString(8,area);
                            String geo_location  = j.getString("geo_location");
                            new SharedPrefAccStatus(getActivity()).setGeolocation(geo_location);
                            sqLiteStatement.bindString(11,geo_location);
                            pojo.setGeo_location(geo_location);

                            String rest_name = j.getString("rest_name");
                            new SharedPrefAccStatus(getActivity()).setRestName(rest_name);
                            // The restaurant name and order type are kept on the pojo. Only the
                            // order type is also bound, at column 12.
                            pojo.setRestname(rest_name);
                            String order_type = j.getString("order_type");
                            pojo.setOrder_type(order_type);
                            sqLiteStatement.bindString(12,order_type);
                            sqLiteStatement.executeInsert();
                            // One area is added per order, so two orders in the same area give the
                            // spinner two identical entries.
                            list.add(area);
                            orderList.add(pojo);
                            pd.dismiss();
                            iv_refresh.clearAnimation();
                        }
                        // Putting HINT at index 0 shifts every area up by one to line up with
                        // spinner positions. For example, orders in areas A, B, A give [HINT, A,
                        // B, A], and position 2 selects B.
                        list.add(0,HINT);
                        sp_area.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list));


                        // An empty Orders_Details array clears the list view instead of showing an
                        // empty adapter.
                        if(orderList.size() > 0)
                        {
                            orderDetailAdapter = new OrderDetailAdapter(orderList, context);
                            lv_orders.setAdapter(orderDetailAdapter);
                        }
                        else
                        {
                            lv_orders.setAdapter(null);
                        }
                    }
                    else
                    {
                        pd.dismiss();
                        iv_refresh.clearAnimation();
                        orderList.clear();
                        lv_orders.setAdapter(null);
                        Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also reached when Orders_Details is missing or any per-order key is absent.
                    // The spinner keeps its previous adapter.
                    lv_orders.setAdapter(null);
                    Toast.makeText(context,"No Data Found",Toast.LENGTH_SHORT).show();


                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The table, orderList and spinner keep whatever they held before this request.
                pd.dismiss();
                iv_refresh.clearAnimation();
                Log.e("Volley", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Read when Volley builds the body, not when getOrder is called, so it uses the
                // account id stored at send time.
                SharedPrefAccStatus idpref = new SharedPrefAccStatus(getActivity());
                String id = idpref.getId();
                params.put("id",id);

                return params;
            }
        };
        // Allows 30000 ms per attempt, with default retries and backoff. Caching is off so every
        // refresh asks the server for the current orders.
        postReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postReq.setShouldCache(false);
        AppMainClass.getInstance().addToReqQueue(postReq);

    }
}
