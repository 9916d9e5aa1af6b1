package com.belnelia.news.me;

import com.belnelia.news.ServerTest;
import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.PreferenceUtils;

import org.junit.Before;

/** The me-tab tests' server; accounts made through the app's own ApiService. */
abstract class MeServer extends ServerTest {

    @Before
    public void forgetTheDialog() {
        DialogUtils.dialog = null; // a dialog of an earlier test's screen
    }

    /** An account, signed in on the phone as the login screens leave it. */
    UserInfo signIn(String phone) {
        UserInfo user = register(phone, "secret1");
        PreferenceUtils.saveUserInfo(user);
        return user;
    }
}
