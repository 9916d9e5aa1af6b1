/*
 * Shows a purchase screen for one of three things: a heading package, a single opera item, or a
 * VIP membership. Which one depends on the serializable extras in the launching intent, and the
 * matching order kind is sent to WxOrderPresenter. The presenter answers through showWxOrder,
 * which builds a PayReq from the returned order and hands it to the WeChat SDK. While the socket
 * subscription is held between onStart and onStop, a message with id 7 opens the screen for what
 * was bought and closes this one. initData uses the button fields that initListeners assigns, so
 * initListeners must run first.
 */
package com.belnelia.news.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.presenter.WxOrderPresenter;
import com.belnelia.news.util.PayResult;
import com.belnelia.news.model.entity.OperaHeading;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.model.entity.PackageItem;
import com.belnelia.news.model.entity.WxOrder;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.view.WxPayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivity<WxOrderPresenter> implements WxPayView{
    private List<PackageItem> packageItems = new ArrayList<>();

    /**
     * These values are passed to createWxOrder as the order kind.
     */
    public static int TYPE_VIP = 1;
    public static int TYPE_HEADING =  2;
    public static int TYPE_LIST_ITEM = 3;

    private Button payButton;
    private TextView titleText;
    private TextView priceText;
    private ImageView backButton;
    private OperaHeading heading;//从上一页面传进来的数据
    /**
     * Set from the "OperaData" extra. A non-null item with a null heading makes the order a
     * single-item purchase.
     */
    private OperaListItem listItem;

    private IWXAPI wxApi;
    BroadcastReceiver receiver;

    /**
     * Expects msg.obj to be a String-to-String result map. For what 1 it wraps the map in
     * PayResult and toasts a failure unless the status matches; every other what value is ignored.
     */
    private Handler handler2 = new Handler(){
        @Override
        public String getMessageName(Message message) {
            return super.getMessageName(message);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected WxOrderPresenter createPresenter() {
        return new WxOrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets the activity be destroyed whether or not a receiver was ever
        // registered.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes under the class's simple name, the same key onStop passes to unsubscribe, so
        // the two calls stay paired.
        subscribeSocket(OrderActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribeSocket(OrderActivity.class.getSimpleName());
    }

    @Override
    public void onSocketMessage(MessageSocket message) {
        super.onSocketMessage(message);
        // The checks use the same precedence as onPayClick: heading first, then list item, then
        // the VIP record page. finish() removes this screen from the back stack, so Back does not
        // return to the order.
        if(message.id == 7){
            if(heading!=null){
                Intent intent = new Intent(OrderActivity.this,OperaListActivity.class);
                intent.putExtra(OperaListActivity.HEADING_TYPE,String.valueOf(heading.id));
                intent.putExtra(OperaListActivity.HEADING_NAME,heading.name);

                startActivity(intent);
                finish();
            }else if (listItem!=null){
                Intent intent = new Intent(OrderActivity.this, PlaybackActivity.class);
                intent.putExtra("OperaData", listItem);
                startActivity(intent);
                finish();
            }else{
                startActivity(new Intent(OrderActivity.this, VipRecordActivity.class));
                finish();
            }
        }
    }

    @Override
    public void initViews() {
        // Creates the SDK handle that showWxOrder later registers and sends through.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

    }

    @Override
    public void initData() {
        payButton.setOnClickListener(view -> onPayClick(view));
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        // Either extra may be absent; the cast of a missing extra leaves the field null.
        heading = (OperaHeading) intent.getSerializableExtra("package");
        listItem = (OperaListItem) intent.getSerializableExtra("OperaData");

        payButton = (Button)findViewById(R.id.order_btn_pay);
        titleText = (TextView) findViewById(R.id.order_package_name);
        priceText = (TextView) findViewById(R.id.order_package_price);
        backButton = (ImageView) findViewById(R.id.btn_back);

        // With neither extra present, the screen shows the fixed VIP title and price.
        if(heading == null && listItem == null){
            titleText.setText("超级VIP");
            priceText.setText("3.00￥");
        }

        if(heading != null){
            titleText.setText(heading.name);
        }

        // If both extras arrived, this runs after the heading branch, so the list item's name is
        // the title shown.
        if (listItem != null){
            titleText.setText(listItem.name);
        }
    }

    private void onPayClick(View view) {
        if(heading == null && listItem== null){//进入支付页面的可能有heading，listItem两个参数的null
            presenter.createWxOrder("1",TYPE_VIP);//超级VIP
        }
        // heading takes precedence over listItem when both are set; for example, heading id 12
        // sends createWxOrder("12", TYPE_HEADING).
        if (heading != null) {
            presenter.createWxOrder(String.valueOf(heading.id),TYPE_HEADING);
        } else if(listItem != null) {
            presenter.createWxOrder(String.valueOf(listItem.id),TYPE_LIST_ITEM);
        }else{
            Log.d("Err","intent未接收到");
        }
    }


    @Override
    public void showWxOrder(WxOrder order) {
        // Registers the app id returned with this order before the request is sent.
        wxApi.registerApp(order.appid);

        //调起微信支付，微信提供的api
        PayReq req = new PayReq();
        req.appId = order.appid;
        // partnerid and timestamp are turned into strings with toString(), so the order must carry
        // both as non-null values.
        req.partnerId = order.partnerid.toString();
        req.prepayId = order.prepayid;
        req.packageValue = order.packageValue;
        req.nonceStr = order.noncestr;

        req.timeStamp = order.timestamp.toString();
        req.sign = order.sign;

        if (wxApi != null) {
            wxApi.sendReq(req);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

}
