/*
 * A presenter with no requests of its own, for screens that need only what BasePresenter provides.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.BaseView;

public class SimplePresenter extends BasePresenter<BaseView> {

    public SimplePresenter(BaseView view) {
        super(view);
    }
}
