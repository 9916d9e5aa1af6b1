/*
 * Screen contract that receives a list of VipRecordResponseData entries to display.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.VipRecordResponseData;

import java.util.List;

public interface VipRecordView extends BaseView {
    void showVipRecords(List<VipRecordResponseData> vipRecords);
}
