/*
 * Shows the signed-in user's profile from preferences and lets each row be edited: name, gender,
 * birthday, area and photo. Each edit sends only its own field to the presenter's updateUserInfo,
 * with an UPDATE_TYPE, and keeps the pending value in a field. showUpdateResult then uses that
 * type to refresh the matching view and write the value to preferences. Area picking can locate
 * the device once location permission is granted, and onLocationChanged passes the result to the
 * city picker. A photo goes through camera or album, then a crop, and is uploaded once
 * onActivityResult finds the cropped file.
 */
package com.belnelia.news.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.valnovia.library.citypicker.CityPicker;
import com.valnovia.library.citypicker.CityPickerCallback;
import com.valnovia.library.citypicker.model.CityInfo;
import com.valnovia.library.citypicker.model.CityLocation;
import com.belnelia.news.R;
import com.belnelia.news.listener.PermissionListener;
import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.network.ServerSetting;
import com.belnelia.news.presenter.UserInfoPresenter;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.ImageLoader;
import com.belnelia.news.util.InputValidator;
import com.belnelia.news.util.LocationHelper;
import com.belnelia.news.util.PhotoUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.UriUtils;
import com.belnelia.news.util.db.CalendarDao;
import com.belnelia.news.ui.view.ToastHelper;
import com.belnelia.news.view.UserInfoUpdateView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoActivity extends TitleBarActivity<UserInfoPresenter> implements UserInfoUpdateView, AMapLocationListener {
    @Bind(R.id.user_name)
    TextView userName;

    @Bind(R.id.user_name_lyt)
    RelativeLayout userNameLyt;

    @Bind(R.id.user_photo)
    ImageView userPhoto;

    @Bind(R.id.user_photo_lyt)
    RelativeLayout userPhotoLyt;

    @Bind(R.id.user_gender)
    TextView gender;

    @Bind(R.id.user_gender_lyt)
    RelativeLayout genderLyt;

    @Bind(R.id.birthday)
    TextView birthday;

    @Bind(R.id.birthday_lyt)
    RelativeLayout birthdayLyt;

    @Bind(R.id.area)
    TextView area;

    @Bind(R.id.area_lyt)
    RelativeLayout areaLyt;

    /**
     * Content provider authority built from the package name in initViews. Both the camera and
     * album paths pass it to FileProvider, so it must match the provider declared for the app.
     */
    private String authority;

    /* 请求码*/
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * The three request codes differ so that onActivityResult can tell album, camera and crop
     * results apart.
     */
    private static final int REQUEST_IMAGE_GET = 0;
    private static final int REQUEST_PHOTO_CROP = 2;

    private CharSequence[] genderItems;

    /**
     * 0 is female and 1 is male, matching the order of genderItems. The same value serves as the
     * dialog's checked position and as the value sent to the server.
     */
    private int genderIndex;
    private String username;
    /**
     * birthdaySetting expects three numbers separated by '-', and onBirthdaySet rebuilds the value
     * in that form.
     */
    private String birthdayDate;
    private String areaName;
    private String femaleText;
    private String maleText;

    /**
     * Output Uri given to the camera. It is kept as a field because the capture result arrives
     * later in onActivityResult, which crops from it.
     */
    private Uri photoUri;
    /**
     * Set in cropPhoto and read back when the crop result returns.
     */
    private String photoCropPath;

    /**
     * Tells showUpdateResult which field an update carried. TYPE_NOTHING has no case there, so it
     * only gets the toast.
     */
    public enum UPDATE_TYPE {
        TYPE_USERNAME, TYPE_AREA, TYPE_GENDER, TYPE_BIRTHDAY, TYPE_PHOTO, TYPE_NOTHING
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected int getTitleResId() {
        return R.string.user_info;
    }

    @Override
    protected void setupContent() {

    }

    @Override
    public void initViews() {

        UserInfo userInfo = PreferenceUtils.getUserInfo();

        femaleText = getString(R.string.female);
        maleText = getString(R.string.male);

        if (userInfo != null) {

            username = userInfo.getUsername();
            userName.setText(username);

            String genderStr = userInfo.getGender();
            // Only the string "1" means male; any other value shows female with index 0. genderStr
            // must not be null.
            if (genderStr.equals("1")) {
                gender.setText(maleText);
                genderIndex = 1;
            } else {
                gender.setText(femaleText);
                genderIndex = 0;
            }

            birthdayDate = userInfo.getBirthday();
            birthday.setText(birthdayDate);

            areaName = userInfo.getArea();
            // Adds the city suffix only to a non-empty area that lacks it; null or empty values
            // are shown unchanged.
            if (areaName != null && !(areaName.isEmpty()) && !(areaName.endsWith("市"))) {
                area.setText(areaName + "市");
            } else {
                area.setText(areaName);
            }

            ImageLoader.loadRoundedImage(this, userInfo.getIcon(), userPhoto);
        }

        genderItems = new CharSequence[]{
                femaleText,
                maleText
        };

        authority = getPackageName() + ".provider";
    }

    @Override
    public void initData() {
        // super.initData registers the back-icon listener before the row listeners below.
        super.initData();

        areaLyt.setOnClickListener((view) -> onAreaClick(view));

        genderLyt.setOnClickListener((view) -> onGenderClick(view));

        birthdayLyt.setOnClickListener((view) -> onBirthdayClick(view));

        userPhotoLyt.setOnClickListener((view) -> onPhotoClick(view));

        userNameLyt.setOnClickListener((view) -> onNameClick(view));
    }

    @Override
    public void initListeners() {
        // super.initListeners sets up the title bar and runs setupContent before the row views are
        // looked up here.
        super.initListeners();

        findUserInfoViews();
    }

    private void onAreaClick(View view) {

        areaSetting();
    }

    private void onGenderClick(View view) {

        genderSetting();
    }

    private void onBirthdayClick(View view) {

        birthdaySetting();
    }

    private void onPhotoClick(View view) {

        photoSetting();
    }

    private void onNameClick(View view) {

        inputName();
    }

    @OnClick(R.id.area_lyt)
    public void areaSetting() {
        // The city list and search both come from CalendarDao. onLocate asks for coarse location
        // and starts locating only once it is granted, with this activity as listener, so the
        // answer arrives in onLocationChanged.
        CityPicker.Builder builder = new CityPicker.Builder()
                .setFragmentManager(getSupportFragmentManager())
                .setLocationEnabled(true)
                .setCities(CalendarDao.getAllCities())
                .setOnCityPickedListener((position, city) -> onAreaPicked(position, city))
                .setCallback(new CityPickerCallback() {
                    @Override
                    public void onLocate() {
                        requestAppPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
                            @Override
                            public void onGranted() {
                                LocationHelper locationHelper = LocationHelper.getInstance(getApplicationContext());
                                locationHelper.startLocation(UserInfoActivity.this);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {

                            }
                        });
                    }

                    @Override
                    public List<CityInfo> search(String keyword) {
                        return CalendarDao.searchCities(keyword);
                    }
                });

        builder.show();
    }

    private void onAreaPicked(int position, CityInfo city) {

        // A null city is ignored. Only the code is sent; the name waits in areaName until
        // showUpdateResult shows and stores it.
        if (city != null) {
            areaName = city.getName();
            presenter.updateUserInfo(null, null, city.getCode(), null, null, UPDATE_TYPE.TYPE_AREA);
        }
    }

    @OnClick(R.id.birthday_lyt)
    public void birthdaySetting() {

        // Defaults to 1 January 1970 when there is no birthday. DatePickerDialog months run 0 to
        // 11, so "1990-05-20" opens at year 1990, month 4, day 20.
        int year = 1970;
        int monthOfYear = 0;
        int dayOfMonth = 1;

        if (!TextUtils.isEmpty(birthdayDate)) {

            String[] data = birthdayDate.split("-");

            year = Integer.valueOf(data[0]);
            monthOfYear = Integer.valueOf(data[1]) - 1;
            dayOfMonth = Integer.valueOf(data[2]);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                UserInfoActivity.this,
                (datePicker, pickedYear, month, day) -> onBirthdaySet(datePicker, pickedYear, month, day),
                year, monthOfYear, dayOfMonth
        );

        datePickerDialog.show();
    }

    private void onBirthdaySet(DatePicker datePicker, int year, int month, int day) {
        // Turns the picker's 0-based month back into 1-based and pads month and day to two digits,
        // so 1990, 4, 7 becomes "1990-05-07".
        month = ++month;
        birthdayDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);

        presenter.updateUserInfo(null,
                birthdayDate,
                null,
                null,
                null,
                UPDATE_TYPE.TYPE_BIRTHDAY);
    }

    @OnClick(R.id.user_gender_lyt)
    public void genderSetting() {
        DialogUtils.showSingleChoiceDialog(this, genderItems, genderIndex, (dialog, position) -> onGenderPicked(dialog, position));
    }

    private void onGenderPicked(DialogInterface dialog, int position) {
        // Set before the server replies, so showUpdateResult reads the new choice.
        genderIndex = position;
        presenter.updateUserInfo(null, null, null,
                String.valueOf(genderIndex),
                null,
                UPDATE_TYPE.TYPE_GENDER);

        dialog.dismiss();
    }

    @OnClick(R.id.user_name_lyt)
    public void inputName() {
        DialogUtils.showEditDialog(this, username, (name, dialog) -> onNameEntered(name, dialog));
    }

    private void onNameEntered(String name, Dialog dialog) {
        // Only a name that passes validateNickname is sent and closes the dialog; otherwise the
        // dialog stays open.
        if (InputValidator.validateNickname(this, name)) {
            presenter.updateUserInfo(name, null, null, null, null, UPDATE_TYPE.TYPE_USERNAME);

            // Updated right after the request so that showUpdateResult shows and stores the new
            // name.
            username = name;

            dialog.dismiss();
        }
    }

    @OnClick(R.id.user_photo_lyt)
    public void photoSetting() {
        // The photo source dialog opens from onGranted. onDenied receives the denied permissions and
        // only shows a toast.
        requestAppPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        showPhotoDialog();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        Toast.makeText(UserInfoActivity.this,
                                R.string.no_permission_camera_or_write,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    private void showPhotoDialog() {
        // Position 0 opens the camera and position 1 the album, matching the switch in
        // onPhotoSourceChosen.
        CharSequence[] items = new CharSequence[]{
                "拍照",
                "相册"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, (dialog, position) -> onPhotoSourceChosen(dialog, position))
                .show();
    }

    private void onPhotoSourceChosen(DialogInterface dialog, int position) {
        switch (position) {
            case 0:
                launchCamera();
                break;
            case 1:
                PhotoUtils.openAlbum(this, REQUEST_IMAGE_GET);
                break;
        }
    }

    private void launchCamera() {
        String imgPathPhoto = PhotoUtils.getDirPath("user") + "photo.png";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(
                    this,
                    authority,
                    new File(imgPathPhoto)
            );
        } else {
            photoUri = Uri.fromFile(new File(imgPathPhoto));
        }
        PhotoUtils.openCamera(this, photoUri, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_IMAGE_GET:
                // A cancelled pick or missing data returns here, before super.onActivityResult is
                // reached.
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }

                // On N and later, the picked Uri is resolved to a file path and wrapped again as a
                // FileProvider Uri for the crop step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(UriUtils.getFilePath(this, data.getData()));
                    Uri photoUri = FileProvider.getUriForFile(
                            this,
                            authority,
                            file
                    );
                    cropPhoto(photoUri);
                } else {
                    cropPhoto(data.getData());
                }
                break;
            case REQUEST_IMAGE_CAPTURE:
                // Only resultCode is checked here; the image is read from the photoUri that
                // launchCamera set.
                if (resultCode == RESULT_OK) {
                    if (photoUri != null) {
                        cropPhoto(photoUri);
                    }
                }
                break;
            case REQUEST_PHOTO_CROP:

                if (data == null || resultCode != RESULT_OK) {
                    return;
                }

                File imageFile = new File(photoCropPath);
                // Uploads only if the crop actually wrote the file, sending it as multipart form
                // field "icon".
                if (imageFile.exists()) {
                    MediaType mediaType = MediaType.parse("multipart/form-data");
                    RequestBody imageBody = RequestBody.create(mediaType, imageFile);
                    MultipartBody.Part imagePart = MultipartBody.Part.createFormData("icon", imageFile.getName(), imageBody);

                    presenter.updateUserInfo(null, null, null, null, imagePart, UPDATE_TYPE.TYPE_PHOTO);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cropPhoto(Uri uri) {
        // Every crop writes to the same file in the user directory.
        photoCropPath = PhotoUtils.getDirPath("user") + "photoCrop.png";
        PhotoUtils.cropImage(uri, this, REQUEST_PHOTO_CROP, photoCropPath);
    }

    @Override
    public void showUpdateResult(UPDATE_TYPE infoType, UserInfo userInfo) {

        // The toast shows for every type, before the switch.
        ToastHelper.showToast(this, getString(R.string.update_ok));

        switch (infoType) {
            case TYPE_PHOTO:
                // The returned icon is a path that is appended to the API base address and passed
                // through ServerSetting.apply. The result is both loaded into the view and saved
                // as the icon preference.
                if (userInfo.getIcon() != null) {
                    ImageLoader.loadRoundedImage(this,
                            ServerSetting.apply("http://api.news.example/api" + userInfo.getIcon()),
                            userPhoto);

                    PreferenceUtils.putString("icon", ServerSetting.apply("http://api.news.example/api" + userInfo.getIcon()));
                }
                break;
            case TYPE_GENDER:
                String genderText = genderIndex == 1 ? maleText : femaleText;
                gender.setText(genderText);
                PreferenceUtils.putString("gender", String.valueOf(genderIndex));
                break;
            case TYPE_AREA:
                // Shows the bare picker name with the city suffix and stores the name without it.
                area.setText(areaName + "市");
                PreferenceUtils.putString("area", areaName);
                break;
            case TYPE_BIRTHDAY:
                birthday.setText(birthdayDate);
                PreferenceUtils.putString("birthday", birthdayDate);
                break;
            case TYPE_USERNAME:
                userName.setText(username);
                PreferenceUtils.putString("username", username);
                break;
        }
    }

    /**
     * Assigns each row's text view and layout with findViewById; initListeners calls this after
     * the title bar setup.
     */
    private void findUserInfoViews() {
        userName = (TextView) findViewById(R.id.user_name);
        userNameLyt = (RelativeLayout) findViewById(R.id.user_name_lyt);

        gender = (TextView) findViewById(R.id.user_gender);
        genderLyt = (RelativeLayout) findViewById(R.id.user_gender_lyt);

        birthday = (TextView) findViewById(R.id.birthday);
        birthdayLyt = (RelativeLayout) findViewById(R.id.birthday_lyt);

        area = (TextView) findViewById(R.id.area);
        areaLyt = (RelativeLayout) findViewById(R.id.area_lyt);

        userPhoto = (ImageView) findViewById(R.id.user_photo);
        userPhotoLyt = (RelativeLayout) findViewById(R.id.user_photo_lyt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // The suffix is removed before lookup; replace removes every occurrence, not only the
        // trailing one. A known city is reported with its stored record. An unknown city is still
        // reported as a success, with code "0". An empty city reports failure.
        String city = aMapLocation.getCity();
        CityLocation cityLocation;
        if (!TextUtils.isEmpty(city)) {
            if (city.endsWith("市")) {
                city = city.replace("市", "");
            }
            cityLocation = CalendarDao.findCityByName(city);
            if (cityLocation != null) {
                CityPicker.locateComplete(cityLocation, CityPicker.SUCCESS, getSupportFragmentManager());
            } else {
                CityPicker.locateComplete(new CityLocation(city, aMapLocation.getProvince(), "0"), CityPicker.SUCCESS, getSupportFragmentManager());
            }
        } else {
            CityPicker.locateComplete(new CityLocation("", "", "0"), CityPicker.FAILURE, getSupportFragmentManager());
        }
        // Location stops after the first callback, so each onLocate yields one result.
        LocationHelper locationHelper = LocationHelper.getInstance(getApplicationContext());
        locationHelper.stopLocation();
    }
}
