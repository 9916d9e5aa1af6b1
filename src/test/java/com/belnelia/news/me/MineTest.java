/*
 * Checks MineFragment alone, hosted in a bare AppCompatActivity, in the signed-out and signed-in
 * states. tab() builds a new host and fragment on each call and commits synchronously, so the view
 * exists when it returns. started() consumes the host's next started intent and gives its class
 * name, or null. Rows that need confirmation are checked in two steps: nothing starts while the
 * AlertDialog is up, and the screen starts after its positive button. Feedback goes through the
 * child DialogFragment tagged "feedback", first with empty text and then with some.
 */
package com.belnelia.news.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.BaseLoginActivityNew;
import com.belnelia.news.ui.activity.ChangePwdActivity;
import com.belnelia.news.ui.activity.CollectedActivity;
import com.belnelia.news.ui.activity.SettingActivity;
import com.belnelia.news.ui.activity.TypefaceSettingActivity;
import com.belnelia.news.ui.activity.UserInfoActivity;
import com.belnelia.news.ui.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: who is signed in, its rows, and feedback. */
public class MineTest extends MeServer {
    /**
     * Both fields are set by tab(). started() reads host, and the feedback test reads mine's child
     * fragments.
     */
    private AppCompatActivity host;
    private MineFragment mine;

    private View tab() {
        host = Robolectric.setupActivity(AppCompatActivity.class);
        mine = new MineFragment();
        // commitNow rather than commit, so getView below already returns the created view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine.getView();
    }

    private String started() {
        Intent next = shadowOf(host).getNextStartedActivity();
        // The intent is removed from the queue, so each call reports only screens started since
        // the previous call.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedOutOffersLoginAndCollectionsAskForIt() {
        View tab = tab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.user_item).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.login_info).getVisibility());

        // Signed out, the collections row shows a login prompt instead of opening anything; only
        // the prompt's positive button leads to login.
        tab.findViewById(R.id.collected_text).performClick();
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(started());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BaseLoginActivityNew.class.getName(), started());

        tab.findViewById(R.id.login_btn).performClick();
        assertEquals(BaseLoginActivityNew.class.getName(), started());
    }

    @Test
    public void signedInShowsTheUserAndEveryRowOpensItsScreen() {
        // Signing in before tab() means the user is already saved when the fragment's view is
        // created.
        signIn("13700000001");
        View tab = tab();
        assertEquals("用户0001", ((TextView) tab.findViewById(R.id.username)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_item).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.login_btn).getVisibility());

        tab.findViewById(R.id.history_text).performClick();
        // History and collections both open CollectedActivity, told apart only by the "type"
        // extra.
        Intent history = shadowOf(host).getNextStartedActivity();
        assertEquals(CollectedActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("history", history.getStringExtra("type"));
        tab.findViewById(R.id.collected_text).performClick();
        assertEquals("collected", shadowOf(host).getNextStartedActivity().getStringExtra("type"));
        tab.findViewById(R.id.setting_item).performClick();
        assertEquals(SettingActivity.class.getName(), started());
        tab.findViewById(R.id.userInfo_item).performClick();
        assertEquals(UserInfoActivity.class.getName(), started());
        tab.findViewById(R.id.fontSetting_item).performClick();
        assertEquals(TypefaceSettingActivity.class.getName(), started());

        // Change password first asks for confirmation, and the message names the signed-in phone.
        tab.findViewById(R.id.password_item).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("13700000001"));
        assertNull(started());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ChangePwdActivity.class.getName(), started());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() throws Exception {
        signIn("13700000002");
        View tab = tab();
        tab.findViewById(R.id.feedback_item).performClick();
        // Pending child transactions are run, so the dialog shown by the click is findable by its
        // tag.
        mine.getChildFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) mine.getChildFragmentManager().findFragmentByTag("feedback");
        View form = dialog.getView();

        // An empty submit gives a toast and leaves the dialog attached.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        ((EditText) form.findViewById(R.id.et_feedback_content)).setText("字再大一点");
        form.findViewById(R.id.btn_submit).performClick();
        // The submit is async, so the test waits for the to_be_continue toast. It idles before
        // checking that the dialog fragment is gone.
        await(() -> host.getString(R.string.to_be_continue).equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertNull(mine.getChildFragmentManager().findFragmentByTag("feedback"));
    }
}
