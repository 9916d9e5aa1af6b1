/*
 * Lets the user pick a reading text size on a slider, with a tips text showing a live preview.
 * Slider labels and size scale factors come from two string arrays read in initViews and are
 * paired by position. The scale stored under "Typeface_Size" chooses the starting position. Back,
 * from either the icon or the hardware key, saves the scale and notifies the main screen over
 * RxBus only when the position differs from the one the screen opened on.
 */
package com.belnelia.news.ui.activity;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valnovia.library.fontsliderbar.FontSliderBar;
import com.valnovia.library.util.StatusBarUtils;
import com.belnelia.news.R;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class TypefaceSettingActivity extends BaseActivity {

    private ArrayList<String> labels;
    private String[] sizeNames;
    private ArrayList<Float> sizes;
    /**
     * currentIndex follows the slider, and initialIndex keeps the opening position so back can
     * tell whether anything changed.
     */
    private int currentIndex;
    private int initialIndex;
    private float currentScale;
    private float baseTextSize;
    private boolean unsaved;

    @Bind(R.id.fontSliderBar)
    FontSliderBar fontSliderBar;

    @Bind(R.id.tv_tips)
    TextView tv_tips;

    @Bind(R.id.iv_detail)
    ImageView iv_detail;

    @Bind(R.id.iv_back)
    ImageView iv_back;

    private void findViews(){

        fontSliderBar  = (FontSliderBar) findViewById(R.id.fontSliderBar);
        tv_tips  = (TextView) findViewById(R.id.tv_tips);
        iv_detail  = (ImageView) findViewById(R.id.iv_detail);
        iv_back  = (ImageView) findViewById(R.id.iv_back);

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_typeface_setting;
    }

    @Override
    public void initViews() {

        unsaved = true;
        labels = new ArrayList<>();
        labels.addAll(Arrays.asList(getResources().getStringArray(R.array.typeface_size_label)));

        sizeNames = getResources().getStringArray(R.array.typeface_size);

        sizes = new ArrayList<>();
        sizes.clear();
        for (int i = 0; i < sizeNames.length; i++) {
            // Each entry must parse as a float; a non-numeric entry throws NumberFormatException
            // here.
            sizes.add(Float.parseFloat(sizeNames[i]));
        }

        currentScale = PreferenceUtils.getFloat("Typeface_Size", 1.0f);
        // indexOf compares boxed Floats with equals, so the stored scale must match an array entry
        // exactly, otherwise the index is -1.
        currentIndex = sizes.indexOf(currentScale);
        initialIndex = currentIndex;
        // Divides out the saved scale to get the unscaled size, which any chosen factor can then
        // multiply. For example, a 30px tips text saved at 1.5 gives a base of 20px, and picking
        // 1.2 then shows 24px.
        baseTextSize = tv_tips.getTextSize() / currentScale;

    }

    @Override
    public void initData() {

        fontSliderBar.setShowTexts(labels).setCurrentScale(currentScale).setListener((fontSliderBar, index) -> {
            // index is the slider position, used directly as an index into sizes.
            currentIndex = index;
            tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * sizes.get(currentIndex));
        }).setCurrentIndex(currentIndex).setAnimated(false).rebuild();

        iv_back.setOnClickListener((view) -> {

            // An unchanged index just finishes. A changed one saves once, and unsaved stops a
            // repeated press from saving again.
            if (currentIndex != initialIndex) {
                if (unsaved) {
                    unsaved = false;
                    saveAndFinish();
                }
            } else {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {

        findViews();
        iv_detail.setVisibility(View.GONE);

        StatusBarUtils.setStatusBarColor(this, UiUtils.getColor(R.color.color_red2));


        fontSliderBar.setScaleX(1.0f);
        fontSliderBar.setScaleY(1.0f);
    }

    @Override
    public boolean useSlidingLayout() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same logic as the back icon and returns true so the key is consumed here
        // instead of reaching the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentIndex != initialIndex) {
                if (unsaved) {
                    unsaved = false;
                    saveAndFinish();
                }
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the scale factor, not the position, so initViews can find the position again. The
     * RxBus post is tagged with MainActivity's simple name.
     */
    private void saveAndFinish() {
        PreferenceUtils.putFloat("Typeface_Size", sizes.get(currentIndex));

        RxBus.getDefault().post(MainActivity.class.getSimpleName(), new MessageSocket(MessageSocket.TypefaceResume, null, null, null));

        finish();
    }
}
