/*
 * Collects a user's KYC details in ten text fields and up to four document photos, then posts them
 * as one JSON request. A photo button records which slot is being filled in checkImage, checks
 * camera and storage permissions, and offers camera or gallery through selectPhoto.
 * onActivityResult then loads the chosen image into that slot's ImageView and Bitmap field.
 * Android N and later compress the picture directly, while older versions first pass it through a
 * square crop activity. Submitting runs checkValidation, Base64-encodes the stored bitmaps into
 * the JSON body, and on a successful status clears the form through clearView.
 */
package com.miderel.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.miderel.Compressor_Imge.BitmapUtils;
import com.miderel.Compressor_Imge.Compressor;
import com.miderel.Compressor_Imge.FileUtil;
import com.miderel.Constant.Constant;
import com.miderel.Constant.QuickStartPreferences;
import com.miderel.CustomProgressDialog;
import com.miderel.Interface.RequestInterface;
import com.miderel.Network.API;
import com.miderel.Model.CheckStatusModel;
import com.miderel.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the single click listener for every photo button, the submit button and both date
 * fields, dispatching on the clicked view's id.
 */
public class KycActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * resume the photo flow.
     */
    public static final int MY_PEQUEST_CODE = 123;

    EditText _edtName, _edtEmail,  _edtMobileNo, _edtDateOfBirth, _edtAddress, _edtCity, _edtState;
    EditText _edtNomineName, _edtNomineRelation, _edtNomineDateOfBirth;
    Button _btnPanCard, _btnAdharCardFront, _btnAdharCardBack, _btnPassport, _btnSubmit;
    ImageView _ivPanCard, _ivAdharCardFront, _ivAdharCardBack, _ivPassport;

    CustomProgressDialog progressDialog;

    /**
     * Shared between doTakePhoto and onActivityResult: set before the camera starts so the result
     * handler knows where the photo was written, and overwritten with the picked item's Uri for
     * gallery results.
     */
    private Uri _imageCaptureUri;

    /**
     * Written only on the pre-N path, first with the resolved source path and then with the
     * cropped file's path.
     */
    String _photoPath;

    /**
     * The order matters: onRequestPermissionsResult reads grantResults at indexes 0, 1 and 2 as
     * camera, read and write in this same order.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Indexes 2 to 5 name the four photo slots; onClick copies one into checkImage and
     * onActivityResult compares against the same entries.
     */
    String []checkButton = {"Proof id 1", "Proof id 2", "Pan Card", "Adhar Card Front", "Adhar Card Back", "Passport"};
    /**
     * Holds the slot chosen by the last photo button press, so a result arriving later is routed
     * to the right ImageView and bitmap.
     */
    String checkImage;

    /**
     * Each stays null until an image is loaded for its slot; checkValidation requires the first
     * three, and the upload sends the passport only when it is non-null.
     */
    Bitmap bitmapPanCard, bitmapAdharCardFront, bitmapAdharCardBack, bitmapPassport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);

        // Shows the up arrow, whose presses onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("KYC");

        inti();
    }

    /**
     * Binds every view and registers this activity as their click listener; it must run after
     * setContentView or findViewById has nothing to find.
     */
    public void inti(){

        // Created once and reused for every submit; uploadKycNetCall shows it and both network
        // callbacks dismiss it.
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _edtName = findViewById(R.id.edt_kycActivity_name);
        _edtEmail = findViewById(R.id.edt_kycActivity_email);
        _edtMobileNo = findViewById(R.id.edt_kycActivity_mobileNo);
        _edtDateOfBirth = findViewById(R.id.edt_kycActivity_dateOfBirth);
        _edtAddress = findViewById(R.id.edt_kycActivity_address);
        _edtCity = findViewById(R.id.edt_kycActivity_city);
        _edtState = findViewById(R.id.edt_kycActivity_state);
        _edtNomineName = findViewById(R.id.edt_kycActivity_nomineName);
        _edtNomineRelation = findViewById(R.id.edt_kycActivity_nomineRelation);
        _edtNomineDateOfBirth = findViewById(R.id.edt_kycActivity_nomineDateofBirth);

        _btnPanCard = findViewById(R.id.btn_kycActivity_panCard);
        _btnAdharCardFront = findViewById(R.id.btn_kycActivity_AdharCardFront);
        _btnAdharCardBack = findViewById(R.id.btn_kycActivity_AdharCardBack);
        _btnPassport = findViewById(R.id.btn_kycActivity_passport);
        _btnSubmit = findViewById(R.id.btn_kycActivity_submit);

        _ivPanCard = findViewById(R.id.iv_kycActivity_panCard);
        _ivAdharCardFront = findViewById(R.id.iv_kycActivity_AdharCardFront);
        _ivAdharCardBack = findViewById(R.id.iv_kycActivity_AdharCardBack);
        _ivPassport = findViewById(R.id.iv_kycActivity_passport);

        _btnPanCard.setOnClickListener(this);
        _btnAdharCardFront.setOnClickListener(this);
        _btnAdharCardBack.setOnClickListener(this);
        _btnPassport.setOnClickListener(this);
        _btnSubmit.setOnClickListener(this);

        // The date fields open a picker on click instead of relying on typed input.
        _edtDateOfBirth.setOnClickListener(this);
        _edtNomineDateOfBirth.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        view = v;
        // The four photo cases differ only in which checkButton entry they store. If any
        // permission is missing the request is made instead, and selectPhoto runs later from
        // onRequestPermissionsResult if everything was granted.
        switch (v.getId()){
            case R.id.btn_kycActivity_panCard :
                // Must be set before the permission check, because after a permission prompt the
                // photo flow resumes using this stored value.
                checkImage = checkButton[2];
                if (!hasPermissions(this, PERMISSIONS)){
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                }
                else{
                    selectPhoto();
                }
                break;

            case R.id.btn_kycActivity_AdharCardFront :
                checkImage = checkButton[3];
                if (!hasPermissions(this, PERMISSIONS)){
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                }
                else{
                    selectPhoto();
                }
                break;

            case R.id.btn_kycActivity_AdharCardBack :
                checkImage = checkButton[4];
                if (!hasPermissions(this, PERMISSIONS)){
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                }
                else{
                    selectPhoto();
                }
                break;

            case R.id.btn_kycActivity_passport :
                checkImage = checkButton[5];
                if (!hasPermissions(this, PERMISSIONS)){
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MY_PEQUEST_CODE);
                }
                else{
                    selectPhoto();
                }
                break;

            // Validation runs inside uploadKycNetCall, so a press with missing data sends nothing.
            case R.id.btn_kycActivity_submit :
                uploadKycNetCall();
                break;

            // Type 1 fills the user's date of birth and type 2 the nominee's; selectDate uses the
            // number to pick the target field.
            case R.id.edt_kycActivity_dateOfBirth :
                selectDate(1);
                break;

            case R.id.edt_kycActivity_nomineDateofBirth :
                selectDate(2);
                break;
        }
    }

    /**
     * Returns false at the first permission not granted. It returns true when every one is
     * granted, and also whenever the SDK is below M, where permissions are granted at install, or
     * when context or permissions is null.
     */
    public static boolean hasPermissions(Context context, String... permissions){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null){
            for (String permission: permissions){
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }
        return true;
    }

    private View view;

    /**
     * Only requests made with MY_PEQUEST_CODE are handled. An empty grantResults array, as when
     * the prompt is dismissed, leaves the flow stopped without a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode)
        {
            case MY_PEQUEST_CODE:
                if (grantResults.length > 0)
                {
                    // The three results are read by position, matching the order of PERMISSIONS,
                    // and the photo dialog opens only if all three were granted.
                    final boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    final boolean readPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    final boolean writePermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    if (cameraPermission && readPermission && writePermission)
                    {
                        selectPhoto();
                    }
                    else{
                        Snackbar.make(findViewById(android.R.id.content), "Permission Denied", Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Zero-pads values up to 9 so a day or month always has two digits: 7 gives "07", while 12
     * stays "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Opens a picker preset to today's date and writes the chosen date as dd/MM/yyyy into the
     * field chosen by type; any other type value changes nothing.
     */
    public void selectDate(final int type){
        Calendar calender = Calendar.getInstance();
        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                if (type == 1) {
                    // DatePicker months run from 0 to 11, hence month + 1. Day 5 with month index
                    // 2 gives "05/03/" followed by the year, which is already four digits, so
                    // checkDigit leaves it unchanged.
                    _edtDateOfBirth.setText(checkDigit(dayOfMonth) + "/" + checkDigit(month + 1) + "/" + checkDigit(year));
                }

                else if (type == 2){
                    _edtNomineDateOfBirth.setText(checkDigit(dayOfMonth) + "/" + checkDigit(month + 1) + "/" + checkDigit(year));
                }
            }
        }, year, month, day);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }

    /**
     * Treats the action-bar up arrow like the back button; other items go straight to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the fields in screen order and stops at the first failure, so only one error is shown
     * per submit. A text field failure puts an inline error on that field and focuses it, while a
     * missing photo shows a toast. It returns true only when everything passes and
     * Constant.isNetworkAvailable reports a connection.
     */
    private boolean checkValidation() {
        boolean ret = false;

        String name = _edtName.getText().toString();
        String email = _edtEmail.getText().toString();
        String mobileNo = _edtMobileNo.getText().toString();
        String dob = _edtDateOfBirth.getText().toString();
        String address = _edtAddress.getText().toString();
        String city = _edtCity.getText().toString();
        String state = _edtState.getText().toString();
        String nomineName = _edtNomineName.getText().toString();
        String nomineRelationShip = _edtNomineRelation.getText().toString();
        String nomineDateOfBirth = _edtNomineDateOfBirth.getText().toString();

        // Emptiness is tested with equals(""), so a field holding only spaces passes these checks.
        if (!name.equals("")){
            if (!email.equals("")){
                if (!mobileNo.equals("")){
                    // Only a minimum length is enforced: "98765" fails with the 10-digit message,
                    // while a 12-character entry passes.
                    if (mobileNo.length() >= 10){
                        if (!dob.equals("")){
                            if (!address.equals("")){
                                if (!city.equals("")){
                                    if (!state.equals("")){
                                        if (!nomineName.equals("")){
                                            if (!nomineRelationShip.equals("")){
                                                if (!nomineDateOfBirth.equals("")){
                                                    // The pan card and both adhar card images are
                                                    // required; bitmapPassport is not checked here.
                                                    if (bitmapPanCard != null){
                                                        if (bitmapAdharCardFront != null) {
                                                            if (bitmapAdharCardBack != null){
                                                                // If this is false, ret stays false and this method
                                                                // itself shows no message.
                                                                if(Constant.isNetworkAvailable(this)) {
                                                                    ret = true;
                                                                }
                                                            }
                                                            else{
                                                                Constant.toast(this,"please select the adhar card back");
                                                            }
                                                        }
                                                        else{
                                                            Constant.toast(this,"please select the adhar card front");
                                                        }
                                                    }
                                                    else{
                                                        Constant.toast(this,"please select the pan card");
                                                    }
                                                }
                                                else{
                                                    _edtNomineDateOfBirth.setError("Please enter the nomine date of birth");
                                                    _edtNomineDateOfBirth.requestFocus();
                                                }
                                            }
                                            else{
                                                _edtNomineRelation.setError("Please enter the nomine relation");
                                                _edtNomineRelation.requestFocus();
                                            }
                                        }
                                        else{
                                            _edtNomineName.setError("Please enter the nomine name");
                                            _edtNomineName.requestFocus();
                                        }
                                    }
                                    else{
                                        _edtState.setError("Please enter the state");
                                        _edtState.requestFocus();
                                    }
                                }
                                else{
                                    _edtCity.setError("Please enter the city");
                                    _edtCity.requestFocus();
                                }
                            }
                            else{
                                _edtAddress.setError("Please enter the address");
                                _edtAddress.requestFocus();
                            }
                        }
                        else{
                            _edtDateOfBirth.setError("Please enter the date of birth");
                            _edtDateOfBirth.requestFocus();
                        }
                    }
                    else{
                        _edtMobileNo.setError("Please enter the10 digit mobile no");
                        _edtMobileNo.requestFocus();
                    }
                }
                else{
                    _edtMobileNo.setError("Please enter the mobile no");
                    _edtMobileNo.requestFocus();
                }
            }
            else{
                _edtEmail.setError("Please enter the email");
                _edtEmail.requestFocus();
            }
        }
        else{
            _edtName.setError("Please enter the name");
            _edtName.requestFocus();
        }
        return ret;
    }

    /**
     * Offers two choices: index 0 starts the camera and any other index opens the gallery. Both
     * then return through onActivityResult using the slot already stored in checkImage.
     */
    private void selectPhoto() {

        String option[] = {"Take photo", "Choose from Gallery"};

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which==0){
                    doTakePhoto();
                }
                else{
                    doTakeGallery();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * Uses request code 101, which onActivityResult treats as a gallery pick on every SDK level.
     */
    private void doTakeGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/image");
        startActivityForResult(intent, 101);
    }

    /**
     * Points the camera at a fixed temp file, photo_temp.jpg in BitmapUtils' temp folder, so each
     * capture overwrites the last one.
     */
    private void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String file = BitmapUtils.getTempFolderPath() + "photo_temp.jpg" ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".provider", which must match the provider
            // declared for this app.
            _imageCaptureUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", new File(file));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, _imageCaptureUri);
            startActivityForResult(intent, 102);
        }
        else {
            _imageCaptureUri = Uri.fromFile(new File(file));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, _imageCaptureUri);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * The same request code means different things on each branch. On N and later, 102 is a camera
     * result and 101 a gallery result, and both are compressed and shown directly. Below N, 100
     * and 101 start a crop activity, and 102 is the crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            switch (requestCode){
                case 101:
                    if (resultCode == RESULT_OK){
                        _imageCaptureUri = intent.getData();
                        try{

                            // A null file means no usable image came back, so the method returns
                            // after a toast and leaves the slot unchanged.
                            File imageFile = FileUtil.from(this, _imageCaptureUri);
                            if (imageFile == null){
                                Constant.toast(this , "Please choose an image!");
                                return;
                            }

                            try{

                                // Scales the image to fit within 640 by 480 and writes it as WEBP
                                // into the cache directory; the compressed file is what gets
                                // decoded, not the original.
                                File compressedImageFile = new Compressor(this)
                                        .setMaxWidth(640)
                                        .setMaxHeight(480)
                                        .setQuality(100)
                                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                        .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                                        .compressToFile(imageFile);

                                // Each branch decodes the compressed file twice, once for the
                                // ImageView and once for the slot's bitmap field. The bitmap must
                                // be decoded before the deletes below run.
                                if (checkImage.equals(checkButton[2])){
                                    _ivPanCard.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    bitmapPanCard = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                }

                                else if (checkImage.equals(checkButton[3])){
                                    _ivAdharCardFront.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    bitmapAdharCardFront = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                }

                                else if (checkImage.equals(checkButton[4])){
                                    _ivAdharCardBack.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    bitmapAdharCardBack = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                }

                                else if (checkImage.equals(checkButton[5])){
                                    _ivPassport.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    bitmapPassport = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                }
                                // Both files are deleted once decoded, since the bitmap fields now
                                // hold the image data the upload needs.
                                compressedImageFile.delete();
                                imageFile.delete();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;

                // Reads the camera output from the Uri doTakePhoto stored, because with
                // EXTRA_OUTPUT set the returned intent is not used for the image.
                case 102:
                    if (resultCode == RESULT_OK) {

                        try {
                            // The same compress, decode and delete sequence as the gallery case,
                            // but with a different message when no file results.
                            File imageFile = FileUtil.from(this, _imageCaptureUri);
                            if (imageFile == null){
                                Constant.toast(this , "Please click an image!");
                                return;
                            }

                            try{

                                File compressedImageFile = new Compressor(this)
                                        .setMaxWidth(640)
                                        .setMaxHeight(480)
                                        .setQuality(100)
                                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                        .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                                        .compressToFile(imageFile);

                                if (checkImage.equals(checkButton[2])){
                                    _ivPanCard.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    bitmapPanCard = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                }

                                else if (checkImage.equals(checkButton[3])){
                                    _ivAdharCardFront.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    bitmapAdharCardFront = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                }

                                else if (checkImage.equals(checkButton[4])){
                                    _ivAdharCardBack.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    bitmapAdharCardBack = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                }

                                else if (checkImage.equals(checkButton[5])){
                                    _ivPassport.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                                    bitmapPassport = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                }
                                compressedImageFile.delete();
                                imageFile.delete();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        else{
            // Pre-N path: a gallery pick (101) first replaces _imageCaptureUri with the picked
            // item, then both it and a camera capture (100) continue into the crop request.
            switch (requestCode){
                case 101:
                    if (resultCode == RESULT_OK){
                        _imageCaptureUri = intent.getData();
                    }
                    // falls through: a picked or captured photo is sent to the crop activity

                case 100:
                    // Covers both a cancelled pick that fell through from 101 and a cancelled
                    // camera capture, so the crop starts only after a successful result.
                    if (resultCode != RESULT_OK) break;
                    try {
                        _photoPath = BitmapUtils.getRealPathFromURI(this, _imageCaptureUri);
                        // Asks for a square 256 by 256 crop written to the file from
                        // BitmapUtils.getOutputMediaFile. Its result comes back as request 102,
                        // which case 102 of this branch handles.
                        Intent intent_crop = new Intent("com.android.camera.action.CROP");
                        intent_crop.setDataAndType(_imageCaptureUri, "image");
                        intent_crop.putExtra("crop", true);
                        intent_crop.putExtra("scale", true);
                        intent_crop.putExtra("outputX", 256);
                        intent_crop.putExtra("outputY", 256);
                        intent_crop.putExtra("aspectX", 1);
                        intent_crop.putExtra("aspectY", 1);
                        intent_crop.putExtra("noFaceDetection", true);
                        intent_crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(BitmapUtils.getOutputMediaFile(this)));

                        startActivityForResult(intent_crop, 102);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Reads back the cropped image from the file getOutputMediaFile returns, the same
                // call that named the crop's output, and stores one decoded bitmap in both the
                // view and the slot field.
                case 102:
                    if (resultCode == RESULT_OK) {
                        try {
                            File path = BitmapUtils.getOutputMediaFile(this);
                            InputStream is = getContentResolver().openInputStream(Uri.fromFile(path));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap cropped = BitmapFactory.decodeStream(is, null, options);
                            is.close();

                            _photoPath = path.getAbsolutePath();

                            if (checkImage.equals(checkButton[2])){
                                _ivPanCard.setImageBitmap(cropped);
                                bitmapPanCard = cropped;
                            }

                            else if (checkImage.equals(checkButton[3])){
                                _ivAdharCardFront.setImageBitmap(cropped);
                                bitmapAdharCardFront = cropped;
                            }

                            else if (checkImage.equals(checkButton[4])){
                                _ivAdharCardBack.setImageBitmap(cropped);
                                bitmapAdharCardBack = cropped;
                            }

                            else if (checkImage.equals(checkButton[5])){
                                _ivPassport.setImageBitmap(cropped);
                                bitmapPassport = cropped;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Encodes the bitmap as JPEG at quality 60 and returns it as Base64 text for the JSON body.
     * Base64.DEFAULT inserts line breaks into long output, and JSONObject escapes these in the
     * request string.
     */
    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Sends nothing unless checkValidation passes. It then shows a non-cancelable progress dialog,
     * builds the JSON body and posts it asynchronously, and the dialog stays up until one of the
     * two callbacks runs.
     */
    private void uploadKycNetCall(){
        if (checkValidation()){
            progressDialog.show();
            progressDialog.setCancelable(false);

            // The Retrofit client is rebuilt on every submit using API.BASE_URL, with Gson to
            // convert the reply into CheckStatusModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            JSONObject jsonObject = new JSONObject();
            try{
                // The two stored user ids come from QuickStartPreferences rather than the form;
                // the remaining text keys copy the fields in screen order.
                jsonObject.put("trackid", QuickStartPreferences.getString(this, "userid"));
                jsonObject.put("UID", QuickStartPreferences.getString(this, "uid"));
                jsonObject.put("name", _edtName.getText().toString());
                jsonObject.put("email", _edtEmail.getText().toString());
                jsonObject.put("mobile", _edtMobileNo.getText().toString());
                jsonObject.put("dob", _edtDateOfBirth.getText().toString());
                jsonObject.put("address", _edtAddress.getText().toString());
                jsonObject.put("city", _edtCity.getText().toString());
                jsonObject.put("state", _edtState.getText().toString());
                jsonObject.put("nominee", _edtNomineName.getText().toString());
                jsonObject.put("relation", _edtNomineRelation.getText().toString());
                jsonObject.put("nomineedob", _edtNomineDateOfBirth.getText().toString());
                // The three required images are sent with the fixed name "temp.jpg".
                // checkValidation has already ensured these bitmaps are non-null, so encoding them
                // does not hit a null bitmap.
                jsonObject.put("panImg", getStringImage(bitmapPanCard));
                jsonObject.put("panImgName", "temp.jpg");
                jsonObject.put("aadharFrontImg", getStringImage(bitmapAdharCardFront));
                jsonObject.put("aadharFrontImgName", "temp.jpg");
                jsonObject.put("aadharBackImg", getStringImage(bitmapAdharCardBack));
                jsonObject.put("aadharBackImgName", "temp.jpg");
                // The passport is optional: when no image was chosen, both its keys are sent as
                // empty strings rather than omitted.
                if (null == bitmapPassport){
                    jsonObject.put("passportImg", "");
                    jsonObject.put("passportImgName", "");
                }
                else{
                    jsonObject.put("passportImg", getStringImage(bitmapPassport));
                    jsonObject.put("passportImgName", "temp.jpg");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON text is sent as a raw body typed application/json, not as form fields or
            // multipart parts.
            Call<CheckStatusModel> kyc = requestInterface.kyc(RequestBody.create
                    (MediaType.parse("application/json"), jsonObject.toString()));
            kyc.enqueue(new Callback<CheckStatusModel>() {
                @Override
                public void onResponse(Call<CheckStatusModel> call, Response<CheckStatusModel> response) {
                    // Closes the dialog opened before the call, so the screen becomes usable again
                    // whatever the outcome.
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // There are three outcomes. An HTTP success with status true shows the server
                    // message and clears the form. An HTTP success with status false shows the
                    // message in an alert and keeps the input for correction. Any non-success HTTP
                    // code shows "Server Error".
                    if (response.isSuccessful()){

                        CheckStatusModel kycModel = response.body();
                        if (kycModel.isStatus()){
                            Constant.toast(KycActivity.this, kycModel.getMessage());
                            clearView();
                        }
                        else{
                            Constant.Alertdialog(KycActivity.this, kycModel.getMessage());
                        }
                    }
                    else{
                        Constant.toast(KycActivity.this, "Server Error");
                    }
                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Constant.toast(KycActivity.this, "Network Connection Problem");
                }
            });

        }
    }

    /**
     * Resets the form after a successful upload. Clearing the bitmaps means checkValidation
     * rejects the next submit until new photos are chosen, and the image views go back to the
     * camera icon.
     */
    public void clearView(){
        _edtName.setText("");
        _edtEmail.setText("");
        _edtMobileNo.setText("");
        _edtDateOfBirth.setText("");
        _edtAddress.setText("");
        _edtCity.setText("");
        _edtState.setText("");
        _edtNomineName.setText("");
        _edtNomineRelation.setText("");
        _edtNomineDateOfBirth.setText("");

        // The passport bitmap is cleared as well, so a later submit without a new passport sends
        // empty passport keys.
        bitmapPanCard = null;
        bitmapAdharCardFront = null;
        bitmapAdharCardBack = null;
        bitmapPassport = null;

        _ivPanCard.setImageResource(R.drawable.ic_menu_camera);
        _ivAdharCardFront.setImageResource(R.drawable.ic_menu_camera);
        _ivAdharCardBack.setImageResource(R.drawable.ic_menu_camera);
        _ivPassport.setImageResource(R.drawable.ic_menu_camera);
    }
}
