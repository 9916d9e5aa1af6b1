/*
 * Opens SplashActivity and checks the two links in the text of the "user_protocol" dialog
 * fragment. Each ClickableSpan is clicked in turn, and pageOf follows the intent it started into a
 * CommonWebActivity, returning the URL that activity's WebView last loaded from the test server.
 */
package com.belnelia.news.start;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ServerTest;
import com.belnelia.news.ui.activity.CommonWebActivity;
import com.belnelia.news.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the protocol dialog's two links open the user agreement and the privacy policy. */
public class ProtocolLinksTest extends ServerTest {

    @Test
    public void theTwoLinksOpenTheAgreementAndThePolicyPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = ((DialogFragment) splash.getFragmentManager().findFragmentByTag("user_protocol")).getDialog()
                .findViewById(R.id.tvTitle);
        Spanned spanned = (Spanned) text.getText();
        // Both spans are checked against their visible titles before either is clicked, so
        // links[0] is the agreement and links[1] the policy.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());

        links[0].onClick(text);
        // getNextStartedActivity pops one intent per call, so each click is checked against the
        // intent it started.
        assertEquals(base + "/legal/user.html", pageOf(shadowOf(splash).getNextStartedActivity()));
        links[1].onClick(text);
        assertEquals(base + "/legal/private.html", pageOf(shadowOf(splash).getNextStartedActivity()));
    }

    /**
     * Asserts the intent targets CommonWebActivity, builds and sets up that activity so its
     * WebView loads, then reads the last loaded URL from the WebView's shadow.
     */
    private static String pageOf(Intent intent) {
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
