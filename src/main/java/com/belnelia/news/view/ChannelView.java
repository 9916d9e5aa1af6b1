/*
 * Screen contract for channel lists: receives the loaded channels, or a signal that there are
 * none.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.Channel;

import java.util.List;

public interface ChannelView extends BaseView {

    void showChannels(List<Channel> channels);//显示栏目

    void showChannelEmpty();//栏目为空
}
