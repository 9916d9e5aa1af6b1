/*
 * Screen contract that receives one OperaResponseData object for display.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.OperaResponseData;

public interface OperaView extends BaseView {
    /*显示专辑详情*/
    void showOperaData(OperaResponseData operaResponseData);
}
