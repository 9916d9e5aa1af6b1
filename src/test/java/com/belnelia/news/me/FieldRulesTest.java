/*
 * Checks InputValidator's rules with fixed inputs. The get…Error methods return null for valid
 * input or else the message. The validate methods return a boolean and put the error on the given
 * EditText, except nicknames, whose message is read as a toast. One EditText field is shared by
 * each test's checks, and its error is read after the failing call.
 */
package com.belnelia.news.me;

import android.widget.EditText;

import com.belnelia.news.util.InputValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the phone, code, password and nickname fields. */
@RunWith(RobolectricTestRunner.class)
public class FieldRulesTest {
    private final EditText field = new EditText(RuntimeEnvironment.getApplication());

    @Test
    public void phone() {
        assertNull(InputValidator.getPhoneError("13800138000"));
        // A +86 prefix before the eleven digits is accepted but +85 is not. The number must start
        // with 1 and have exactly eleven digits, as the ten-digit and twelve-digit cases show.
        assertNull(InputValidator.getPhoneError("+8613800138000"));
        assertEquals("请输入手机号", InputValidator.getPhoneError(""));
        assertEquals("请输入正确的手机号", InputValidator.getPhoneError("23800138000"));
        assertEquals("请输入正确的手机号", InputValidator.getPhoneError("1380013800"));
        assertEquals("请输入正确的手机号", InputValidator.getPhoneError("+8513800138000"));
        // validatePhone returns false and puts the same message on the field as its error.
        assertFalse(InputValidator.validatePhone(field, "138001380001"));
        assertEquals("请输入正确的手机号", field.getError().toString());
    }

    @Test
    public void code() {
        assertTrue(InputValidator.validateNotEmpty(field, "123456"));
        assertFalse(InputValidator.validateNotEmpty(field, ""));
        assertEquals("不能为空", field.getError().toString());
    }

    @Test
    public void password() {
        assertNull(InputValidator.getPasswordError("abc_123"));
        // Lengths 6 to 16 pass, here 7 and 16, while 5 and 17 fail on length. A space fails the
        // character rule.
        assertNull(InputValidator.getPasswordError("a234567890123456"));
        assertEquals("请输入密码", InputValidator.getPasswordError(""));
        assertEquals("密码长度为6到16位", InputValidator.getPasswordError("abc12"));
        assertEquals("密码长度为6到16位", InputValidator.getPasswordError("a2345678901234567"));
        assertEquals("密码只能包含字母、数字和下划线", InputValidator.getPasswordError("abc 123"));
    }

    @Test
    public void nickname() {
        assertTrue(InputValidator.validateNickname(RuntimeEnvironment.getApplication(), "张三abc123"));
        // Ten Chinese characters pass, and eleven characters fail on length. Both a space and an
        // underscore are refused.
        assertTrue(InputValidator.validateNickname(RuntimeEnvironment.getApplication(), "一二三四五六七八九十"));
        assertNickRefused("", "请输入昵称");
        assertNickRefused("一二三四五六七八九十1", "昵称长度为1到10个字符");
        assertNickRefused("张 三", "昵称只能包含字母、数字和汉字");
        assertNickRefused("a_b", "昵称只能包含字母、数字和汉字");
    }

    /**
     * Nickname errors have no field, so the refusal is checked through the toast text that
     * MeServer.toast reads.
     */
    private void assertNickRefused(String nick, String message) {
        assertFalse(InputValidator.validateNickname(RuntimeEnvironment.getApplication(), nick));
        assertEquals(message, MeServer.toast());
    }
}
