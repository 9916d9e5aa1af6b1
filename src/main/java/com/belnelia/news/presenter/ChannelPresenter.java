/*
 * Fetches the channel list and hands it to the view, or shows the empty state when the request
 * fails or errors. On success with a non-null list it first stores the current time in
 * milliseconds under "channeltime" in preferences.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.ChannelView;

import java.util.List;

public class ChannelPresenter extends BasePresenter<ChannelView> {
    public ChannelPresenter(ChannelView view) {
        super(view);
    }

    public void loadChannels() {
        subscribe(api.getChannels(), new ChannelCallback());
    }

    class ChannelCallback extends CommonObserver<Channel> {

        ChannelCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<Channel> data, Channel source) {
            // A null list skips both the timestamp and the view call, so the view gets neither
            // channels nor the empty state.
            if (data != null) {
                PreferenceUtils.putLong("channeltime", System.currentTimeMillis());
                view.showChannels(data);
            }
        }

        @Override
        protected void onFailure(ResultResponse resp) {
            super.onFailure(resp);
            view.showChannelEmpty();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            view.showChannelEmpty();
        }
    }
}
