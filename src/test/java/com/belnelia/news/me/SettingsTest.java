/*
 * Tests SettingActivity's rows one at a time and follows the about row into AboutActivity.
 * confirm() presses the positive button of the newest AlertDialog and idles; the cache, logout and
 * cancellation tests all go through it. The cache size is seeded with a 3072-byte file in the
 * cache directory. Logout and cancellation are checked through preferences, and cancellation also
 * by logging in against the server. The about page is checked through the WebView's last loaded
 * URL, with onPageFinished invoked by hand.
 */
package com.belnelia.news.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.AboutActivity;
import com.belnelia.news.ui.activity.BaseLoginActivityNew;
import com.belnelia.news.ui.activity.SettingActivity;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (cache, update, logout, account cancellation) and the about page. */
public class SettingsTest extends MeServer {

    private static String text(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // confirm takes the latest AlertDialog, so it must come right after the dialog it answers.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsAndClearsTheCache() throws Exception {
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        // 3072 zero bytes are 3 KB, so the label should start with "3". await allows the size to
        // appear after setup.
        Files.write(cached.toPath(), new byte[3072]);
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        // No one is signed in here, so the logout row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.logout).getVisibility());
        await(() -> text(screen, R.id.cache_size).startsWith("3"));

        screen.findViewById(R.id.cache_size).performClick();
        // Tapping the size opens DialogUtils.dialog, which confirm then answers through its
        // positive button.
        assertTrue(DialogUtils.dialog.isShowing());
        confirm();
        await(() -> text(screen, R.id.cache_size).equals("0B"));
        assertEquals("清除成功", toast());
        assertFalse(cached.exists());
    }

    @Test
    public void anUpdateCheckFindsTheNewerVersion() throws Exception {
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        // 1.1.7 is the same version the about test later expects, as 'v1.1.7', in loadVersion.
        assertEquals("当前版本 1.1.7", text(screen, R.id.tv_version_code));
        screen.findViewById(R.id.rl_update).performClick();
        // String.valueOf turns a missing message into "null" instead of throwing, so the polled
        // condition stays false until the right dialog appears.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "检测到新版本，是否更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void logoutKeepsTheFontSizeAndTheAgreement() {
        signIn("13400000001");
        // The font size is saved before logout; afterwards it must still be 1.1 while the phone is
        // cleared.
        PreferenceUtils.putFloat("Typeface_Size", 1.1f);
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        screen.findViewById(R.id.logout).performClick();
        confirm();
        assertTrue(screen.isFinishing());
        assertFalse(PreferenceUtils.isLoggedIn());
        assertEquals("", PreferenceUtils.getString("phone", ""));
        assertEquals(1.1f, PreferenceUtils.getFloat("Typeface_Size", 0f), 0f);
        assertTrue(PreferenceUtils.getBoolean("isAgreeProtocol", false));
    }

    @Test
    public void cancellingTheAccountEndsItOnTheServerAndOpensLogin() throws Exception {
        signIn("13400000002");
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        screen.findViewById(R.id.cancel_account_rl).performClick();
        confirm();
        // peek does not consume, so the next line can still take the same intent.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(BaseLoginActivityNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceUtils.isLoggedIn());
        // After cancellation, logging in with the old password gets a user-not-found message.
        assertEquals("用户不存在", api().login("13400000002", "secret1").blockingFirst().msg);
    }

    @Test
    public void aboutLoadsThePageThenItsVersion() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // The label joins "关于" with the app name.
        assertEquals("关于" + settings.getString(R.string.app_name), text(settings, R.id.tv_about));
        settings.findViewById(R.id.rl_about_older).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        WebView page = screen.findViewById(R.id.web_contact);
        assertEquals(base + "/api/about/about.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so onPageFinished is invoked directly. The page is
        // then expected to run loadVersion with "v" before the version.
        shadowOf(page).getWebViewClient().onPageFinished(page, base + "/api/about/about.html");
        assertEquals("javascript:loadVersion('v1.1.7')", shadowOf(page).getLastLoadedUrl());
    }
}
