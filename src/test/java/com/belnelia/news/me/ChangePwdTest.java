/*
 * Signs in and opens the change-password screen, which sends a code to the saved phone on opening
 * and disables the resend view while a countdown runs. Confirm stays disabled until both the code
 * and the new password are filled in. A confirmed change finishes the screen, shows a toast, and
 * lets the new password log in through the API.
 */
package com.belnelia.news.me;

import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.ChangePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the password with a code sent to the saved phone. */
public class ChangePwdTest extends MeServer {

    @Test
    public void aCodeToTheSavedPhoneThenTheNewPassword() throws Exception {
        signIn("13300000001");
        ChangePwdActivity screen = Robolectric.setupActivity(ChangePwdActivity.class);
        TextView resend = screen.findViewById(R.id.resend);
        // The test waits for both the disabled resend view and the code the server recorded for
        // the phone, which is then typed into the screen.
        await(() -> !resend.isEnabled() && server.lastCode("13300000001") != null);
        assertTrue(resend.getText().toString().endsWith("秒后重新获取"));

        assertFalse(screen.findViewById(R.id.confirm).isEnabled());
        ((EditText) screen.findViewById(R.id.code_et)).setText(server.lastCode("13300000001"));
        ((EditText) screen.findViewById(R.id.password_et)).setText("newpass2");
        assertTrue(screen.findViewById(R.id.confirm).isEnabled());
        screen.findViewById(R.id.confirm).performClick();
        await(screen::isFinishing);
        assertEquals("密码修改成功，请重新登录", toast());
        assertEquals(200, api().login("13300000001", "newpass2").blockingFirst().code);
    }
}
