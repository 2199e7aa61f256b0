/*
 * Base activity shared by the app's screens: onCreate optionally tints the status bar, injects
 * xUtils views, makes the content view fit system windows and registers the activity in
 * ActivityStack until onDestroy. It also wraps image capture. openCamera checks camera permission,
 * writes to a temp file under the app's pictures folder and starts the camera for request 17,
 * while openGallery starts a single-image picker for 188. onActivityResult turns either result
 * into a LocalMedia list passed to onMediaResult for subclasses. Umeng analytics is told of each
 * resume and pause, and a static nextResumeTime is moved one second ahead on resume.
 */
package com.renvonor.shifu.ui.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.renvonor.shifu.R;
import com.renvonor.shifu.global.ActivityStack;
import com.renvonor.shifu.utils.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Absolute path of the latest temp file made by createImageFile; being static it is shared by
     * all subclasses, and it is the path reported for a request-17 result.
     */
    private static String lastPhotoPath     = null;
    /**
     * Shared by all activities; updateResumeTime sets it to one second after a resume that found
     * it already passed.
     */
    protected static long nextResumeTime = 0;
    private          Uri    photoUri         = null;

    /**
     * Camera permission state: 0 at start, 1 once granted, 2 after a refusal, set by
     * requestCameraPermission and onRequestPermissionsResult.
     */
    private int cameraPermission = 0;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * When camera is not yet granted, asks for camera and both storage permissions under request
     * code 68, and the answer arrives later in onRequestPermissionsResult. When camera is already
     * granted, it sets cameraPermission to 1 at once without checking the storage permissions.
     */
    private void requestCameraPermission() {
        int requestCode = 68;

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        } else {
            cameraPermission = 1;
        }
    }

    /**
     * Creates the OriPicture folder under the app-specific external pictures directory if needed,
     * then a file named HomePic_ plus the yyyyMMdd_HHmmss time, a random part added by
     * createTempFile and .jpg. Its path is kept in lastPhotoPath for onActivityResult.
     */
    private File createImageFile() throws IOException {
        String timeStamp = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OriPicture");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File image = File.createTempFile(
                timeStamp,      /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        lastPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Returns null below KitKat and changes nothing; otherwise it makes the status bar translucent
     * and paints it with the given resource.
     */
    protected SystemBarTintManager createTintManager(int bg) {
        SystemBarTintManager tintManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(bg);
        }

        return tintManager;
    }

    /**
     * Empty hook for subclasses, reached through onMediaResult unless that is overridden.
     */
    protected void onMediaSelected(List<LocalMedia> mediaList) {
    }

    /**
     * The default ignores isCamera; subclasses override this to tell camera photos from gallery
     * picks.
     */
    protected void onMediaResult(List<LocalMedia> mediaList, boolean isCamera) {
        onMediaSelected(mediaList);
    }

    /**
     * Subclasses return false to skip initTitleBar in onCreate.
     */
    protected boolean needsTitleBar() {
        return true;
    }

    protected void initTitleBar() {
        createTintManager(R.drawable.bg_title_white);
        StatusBarUtils.applyTitleBarStyle(this);

    }

    /**
     * Starts the camera only when cameraPermission is 1 after the check; otherwise
     * onRequestPermissionsResult calls back here once permission is granted. Below Android N the
     * camera gets a file Uri, and from N on a content Uri from FileProvider, with grant flags so
     * the camera app can write to it. If the temp file cannot be created, the stack trace is
     * printed and no camera starts.
     */
    protected void openCamera() {
        requestCameraPermission();
        if(cameraPermission==1){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //拍照并保存
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            Uri photoURI;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoURI = Uri.fromFile(photoFile);
                photoUri = photoURI;
            } else {
                photoURI = FileProvider.getUriForFile(this, "com.renvonor.shifu.provider", photoFile);
                photoUri = photoURI;
            }

            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 17);
            }
        }
    }


    /**
     * Opens PictureSelector for one image at a time, four per row, with preview, an in-picker
     * camera button, a zoom effect and compression; the result comes back under request code 188.
     */
    protected void openGallery(){
        PictureSelector.create(BaseActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .previewImage(true)
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)      //是否压缩
                .compressMode(2)
                .forResult(188);//结果回调onActivityResult code

    }

    /**
     * Subclasses return false to leave nextResumeTime untouched when they resume.
     */
    protected boolean shouldUpdateResumeTime(){
        return true;
    }

    /**
     * Moves nextResumeTime only once it has passed, so later resumes before then leave it alone.
     * Example: at 5000 with nextResumeTime 0 it becomes 6000, a resume at 5500 keeps 6000, and one
     * at 6000 sets 7000.
     */
    protected void updateResumeTime() {
        long currentTime = System.currentTimeMillis();
        if (nextResumeTime <= currentTime) {
            nextResumeTime = 1000 + currentTime;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled camera or picker never reaches
        // onMediaResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    onMediaResult(selectList, false);
                    break;
                case 17:
                    // The camera writes to the file given in EXTRA_OUTPUT, so the one-item list is
                    // built from lastPhotoPath rather than from data.
                    List<LocalMedia> cameraList = new ArrayList<>();
                    LocalMedia cameraMedia = new LocalMedia();
                    cameraMedia.setPath(lastPhotoPath);
                    cameraList.add(cameraMedia);
                    onMediaResult(cameraList, true);
                    break;

                // Reads a picker list like 188 but passes it on as a camera result.
                case 909:
                    // 图片选择结果回调
                    List<LocalMedia> pickerCameraList = PictureSelector.obtainMultipleResult(data);
                    onMediaResult(pickerCameraList, true);
                    break;

                default:
                    break;

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title bar setup and view injection both follow super.onCreate; subclasses must call
        // super.onCreate before using their injected fields.
        if (needsTitleBar()) {
            initTitleBar();
        }

        x.view().inject(this);//xutils注入使用

        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content frame is the inflated layout; fitting it to system
        // windows keeps it from drawing under the translucent status bar.
        View content = contentParent.getChildAt(0);
        if (content != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            content.setFitsSystemWindows(true);
        }

        // Removed again in onDestroy, so each activity stays in the stack from creation to
        // destruction.
        ActivityStack.getInstance().addActivity(this);

        MobclickAgent.enableEncrypt(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 68:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "已授权打开相机权限", Toast.LENGTH_SHORT).show();
                    if(cameraPermission!=1){
                       openCamera();
                        cameraPermission=1;//已授权
                    }
                } else {
                    Toast.makeText(this, "未打开相机权限", Toast.LENGTH_SHORT).show();
                    cameraPermission=2;//拒绝
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the resume to Umeng, then advances nextResumeTime unless the subclass opts out.
        MobclickAgent.onResume(this);

        if(shouldUpdateResumeTime()){
            updateResumeTime();
        }
    }
}
