/*
 * Creates a payment order for an item. It builds a form body from the item id and type, sends it
 * with the stored user id, and lets WxOrderCallback show the result.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.network.FormBodyBuilder;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.WxPayView;

import java.util.HashMap;
import java.util.Map;

public class WxOrderPresenter extends BasePresenter<WxPayView> {
    public WxOrderPresenter(WxPayView view) {
        super(view);
    }

    public void createWxOrder(String itemId, int type) {
        Map<String, String> arg = new HashMap<>();
        arg.put("itemID", itemId);
        // The type is sent as text, so 2 becomes "2". The user id is "-1" when none is stored.
        arg.put("type", String.valueOf(type));
        Long uid = PreferenceUtils.getLong("user_id", -1L);
        String uId = String.valueOf(uid);
        subscribe(api.createWxOrder(new FormBodyBuilder().buildFormBody(arg), uId), new WxOrderCallback(this));
    }
}
