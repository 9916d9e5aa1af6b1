package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.OperaView;

public class OperaListPresenter extends BasePresenter<OperaView> {
    public OperaListPresenter(OperaView view) {
        super(view);
    }

    /**
     * page and pageSize are passed as ints. The user id defaults to -1L and is sent as
     * "-1".
     */
    public void loadOperaList(String type, String name, int page, int pageSize) {
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        subscribe(api.getOperaList(userId,type,name,page,pageSize), new OperaCallback(this));
    }
}
