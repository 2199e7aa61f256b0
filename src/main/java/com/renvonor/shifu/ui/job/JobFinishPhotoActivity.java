/*
 * Lets a worker attach completion photos and a text to an order product, or view or edit ones
 * saved earlier, depending on the type extra. The grid adapter holds one list of strings: remote
 * keys before index uploadedCount, local file paths after it. On submit, PhotoUploadTask uploads
 * each local photo, remembers its remote key in uploadedKeys, then rebuilds photoPaths from the
 * remote keys and the new keys and calls doSubmit. doSubmit turns photoPaths into fileArrays and
 * sends them with the text. On success it posts refresh events and closes the screen. loadPhotos
 * fills the grid and uploadedCount from the server for types "1" and "3".
 */
package com.renvonor.shifu.ui.job;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjy.http.upload.FileUploadManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.AccountApi;
import com.renvonor.shifu.api.CompletionApi;
import com.renvonor.shifu.api.UploadApi;
import com.renvonor.shifu.data.event.RefreshCompletionEvent;
import com.renvonor.shifu.data.event.RefreshOrderEvent;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.file.PhotoPagerInfo;
import com.renvonor.shifu.data.entity.file.UploadFileQNResponse;
import com.renvonor.shifu.data.entity.file.UploadKeyQN;
import com.renvonor.shifu.data.entity.file.UploadKeyQNResponse;
import com.renvonor.shifu.data.entity.job.CompletionPhotoFileArray;
import com.renvonor.shifu.data.entity.job.CompletionPhotoResponse;
import com.renvonor.shifu.data.entity.job.SubmitCompletionPhoto;
import com.renvonor.shifu.global.AsyncTask;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.ImageFileUtils;
import com.renvonor.shifu.utils.AppLog;
import com.renvonor.shifu.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_finish_photo)
public class JobFinishPhotoActivity extends BaseActivity {


    @ViewInject(R.id.RecyclerView)
    private RecyclerView photoRecycler;

    @ViewInject(R.id.Button_Submit)
    private Button submitButton;

    @ViewInject(R.id.EditText_Content)
    private EditText contentEdit;

    private PhotoAdapter photoAdapter;
    private SubmitCompletionPhoto submitPhoto;  //完工图片
    /**
     * The in-flight photo load, kept so that loadPhotos can cancel it before starting another.
     */
    private BaseRequest request;

    /**
     * Remote keys to submit, in grid order, rebuilt by the upload task on each attempt; when
     * submit skips the task it stays empty, which doSubmit rejects.
     */
    private List<String> photoPaths = new ArrayList<>();
    private Map<String, String> uploadedKeys = new HashMap<>(); // 待上传的Key为本地图片，上传后的Value为远端图片Key

    /**
     * The request payload built from photoPaths inside doSubmit; it is cleared first so entries
     * never accumulate across attempts.
     */
    private List<CompletionPhotoFileArray> fileArrays=new ArrayList<>();

    private String productId;
    private String type;  //type=1可修改已存在的图片，type=3只查看图片
    private String mode;  //mode=0是添加图片，否则是看已经存在的图片
    private String serviceFlag;
    /**
     * Also the index where local file paths begin in the adapter's list. Deleting an entry below
     * it decrements it, and the upload task starts from it.
     */
    private int uploadedCount = 0;  //已存在的远程图片数量
    /**
     * Sets up a four-column photo grid and, by type, either leaves the screen as it is or locks
     * the text field and loads the saved photos.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter(this);
        photoRecycler.setAdapter(photoAdapter);
        // onClick chooses its action by comparing this label text, so the labels set here and in
        // onClick must stay identical to the ones compared there.
        submitButton.setText("\u63d0\u4ea4");
        // Type "1" shows saved photos read-only but gives the button the edit label; type "3"
        // hides the button so the screen can only be viewed; any other type loads nothing.
        if(type.equals("1")){  //查看已完工图片
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
            submitButton.setText("\u4fee\u6539");
            loadPhotos();
        }else if(type.equals("3")) {  //查看图片
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
            submitButton.setVisibility(View.GONE);
            loadPhotos();
        }
    }

    /**
     * This method is used to show Photo Select Dialog
     */
    private void showImageChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item indexes follow the order of the add_img_choice array.
                if (which == 0) {
                    openCamera();
                } else if (which == 1) {
                    openGallery();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * This method is used to upload the photos if any and submit the completion content.
     */
    private void submit() {
        if(TextUtils.isEmpty(contentEdit.getText().toString())){
            ToastUtils.show(this,R.string.content_not_null);
        }else{
            // Each attempt collects its keys afresh, so a photo deleted since a failed one is not sent.
            photoPaths.clear();
            // getItemCount counts the add tile too, so a count above 1 means at least one photo
            // exists. With 3 photos it returns 4 and the upload task runs; with none it returns 1,
            // and doSubmit gets an empty list and shows the photo-required message.
            int photoCount = photoAdapter.getItemCount();
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            if (photoCount > 1) {
                // The servant id and token go to the background task, which uses them to request
                // an upload key for each new photo.
                new PhotoUploadTask().execute(userInfo.getServantId(), userInfo.getServantToken());
            } else {
                doSubmit();
            }
        }
    }

    /**
     * Turns photoPaths into the request's file list and submits it with the text; at least one
     * photo is required.
     */
    private void doSubmit() {
        String content = contentEdit.getText().toString();

        fileArrays.clear();
        for (int i = 0; i < photoPaths.size(); i++) {
            CompletionPhotoFileArray completionPhotoFileArray = new CompletionPhotoFileArray();
            completionPhotoFileArray.setUrl(photoPaths.get(i));
            fileArrays.add(completionPhotoFileArray);
        }

        if(fileArrays.size()==0){
            ToastUtils.show(this, R.string.photo_not_null);
        }else{

            final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
            // Only service flag "0" sends the request. On success both refresh events are posted
            // on the default EventBus before the screen finishes.
            if(serviceFlag.equals("0")) {
                AccountApi.submitCompletionPhoto(productId, content, fileArrays,new ResultCallback<BaseHttpResponse>() {
                    @Override
                    public void onSuccess(BaseHttpResponse response) {
                        dialog.dismiss();
                        if (response.isSuccessfull()) {
                            ToastUtils.show(JobFinishPhotoActivity.this, R.string.data_submit_success);

                            EventBus.getDefault().post(new RefreshOrderEvent());
                            EventBus.getDefault().post(new RefreshCompletionEvent());
                            JobFinishPhotoActivity.this.finish();
                        } else {
                            ToastUtils.show(JobFinishPhotoActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorType type, String msg) {
                        dialog.dismiss();
                        ToastUtils.show(JobFinishPhotoActivity.this, R.string.network_err_info);
                    }
                });
            }else if(serviceFlag.equals("1")){
                dialog.dismiss();
            }

        }
    }

    /**
     * Fetches the saved text and photo keys for productId, first cancelling any earlier request
     * that is still running so only the latest one remains.
     */
    private void loadPhotos() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        if(serviceFlag.equals("0")) {
            request = CompletionApi.getCompletionPhoto(productId, new ResultCallback<CompletionPhotoResponse>() {
                @Override
                public void onSuccess(CompletionPhotoResponse response) {
                    if (response.isSuccessfull()) {
                        List<String> photos = new ArrayList<String>();
                        submitPhoto = response.getResult();
                        contentEdit.setText(submitPhoto.getContent());
                        if (submitPhoto.getCompletionPhotoFileVoList() != null) {
                            // Every loaded entry is a remote key, so uploadedCount becomes the
                            // whole list size. For example, 4 saved photos give uploadedCount 4,
                            // and later picks start at index 4. A null list leaves the grid and
                            // count unchanged.
                            uploadedCount = submitPhoto.getCompletionPhotoFileVoList().size();
                            for (int i = 0; i < submitPhoto.getCompletionPhotoFileVoList().size(); i++) {
                                photos.add(submitPhoto.getCompletionPhotoFileVoList().get(i).getUrl());
                            }
                            // setPhotos swaps the list without notifying, hence the explicit
                            // notify.
                            photoAdapter.setPhotos(photos);
                            photoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(JobFinishPhotoActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onError(ErrorType type, String msg) {
                    ToastUtils.show(JobFinishPhotoActivity.this, R.string.network_err_info);
                }
            });
        }else if(serviceFlag.equals("1")){


        }
    }

    @Event({R.id.Button_Submit,R.id.TextView_Word})
    private void onClick(View v) {
        if(v.getId()==R.id.Button_Submit) {
            if (submitButton.getText().equals("\u63d0\u4ea4")) {
                submit();
            } else if (submitButton.getText().equals("\u4fee\u6539")) {
                submitButton.setText("\u63d0\u4ea4");
                contentEdit.setFocusableInTouchMode(true);
                contentEdit.setFocusable(true);
                contentEdit.requestFocus();
                // Mode "0" turns on add and delete and shows new picks as local files; the notify
                // rebinds every tile under the new mode.
                mode = "0";
                photoAdapter.notifyDataSetChanged();
            }
        }else if(v.getId()==R.id.TextView_Word){
            // Opens the phrase picker with request code 1 and type "2"; the chosen text comes back
            // through onActivityResult.
            Intent intent =new Intent(this,JobPhraseActivity.class);
            intent.putExtra("type","2");
            startActivityForResult(intent,1);

        }
    }



    @Override
    protected void onMediaSelected(List<LocalMedia> medias) {
        super.onMediaSelected(medias);
        if (medias.size() != 0) {
            LocalMedia media = medias.get(0);
            File file = new File(media.getPath());
            photoAdapter.addPhoto(file);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the phrase picker; a missing content extra leaves the text as it
        // is.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            String content = data.getStringExtra("content");
            if(content!=null){
                contentEdit.setText(content);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The type extra is read twice: type fixes what initView shows, while mode starts as the
        // same value and changes when editing is turned on.
        Intent intent = getIntent();
        productId=intent.getStringExtra("orderProductId");
        type=intent.getStringExtra("type");  //1修改图片，3查看图片
        mode=intent.getStringExtra("type");
        serviceFlag=intent.getStringExtra("isService");
        // serviceFlag defaults to "0", the only value for which photos are loaded and submitted.
        if(serviceFlag==null){
            serviceFlag="0";
        }
        // initView must run after the extras are read, because it branches on type and may call
        // loadPhotos, which reads productId and serviceFlag.
        initView();
    }

    /**
     * A grid adapter over the mixed key and path list, plus one trailing add tile while fewer than
     * 12 photos are shown. The upload task reads this same list through getPhotos.
     */
    class PhotoAdapter extends RecyclerView.Adapter implements
            View.OnClickListener {

        private Context context;
        private List<String> photos = new ArrayList<>();

        public PhotoAdapter(Context context) {
            this.context = context;
        }

        /**
         * This method is used to show photo delete dialog if photo set
         */
        private void showDeleteDialog(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(JobFinishPhotoActivity.this);
            builder.setItems(R.array.del_img_arr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Deleting a remote entry moves the boundary down by one, so local paths
                        // still start at uploadedCount. With 3 remote and 2 local entries,
                        // removing position 1 leaves 2 remote and 2 local.
                        if (position < uploadedCount) {
                            uploadedCount--;
                        }
                        photos.remove(position);
                        notifyDataSetChanged();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id itself, so it can be inflated directly; only the
            // add tile gets the adapter as its click listener.
            View view = LayoutInflater.from(context).inflate(viewType, null);
            PhotoViewHolder viewHolder = new PhotoViewHolder(view, viewType);
            if (viewType == R.layout.list_item_add_image) {
                viewHolder.addImageView.setOnClickListener(this);
            }
            return viewHolder;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void bindViewHolder(final PhotoViewHolder holder, final int position) {
            // Positions past the list belong to the add tile, which needs no binding.
            if (position < photos.size()) {
                String file = photos.get(position);
                AppLog.d("JobFinishPhotoActivity", "file = " + file);
                // In mode "0" the first uploadedCount entries are stored keys and the rest local
                // file paths; otherwise all are remote keys appended to the image host.
                if (mode.equals("0")) {  //本地图片链接
                    holder.closeView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage((position < uploadedCount ? "http://photos.cdn.example/" : "file://") + file, holder.photoView);
                } else {  //远程已经存在图片
                    holder.closeView.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage("http://photos.cdn.example/"+file, holder.photoView);
                }

                //点击进入大图页
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode.equals("0")) {
                            PhotoPagerInfo info = new PhotoPagerInfo();
                            info.setPhotoList(photos);
                            Navigator.startPhotoPager(context,info, position, "file");
                        } else {
                            PhotoPagerInfo info = new PhotoPagerInfo();
                            info.setPhotoList(photos);
                            Navigator.startPhotoPager(context,info, position, "url");
                        }

                    }
                });

                // position is captured at bind time; notifyDataSetChanged after each delete
                // rebinds every tile, so the captured index matches the list again.
                holder.closeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(position);
                    }
                });
            }
        }

        /**
         * Duplicates are found by absolute path, so picking the same file twice shows a toast
         * instead of adding it again.
         */
        public void addPhoto(File file) {
            if (photos.contains(file.getAbsolutePath())) {
                ToastUtils.show(JobFinishPhotoActivity.this, "\u91cd\u590d\u7167\u7247");
            } else {
                photos.add(file.getAbsolutePath());
                notifyDataSetChanged();
            }
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        @Override
        public int getItemCount() {
            // One extra tile for adding while under 12 photos. For example, 11 photos give 12
            // tiles with the add tile last, and 12 photos give 12 photo tiles and no add tile.
            return photos.size() < 12 ? photos.size() + 1 : 12;
        }

        @Override
        public int getItemViewType(int position) {
            // The add tile is the position just past the last photo; at 12 photos no position
            // reaches it.
            return position == photos.size() ? R.layout.list_item_add_image : R.layout.list_item_submit_image;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((PhotoViewHolder) holder, position);
        }

        @Override
        public void onClick(View v) {
            // The add tile opens the chooser only in mode "0".
            if (v.getId() == R.id.ImageView_Add_Img && mode.equals("0")) {
                showImageChoiceDialog();
            }
        }
        class PhotoViewHolder extends RecyclerView.ViewHolder {

            ImageView photoView;
            ImageView closeView;
            ImageView addImageView;

            public PhotoViewHolder(View itemView, int viewType) {
                super(itemView);

                if (viewType == R.layout.list_item_add_image) {
                    addImageView = (ImageView) itemView.findViewById(R.id.ImageView_Add_Img);
                } else {
                    photoView = (ImageView) itemView.findViewById(R.id.ImageView_Photo);
                    closeView = (ImageView) itemView.findViewById(R.id.ImageView_Close);

                }
            }
        }

    }

    /**
     * Uploads each local photo on a background thread, then on the main thread maps every entry to
     * its remote key and calls doSubmit. Keys from successful uploads stay in uploadedKeys, so a
     * retry after a failure uploads only the photos still missing.
     */
    class PhotoUploadTask extends AsyncTask<String, Void, UploadKeyQNResponse> {

        private Dialog progressDialog;
        private List<String> pendingPhotos;
        private boolean uploadStarted;

        @Override
        protected UploadKeyQNResponse doInBackground(String... params) {
            String servantId = params[0];
            String servantToken = params[1];
            // Starting at uploadedCount skips the entries that are already remote keys.
            for (int i = uploadedCount; i < pendingPhotos.size(); i++) {  //从已上传最后一张，计数开始上传照片
                String photo = pendingPhotos.get(i);
                if (!uploadedKeys.containsKey(photo)) {
                    uploadStarted = true;
                    // A fresh key and token are requested for each file; a failed key request or a
                    // failed upload ends the whole task with null.
                    UploadKeyQNResponse uploadKeyQNResponse = UploadApi.getUploadKey(servantId, servantToken);
                    if (uploadKeyQNResponse != null && uploadKeyQNResponse.isSuccessfull() && uploadKeyQNResponse.getResult() != null) {
                        UploadKeyQN uploadKey = uploadKeyQNResponse.getResult();
                        Map<String, String> map = new HashMap<>();
                        map.put("key", uploadKey.getKey());
                        map.put("token", uploadKey.getToken());
                        // The file at the path given by ImageFileUtils.getUploadPath is what gets
                        // uploaded, while the map keeps the original path as its key so the
                        // adapter entry can be matched later.
                        String file = ImageFileUtils.getUploadPath(getApplicationContext(), photo);
                        Object qnResponse = FileUploadManager.getInstance().uploadFile(map, photo.hashCode() + "", new File(file).getAbsolutePath(), "image/*", "http://upload.qiniu.com/");
                        if (qnResponse != null && qnResponse instanceof UploadFileQNResponse) {
                            UploadFileQNResponse qnFile = (UploadFileQNResponse) qnResponse;
                            uploadedKeys.put(photo, qnFile.getKey());
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            }
            // A non-null, empty response marks success, including when every photo had already
            // been uploaded.
            return new UploadKeyQNResponse();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work; pendingPhotos is the adapter's
            // own list, not a copy.
            pendingPhotos = photoAdapter.getPhotos();
            progressDialog = DialogUtils.showLoadingDialog(JobFinishPhotoActivity.this, 0, R.string.submiting_image);
        }

        @Override
        protected void onPostExecute(UploadKeyQNResponse uploadKeyQNResponse) {
            super.onPostExecute(uploadKeyQNResponse);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Null after an upload started means a key request or an upload failed; a task that
            // uploaded nothing never returns null.
            if (uploadStarted && uploadKeyQNResponse == null) {  //上传图片失败
                ToastUtils.show(JobFinishPhotoActivity.this, R.string.image_submit_fail);
            } else {
                // Proceeds only if the map holds at least as many entries as there are local
                // photos; for example, 2 remote and 3 local entries need at least 3 stored keys.
                if (uploadedKeys.size() >= pendingPhotos.size()-uploadedCount) {
                    if(uploadedCount>0){   //添加已经存在的图片
                        // Remote keys are added first, then the uploaded keys in list order, so
                        // the submitted order matches the grid.
                        for (int i=0;i<uploadedCount;i++){
                            String originKey = pendingPhotos.get(i);
                            if (!photoPaths.contains(originKey)) {
                                photoPaths.add(originKey);
                            }
                        }
                    }
                    for (int i = uploadedCount; i < pendingPhotos.size(); i++) {
                        String originKey = pendingPhotos.get(i);
                        String uploadedKey = uploadedKeys.get(originKey);
                        // This check keeps a key from being added twice.
                        if (!photoPaths.contains(uploadedKey)) {
                                photoPaths.add(uploadedKey);
                            }
                        }
                    doSubmit();
                }
            }
        }
    }
}
