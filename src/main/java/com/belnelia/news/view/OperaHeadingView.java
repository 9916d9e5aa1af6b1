package com.belnelia.news.view;

import com.belnelia.news.model.entity.OperaHeading;

import java.util.List;

/**
 * Implementers also carry BaseView's isOffline, update and loading calls.
 */
public interface OperaHeadingView extends BaseView{

    void showHeadings(List<OperaHeading> operaHeadingList);

    /**
     * The title is passed apart from the heading list, in its own call.
     */
    void showHeadingTitle(String title);
}
