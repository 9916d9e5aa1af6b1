/*
 * Signs one account in before each test and opens UserInfoActivity, then edits each profile field
 * through its dialog. Each change is checked three ways: the label on screen, the user saved in
 * preferences, and the user the server returns from a new login through onServer(). The area test
 * copies a calendar database and feeds a located city through a system property, after clearing
 * LocationHelper's static instance field. The avatar test plays the camera and crop results by
 * hand, writing files into PhotoUtils' user directory. It then reads the uploaded icon URL to
 * compare bytes.
 */
package com.belnelia.news.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.ui.activity.UserInfoActivity;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.LocationHelper;
import com.belnelia.news.util.PhotoUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.db.CalendarDao;
import com.valnovia.library.citypicker.CityPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: each change goes to the stand-in and to the saved user. */
public class ProfileTest extends MeServer {
    private UserInfoActivity screen;

    @Before
    public void signedIn() {
        signIn("13600000001");
        screen = Robolectric.setupActivity(UserInfoActivity.class);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private UserInfo onServer() {
        // A new login with the known password returns the server's current copy of the user.
        return api().login("13600000001", "secret1").blockingFirst().data;
    }

    @Test
    public void nameGenderAndBirthday() throws Exception {
        assertEquals("用户0001", text(R.id.user_name));

        screen.findViewById(R.id.user_gender_lyt).performClick();
        screen.findViewById(R.id.user_name_lyt).performClick();   // replaces the gender dialog
        idle();
        // The name editor is read from DialogUtils.dialog after idle(), not from
        // ShadowAlertDialog.
        AlertDialog edit = DialogUtils.dialog;
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.edit)).setText("老 张");
        // The space in "老 张" breaks the name rule: a toast appears and the dialog stays open for a
        // second try.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("昵称只能包含字母、数字和汉字", toast());
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.edit)).setText("老张");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(R.id.user_name).equals("老张"));
        assertEquals("老张", PreferenceUtils.getUserInfo().getUsername());
        assertEquals("老张", onServer().getUsername());

        screen.findViewById(R.id.user_gender_lyt).performClick();
        // List item 1 shows as "男" on screen and is stored as gender "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> text(R.id.user_gender).equals("男"));
        assertEquals("1", PreferenceUtils.getUserInfo().getGender());
        assertEquals("1", onServer().getGender());

        screen.findViewById(R.id.birthday_lyt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (1950, 4, 7) is shown and stored as 1950-05-07.
        picker.updateDate(1950, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(R.id.birthday).equals("1950-05-07"));
        assertEquals("1950-05-07", PreferenceUtils.getUserInfo().getBirthday());
        assertEquals("1950-05-07", onServer().getBirthday());
    }

    @Test
    public void areaFromTheLocatedCity() throws Exception {
        // wannianli.db is copied from assets before the tap. The amap.city property holds the city
        // and province, comma-separated.
        CalendarDao.copyDatabaseFromAssets(screen, "wannianli.db");
        System.setProperty("amap.city", "杭州市,浙江省");
        // The static field is nulled by reflection through the field helper before the area row is
        // tapped.
        field(LocationHelper.class, "instance").set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // finally clears the property even when an assertion fails, so later tests do not see it.
        try {
            screen.findViewById(R.id.area_lyt).performClick();
            idle();
            CityPicker picker = (CityPicker) screen.getSupportFragmentManager().findFragmentByTag(CityPicker.class.getSimpleName());
            TextView located = picker.getDialog().findViewById(R.id.cp_located_city);
            await(() -> located.getText().toString().equals("杭州"));
            picker.getDialog().findViewById(R.id.cp_location_row).performClick();
            // The label shows the full name 杭州市, while the saved and server area is 杭州.
            await(() -> text(R.id.area).equals("杭州市"));
            assertEquals("杭州", PreferenceUtils.getUserInfo().getArea());
            assertEquals("杭州", onServer().getArea());
        } finally {
            System.clearProperty("amap.city");
        }
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String before = PreferenceUtils.getString("icon", "");
        screen.findViewById(R.id.user_photo_lyt).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // getNextStartedActivityForResult consumes the request and hands back the intent that
        // receiveResult needs.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture file is written into the user directory before the camera result is
        // delivered.
        Files.write(new File(PhotoUtils.getDirPath("user") + "photo.png").toPath(), new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output is seven bytes beginning 0x89 'P' 'N' 'G'; the upload URL must return
        // these same bytes.
        byte[] cropped = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        Files.write(new File(PhotoUtils.getDirPath("user") + "photoCrop.png").toPath(), cropped);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The test waits until the icon preference differs from its value before the tap, then
        // checks it lies under base + "/api/upload/u".
        await(() -> !PreferenceUtils.getString("icon", "").equals(before));
        assertTrue(PreferenceUtils.getString("icon", "").startsWith(base + "/api/upload/u"));
        try (InputStream in = new URL(PreferenceUtils.getString("icon", "")).openStream()) {
            // A single read into a 16-byte buffer, cut to the n bytes read, is compared with the
            // seven bytes written.
            byte[] served = new byte[16];
            int n = in.read(served);
            assertArrayEquals(cropped, Arrays.copyOf(served, n));
        }
    }
}
