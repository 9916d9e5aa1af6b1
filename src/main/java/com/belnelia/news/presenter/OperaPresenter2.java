package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.OperaView;

public class OperaPresenter2 extends BasePresenter<OperaView> {
    public OperaPresenter2(OperaView view) {
        super(view);
    }

    /**
     * operaType and watchDuration are passed as ints. The user id defaults to -1L and is sent as
     * "-1".
     */
    public void submitOpera(String videoId, String comment, int operaType, int watchDuration) {
        Long uid = PreferenceUtils.getLong2("user_id", -1L);
        String userId = String.valueOf(uid);
        subscribe(api.getOperaList(userId,videoId,comment,operaType,watchDuration), new OperaCallback(this));
    }
}
