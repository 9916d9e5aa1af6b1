/*
 * Runs BaseLoginActivityNew's forms against the test server: code sign-in, password sign-in,
 * registration, password reset, and their refusals. type and click look the form up again through
 * form(), which idles and then takes whatever fragment sits in fl_container. Input therefore lands
 * on the form shown after a switch. sendCode types the phone, taps send, and waits until the
 * server holds a code for that phone and the button is disabled, then returns that code. Success
 * means the activity finishing and the user saved in preferences. Refusal means the expected toast
 * and the activity staying open.
 */
package com.belnelia.news.me;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.BaseLoginActivityNew;
import com.belnelia.news.ui.fragment.ForgetPwdFragment;
import com.belnelia.news.ui.fragment.LoginWithPwdFragment;
import com.belnelia.news.ui.fragment.RegisterFragment;
import com.belnelia.news.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen and its three other forms, against the stand-in. */
public class LoginTest extends MeServer {
    /**
     * Set by open(). Tests that need an account call register first, so the account exists before
     * the screen starts.
     */
    private BaseLoginActivityNew screen;

    private Fragment form() {
        // idle() runs before the lookup, so a fragment replacement queued by the previous click
        // can land first.
        idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private void type(int id, String text) {
        ((EditText) form().getView().findViewById(id)).setText(text);
    }

    private void click(int id) {
        form().getView().findViewById(id).performClick();
    }

    private void open() {
        screen = Robolectric.setupActivity(BaseLoginActivityNew.class);
    }

    /** Sends the code for the phone in the form and returns what the stand-in sent. */
    private String sendCode(String phone) {
        type(R.id.input_phone, phone);
        click(R.id.btn_send_code);
        // Both conditions must hold: the server recorded a code for the phone, and the button is
        // disabled for its countdown. aBadPhoneSendsNoCode expects lastCode to give null when
        // nothing was sent.
        await(() -> server.lastCode(phone) != null && !form().getView().findViewById(R.id.btn_send_code).isEnabled());
        return server.lastCode(phone);
    }

    @Test
    public void codeLoginCountsDownThenSavesTheUserAndCloses() throws Exception {
        register("13900000001", "secret1");
        open();
        String code = sendCode("13900000001");
        TextView send = form().getView().findViewById(R.id.btn_send_code);
        // While it counts down, the disabled button's label ends with this suffix.
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));

        type(R.id.input_vcode, code);
        click(R.id.btn_login);
        await(screen::isFinishing);
        assertEquals("13900000001", PreferenceUtils.getUserInfo().getPhone());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        register("13900000002", "secret1");
        open();
        String code = sendCode("13900000002");
        // This picks a code that cannot match: "000000", or "111111" if the server happened to
        // send "000000".
        type(R.id.input_vcode, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_login);
        await(() -> toast().equals("验证码错误"));
        assertFalse(screen.isFinishing());
        assertFalse(PreferenceUtils.isLoggedIn());
    }

    @Test
    public void registerWithCodeAndPasswordSignsIn() throws Exception {
        open();
        type(R.id.input_phone, "13900000003");
        click(R.id.tv_register);
        assertTrue(form() instanceof RegisterFragment);
        // The phone typed on the code form carries over into RegisterFragment's field.
        assertEquals("13900000003", ((EditText) form().getView().findViewById(R.id.input_phone)).getText().toString());
        String code = sendCode("13900000003");
        type(R.id.input_vcode, code);
        type(R.id.input_psw, "secret1");
        click(R.id.btn_login);
        await(screen::isFinishing);
        // The expected default name ends in the phone's last four digits: 0003 for 13900000003.
        assertEquals("用户0003", PreferenceUtils.getUserInfo().getUsername());
    }

    @Test
    public void passwordLoginSignsIn() throws Exception {
        register("13900000004", "secret1");
        open();
        type(R.id.input_phone, "13900000004");
        // On the code form, tv_lost switches to LoginWithPwdFragment.
        click(R.id.tv_lost);
        assertTrue(form() instanceof LoginWithPwdFragment);
        type(R.id.input_psw, "secret1");
        click(R.id.btn_login);
        await(screen::isFinishing);
        assertEquals("13900000004", PreferenceUtils.getUserInfo().getPhone());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        register("13900000005", "secret1");
        open();
        type(R.id.input_phone, "13900000005");
        click(R.id.tv_lost);
        type(R.id.input_psw, "secret2");
        click(R.id.btn_login);
        await(() -> toast().equals("密码错误"));
        assertFalse(screen.isFinishing());
        assertFalse(PreferenceUtils.isLoggedIn());
    }

    @Test
    public void aForgottenPasswordIsReplacedWithACode() throws Exception {
        register("13900000006", "secret1");
        open();
        // Two taps on tv_lost: the first reaches the password form, and the second, on that form's
        // own tv_lost, reaches ForgetPwdFragment.
        click(R.id.tv_lost);
        click(R.id.tv_lost);
        assertTrue(form() instanceof ForgetPwdFragment);
        String code = sendCode("13900000006");
        type(R.id.input_vcode, code);
        type(R.id.input_psw, "newpass1");
        click(R.id.btn_login);
        await(screen::isFinishing);
        assertTrue(PreferenceUtils.isLoggedIn());
        // A direct API login with the new password returning code 200 shows the reset reached the
        // server.
        assertEquals(200, api().login("13900000006", "newpass1").blockingFirst().code);
    }

    @Test
    public void aBadPhoneSendsNoCode() {
        open();
        // Seven digits are too few: validation sets the field error and nothing is sent, so there
        // is no await and lastCode stays null.
        type(R.id.input_phone, "1390000");
        click(R.id.btn_send_code);
        EditText phone = form().getView().findViewById(R.id.input_phone);
        assertEquals("请输入正确的手机号", phone.getError().toString());
        assertNull(server.lastCode("1390000"));
    }
}
