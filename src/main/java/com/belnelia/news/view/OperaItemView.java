package com.belnelia.news.view;

import com.belnelia.news.model.entity.OperaListItem;

/**
 * The collect-status call takes no item argument.
 */
public interface OperaItemView extends BaseView{
    //显示专辑
    void showOperaItem(OperaListItem operaListItem);
    //收藏状态已更改
    void onCollectStatusChanged();
}
