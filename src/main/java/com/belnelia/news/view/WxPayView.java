/*
 * Screen contract that receives a WxOrder object to display or act on.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.WxOrder;

public interface WxPayView extends BaseView {

    void showWxOrder(WxOrder wxOrder);
}
