package com.belnelia.news.view;

import com.belnelia.news.model.entity.OperaListItem;

/**
 * Clearing is a separate call and takes no item argument.
 */
public interface OperaItemView extends BaseView{
    //显示专辑
    void showOperaItem(OperaListItem operaListItem);
    //清空专辑
    void clearOperaItems();
}
