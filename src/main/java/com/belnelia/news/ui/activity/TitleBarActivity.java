/*
 * Abstract base for screens with a shared title bar. Subclasses supply a title string resource and
 * fill in their own content. This class looks up the title, detail and back views, sets the title
 * and a red status bar, and sends back-icon taps to onBackPressed. initListeners runs the view
 * lookup, the title setup and setupContent in that order. initData uses backIv, which is only
 * assigned in findTitleBarViews, so initListeners has to run before it.
 */
package com.belnelia.news.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valnovia.library.util.StatusBarUtils;
import com.belnelia.news.R;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.UiUtils;

public abstract class TitleBarActivity<T extends BasePresenter> extends BaseActivity<T>{

    @Bind(R.id.tv_title)
    TextView title;

    @Bind(R.id.iv_detail)
    ImageView rightIv;

    ImageView backIv;

    private void findTitleBarViews(){

        title  = (TextView) findViewById(R.id.tv_title);
        rightIv  = (ImageView) findViewById(R.id.iv_detail);
        backIv  = (ImageView) findViewById(R.id.iv_back);

    }

    private void setupTitleBar(){

        // A title id of 0 means no title, so the layout's own text is left unchanged.
        if(getTitleResId() != 0){
            title.setText(getTitleResId());
        }

        StatusBarUtils.setStatusBarColor(this, UiUtils.getColor(R.color.color_red2));
    }

    @OnClick(R.id.iv_back)
    public void backPress(View view){
        onBackPressed();
    }

    protected abstract int getTitleResId();

    protected abstract void setupContent();

    @Override
    public void initData() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {

        findTitleBarViews();
        setupTitleBar();
        setupContent();
    }
}
