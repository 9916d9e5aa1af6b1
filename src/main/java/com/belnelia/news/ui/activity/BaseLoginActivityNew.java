/*
 * Hosts the login flow as fragments swapped in a single container. The phone login fragment starts
 * the flow, and its callbacks open password login, registration or password reset. Each swap is
 * pushed onto the back stack, so Back returns to the previous step. The activity sets itself as
 * the listener of the login fragments as they attach.
 */
package com.belnelia.news.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.belnelia.news.R;
import com.belnelia.news.presenter.UserPresenter;
import com.belnelia.news.ui.fragment.ForgetPwdFragment;
import com.belnelia.news.ui.fragment.LoginFragment;
import com.belnelia.news.ui.fragment.LoginWithPwdFragment;
import com.belnelia.news.ui.fragment.RegisterFragment;

public class BaseLoginActivityNew extends TitleBarActivity
        implements LoginFragment.LoginActionListener, LoginWithPwdFragment.ForgetPwdListener {


    @Override
    public void initViews() {
        // The first fragment is added without a back-stack entry, so Back from it leaves the
        // activity.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_container, LoginFragment.newInstance());
        ft.commit();
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_login;
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected UserPresenter createPresenter() {
        return null;
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The enter and exit animations apply going forward, and the pop pair reverses them when
        // Back pops the entry.
        ft.setCustomAnimations(R.anim.slide_in_from_right,R.anim.fade_out,R.anim.fade_in,R.anim.slide_out_to_right);
        ft.replace(R.id.fl_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onForgetPwd() {
        replaceFragment(ForgetPwdFragment.newInstance());
    }

    @Override
    public void onPwdLogin(String phoneNumber) {
        replaceFragment(LoginWithPwdFragment.newInstance(phoneNumber));
    }

    @Override
    public void onRegister(String phoneNumber) {
        replaceFragment(RegisterFragment.newInstance(phoneNumber));
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Wiring listeners in onAttachFragment covers every attach, including fragments the
        // manager restores, so callbacks reach this activity however the fragment was created.
        if (fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).setListener(this);
        } else if (fragment instanceof LoginWithPwdFragment) {
            ((LoginWithPwdFragment) fragment).setListener(this);
        }
        super.onAttachFragment(fragment);
    }
}
