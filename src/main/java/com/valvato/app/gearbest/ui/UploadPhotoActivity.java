/*
 * Screen that lets the user get a photo from the gallery or the camera and returns the outcome to
 * the activity that started it. Each button first checks permission through PermissionHelper, with
 * request code 2 for storage and 1 for camera. onRequestPermissionsResult repeats the same launch
 * once a matching grant arrives. onActivityResult turns the result into RESULT_OK with
 * "photo_type" "1" plus the image URI for the gallery, or "2" for the camera, whose image goes to
 * the file at getPhotoPath. Any other outcome gives RESULT_CANCELED.
 */
package com.valvato.app.gearbest.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PermissionHelper;
import com.valvato.app.gearbest.util.PriceFormatter;

import java.io.File;

public class UploadPhotoActivity extends BaseActivity{
    Context context=this;

    int photoWidth;
    int photoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_photo);
    }

    @Override
    protected void initData() {
        // getDimension returns pixels as a float, and the cast truncates it, so 240.75px becomes
        // 240.
        photoHeight=(int)getResources().getDimension(R.dimen.upload_photo_height);
        photoWidth=(int)getResources().getDimension(R.dimen.upload_photo_width);
    }

    @Override
    protected void initViews() {
        // Tapping outside the panel or pressing Cancel finishes without setResult, so the caller
        // receives RESULT_CANCELED.
        findViewById(R.id.extra_area_view).setOnClickListener(new CloseClickListener());

        Button pickphotoBtn=(Button)findViewById(R.id.btn_pick_photo);
        pickphotoBtn.setOnClickListener(new PickPhotoClickListener());

        Button takephotoBtn=(Button)findViewById(R.id.btn_take_photo);
        takephotoBtn.setOnClickListener(new TakePhotoClickListener());

        Button cancelBtn=(Button)findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new CloseClickListener());

        TextView tipsView=(TextView)findViewById(R.id.upload_photo_tips_textview);
        // The text under the buttons comes from the "extra_info" extra supplied by the launching
        // activity.
        String photoDirection=getExtras().getString("extra_info");
        tipsView.setText(photoDirection);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the checkCameraPermission call in TakePhotoClickListener.
        if(requestCode==1){
            // Requires one result per camera permission, with each of the three indexed results
            // granted.
            if(grantResults.length== PermissionHelper.CAMERA_PERMISSIONS.length&&grantResults[0]==PackageManager.PERMISSION_GRANTED
                    &&grantResults[1]==PackageManager.PERMISSION_GRANTED
                    &&grantResults[2]==PackageManager.PERMISSION_GRANTED){
                try {
                    //你准备拍照
                    Logger.debug("UploadPhotoActivity","你准备拍照");
                    Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera app write the image to this file instead of
                    // returning it in the result. That is why the camera branch of
                    // onActivityResult sends no URI.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PriceFormatter.getInstance().getPhotoPath())));
                    startActivityForResult(intent, RequestCodes.REQUEST_TAKE_PHOTO);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(requestCode==2){
            // Code 2 matches the checkStoragePermission call in PickPhotoClickListener. Only the
            // first result needs to be granted.
            if(grantResults.length== PermissionHelper.STORAGE_PERMISSIONS.length&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                //你准备从图库选择图片
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, RequestCodes.REQUEST_PICK_PHOTO);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result carries the chosen image as a content URI in data; a camera result does
        // not.
        if(requestCode==RequestCodes.REQUEST_PICK_PHOTO){
            if(resultCode==RESULT_OK){

                //你从图库选择了图片
                Logger.debug("UploadPhotoActivity","你从图库选择了图片,data-->"+data);

                if(null!=data){
                    Uri imageUri=data.getData();
                    Intent intent=new Intent();
                    // The chosen URI is passed on unchanged, and "photo_type" "1" marks it as a
                    // gallery pick.
                    intent.setData(imageUri);
                    intent.putExtra("photo_type","1");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else{
                //你选择图片未成功
                Logger.debug("UploadPhotoActivity","你未从图库中选择图片");
                // Any result other than OK, such as the user backing out of the picker, cancels
                // and closes this screen.
                setResult(RESULT_CANCELED);
                finish();
            }
        }else if(requestCode==RequestCodes.REQUEST_TAKE_PHOTO){
            try {
                Logger.debug("UploadPhotoActivity","你已拍照,resultCode-->"+resultCode+",requestCode:"+requestCode);

                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    // "photo_type" "2" tells the caller to read the photo from getPhotoPath,
                    // because the intent itself holds no image.
                    intent.putExtra("photo_type", "2");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the screen without a result; used for both the outside area and the Cancel button.
     */
    class CloseClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    //处理从图库选择图片
    class PickPhotoClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            //你准备从图库选择图片
            Logger.debug("UploadPhotoActivity","你准备从图库选择图片");

            // When the check returns false, the picker is started from onRequestPermissionsResult
            // after a grant with code 2.
            if(PermissionHelper.checkStoragePermission(UploadPhotoActivity.this,2)) {

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, RequestCodes.REQUEST_PICK_PHOTO);
            }
        }
    }

    class TakePhotoClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // When the check returns false, the camera is started from onRequestPermissionsResult
            // after a grant with code 1. The launch steps there match these.
            if(PermissionHelper.checkCameraPermission(UploadPhotoActivity.this,1)) {
                try {
                    //你准备拍照
                    Logger.debug("UploadPhotoActivity", "你准备拍照");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PriceFormatter.getInstance().getPhotoPath())));
                    startActivityForResult(intent, RequestCodes.REQUEST_TAKE_PHOTO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
