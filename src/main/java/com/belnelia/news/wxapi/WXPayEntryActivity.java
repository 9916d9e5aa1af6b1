/*
 * Receives WeChat Pay results through the WeChat Open SDK. onCreate and onNewIntent hand the
 * launching intent to IWXAPI.handleIntent, which calls back onResp. A successful payment is
 * announced in two ways: as a local broadcast with action wx.pay.success, and as an RxBus message
 * keyed by OrderActivity's simple name. The listed failure codes show a toast instead. In most
 * paths the activity finishes itself right away, so it stays up only while a result is being
 * delivered.
 */
package com.belnelia.news.wxapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.ui.activity.OrderActivity;

/**
 * 微信支付结果回调页面
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onActivityResult and onNewIntent reuse this instance afterwards.
     */
    private IWXAPI api;

    /**
     * Resets the configuration to defaults every time resources are fetched, so values such as
     * font scale fall back to their defaults on this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        try {
            // handleIntent returns false when the SDK cannot process the intent, and the activity
            // then closes; an exception is only logged and leaves the activity open.
            if (!api.handleIntent(getIntent(), this)) {
                Log.d("wxpay", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("wxpay", e.getMessage());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newly delivered intent; finish runs whether
        // or not the SDK handled it.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests coming from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("wxpay", Integer.toString(resp.getType()));

        // 类型5为支付结果
        if (resp.getType() == 5) {
            PayResp payResp = (PayResp) resp;
            // Only success and the listed negative codes close the screen; any other errCode
            // leaves it open with nothing shown.
            switch (resp.errCode) {
                case 0:
                    Log.d("wxpay", "支付成功");


                    //发送局部广播 通知支付成功
                    Intent intent = new Intent();
                    intent.setAction("wx.pay.success");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    // Besides the broadcast, subscribers registered on RxBus under OrderActivity's
                    // simple name receive a MessageSocket whose only non-null argument is the code
                    // 7.
                    RxBus.getDefault().post(OrderActivity.class.getSimpleName(),new MessageSocket(7,null,null,null));

                    finish();
                    break;
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                    Log.d("wxpay", "支付失败" + payResp.errCode);
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
