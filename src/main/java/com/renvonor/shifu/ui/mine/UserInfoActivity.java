/*
 * Displays and edits the signed-in servant's profile: avatar, name, age, mobile, place, address
 * and service areas. loadUserInfo fetches the profile with the session token, and showUserInfo
 * fills the views and the editable fields, resolving area codes to names through AreaInfoDao. Each
 * edit has its own path: avatar upload, a province-city-area picker chain, the input screen for
 * the address, or the area list for service coverage. Each path ends in submitUserInfo or
 * submitServantCoverage, which post a UserInfoEvent on success. The session user's province and
 * city codes are shared state, read when coverage entries are rebuilt.
 */
package com.renvonor.shifu.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.bean.AreaInfo;
import com.renvonor.shifu.data.bean.AreaInfoDao;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.ServantCoverageVoList;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.account.UserInfoResponse;
import com.renvonor.shifu.data.event.AvatarChangedEvent;
import com.renvonor.shifu.data.event.UserInfoEvent;
import com.renvonor.shifu.global.AvatarUploader;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {
  @ViewInject(R.id.User_Avatar) private CircleAvatarView avatarView;
  @ViewInject(R.id.TextView_Name) private TextView nameText;
  @ViewInject(R.id.TextView_Age) private TextView ageText;
  @ViewInject(R.id.TextView_Mobile) private TextView mobileText;
  @ViewInject(R.id.TextView_Place) private TextView placeText;
  @ViewInject(R.id.TextView_Address) private TextView addressText;
  @ViewInject(R.id.TextView_Area) private TextView areaText;

  /**
   * A single instance serves every picker and every code-to-name lookup on this screen.
   */
  private AreaInfoDao areaInfoDao = new AreaInfoDao();

  /**
   * Holds the path returned by the server, not a full URL; the display URL is built by prefixing a
   * fixed base address.
   */
  private String avatarPath;
  private String placeCode;
  private String placeName;
  private String address;
  /**
   * Current service-area entries. The list is created in onCreate, and showUserInfo and the
   * area-list result clear and refill it in place, so the same list object is reused.
   */
  private List<ServantCoverageVoList> servantCoverages;

  /**
   * Picker state, filled step by step by the province, city and area dialogs. The ids drive the
   * next level's query, and the codes are submitted once an area is picked.
   */
  private String provinceName;
  private String cityName;
  private String areaName;
  private String provinceId;
  private String cityId;
  private String provinceCode;
  private String cityCode;

  private DisplayImageOptions avatarOptions =
      new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_default_avatar)
          .showImageOnFail(R.mipmap.ic_default_avatar)
          .showImageOnLoading(R.mipmap.ic_default_avatar)
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .build();

  // 辅助函数

  private void showUserInfo(UserInfo userInfo) {
    // The editable fields are overwritten from each fetched profile, so a fetch that returns after
    // a local edit replaces the values set locally.
    avatarPath = userInfo.getAvatar();
    placeCode = userInfo.getPlaceCode();
    placeName = userInfo.getPlaceName();
    address = userInfo.getAddress();
    // Clearing before addAll stops entries from piling up, since this runs after every onResume
    // fetch.
    servantCoverages.clear();
    // Coverage entries take the servant's current city and province from the session user.
    UserSession.getInstance().getUserInfo().setProvinceCode(userInfo.getProvinceCode());
    UserSession.getInstance().getUserInfo().setCityCode(userInfo.getCityCode());

    ImageLoader.getInstance().displayImage("http://cdn.example/"+(userInfo.getAvatar()), avatarView, avatarOptions);
    if (userInfo.getServantCoverageVoList() != null) {
      servantCoverages.addAll(userInfo.getServantCoverageVoList());
    }

    // An empty value leaves the view's current text unchanged instead of blanking it.
    if (!StringUtils.isEmpty(userInfo.getRealName())) {
      nameText.setText(userInfo.getRealName());
    }

    if (!StringUtils.isEmpty(userInfo.getAge())) {
      ageText.setText(userInfo.getAge() + "岁");
    }

    if (!StringUtils.isEmpty(userInfo.getMobile())) {
      mobileText.setText(userInfo.getMobile());
    }

    if (!StringUtils.isEmpty(address)) {
      addressText.setText(address);
    }

    // These locals shadow the picker fields of the same names, so rendering the profile leaves the
    // picker state unchanged.
    String provinceName = "";
    String cityName = "";
    String areaName = "";
    // The place text is set only when at least one code is present, and the names are joined with
    // no separator. For example, province X and city Y with no area code give XY.
    if (!StringUtils.isEmpty(userInfo.getProvinceCode()) || !StringUtils.isEmpty(userInfo.getCityCode())
        || !StringUtils.isEmpty(userInfo.getAreaCode())) {
      if (!StringUtils.isEmpty(userInfo.getProvinceCode())) {
        areaInfoDao.queryByCode(userInfo.getProvinceCode());
        provinceName = areaInfoDao.queryByCode(userInfo.getProvinceCode()).get(0).getName();
      }

      if (!StringUtils.isEmpty(userInfo.getCityCode())) {
        cityName = areaInfoDao.queryByCode(userInfo.getCityCode()).get(0).getName();
      }

      if (!StringUtils.isEmpty(userInfo.getAreaCode())) {
        areaName = areaInfoDao.queryByCode(userInfo.getAreaCode()).get(0).getName();
      }

      placeText.setText(provinceName + cityName + areaName);
    }

    // Service areas are shown as "name1|name2|..."
    String servantCoverageStr = "";
    // Coverage codes that resolve to no area are skipped. With names A and B the loop builds |A|B,
    // and substring(1) drops the leading bar to give A|B.
    if (servantCoverages != null) {
      for (ServantCoverageVoList svcItem : servantCoverages) {
        List<AreaInfo> areaInfos = areaInfoDao.queryByCode(svcItem.getAreaCode());
        if (areaInfos != null && areaInfos.size() > 0) {
          servantCoverageStr = servantCoverageStr + "|" + areaInfos.get(0).getName();
        }
      }
    }

    // When no names resolve, the area text keeps its previous value.
    if (!StringUtils.isEmpty(servantCoverageStr)) {
      areaText.setText((servantCoverageStr.substring(1)));
    }
  }

  /**
   * Uploads the picked file using the session token. It acts only when the uploader reports
   * exactly one pair, taking the remote path stored under the local file path as the key.
   */
  private void uploadAvatar(String filePath) {
    final UserInfo userInfo = UserSession.getInstance().getUserInfo();
    new AvatarUploader(this, filePath, new AvatarUploader.UploadCallback() {
      @Override public void onUploaded(Map<String, String> pairs) {
        if (pairs.size() == 1) {
          avatarPath = pairs.get(filePath);
          final String url = "http://cdn.example/"+avatarPath;
          ImageLoader.getInstance().displayImage(url, avatarView, avatarOptions);

          // Listeners of AvatarChangedEvent get the full display URL, while the server is sent
          // only the stored path under the avatar key.
          AvatarChangedEvent avatarChangedEvent = new AvatarChangedEvent();
          avatarChangedEvent.setUrl(url);
          EventBus.getDefault().post(avatarChangedEvent);

          Map<String, Object> field = new HashMap<>();
          field.put("avatar", avatarPath);
          submitUserInfo(field);
        }
      }
    }).upload(userInfo.getServantToken(), userInfo.getServantToken());
  }

  /**
   * Adds the servant id and token to the caller's map, so callers pass only the changed fields.
   * Both success and error dismiss the loading dialog, and a UserInfoEvent is posted only when the
   * server reports success.
   */
  private void submitUserInfo(Map<String, Object> field) {
    UserInfo userInfo = UserSession.getInstance().getUserInfo();
    field.put("id", userInfo.getServantId());
    field.put("token", userInfo.getServantToken());

    final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
    ApiRequests.modifyServant(field, new ResultCallback<BaseHttpResponse>() {
      @Override public void onSuccess(BaseHttpResponse response) {
        dialog.dismiss();
        if (response.isSuccessfull()) {
          ToastUtils.show(UserInfoActivity.this, R.string.data_submit_success);
          EventBus.getDefault().post(new UserInfoEvent());
        } else {
          ToastUtils.show(UserInfoActivity.this, response.getMsg());
        }
      }

      @Override public void onError(ErrorType errorType, String errorMsg) {
        dialog.dismiss();
        ToastUtils.show(UserInfoActivity.this, R.string.network_err_info);
      }
    });
  }

  /**
   * Opens InputActivity for the row whose id is viewId, using the text of the row's first child as
   * the title and an empty starting content. The row id travels as the type extra, so the result
   * handler for request 2 can tell which field was edited.
   */
  private void openInputEditor(int viewId) {
    // findViewById must return a ViewGroup here. Its first child is then matched by exact class,
    // so a TextView subclass in that slot opens nothing.
    View titleView = ((ViewGroup) findViewById(viewId)).getChildAt(0);

    // The first child of the clicked row holds the field's title
    if (titleView.getClass() == TextView.class) {
      TextView titleTv = (TextView) titleView;
      String title = titleTv.getText().toString();

      Intent intent = new Intent(this, InputActivity.class);
      intent.putExtra("title", title);
      intent.putExtra("content", "");
      intent.putExtra("type", viewId);
      startActivityForResult(intent, 2);
    }
  }

  /**
   * Submits the whole list passed in, using the session token, with the same dialog and event
   * handling as submitUserInfo.
   */
  private void submitServantCoverage(List<ServantCoverageVoList> svcItems) {
    UserInfo user = UserSession.getInstance().getUserInfo();
    final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
    ApiRequests.modifyServantCoverage(user.getServantToken(), svcItems,
        new ResultCallback<BaseHttpResponse>() {
          @Override public void onSuccess(BaseHttpResponse response) {
            dialog.dismiss();
            if (response.isSuccessfull()) {
              ToastUtils.show(UserInfoActivity.this, R.string.data_submit_success);
              EventBus.getDefault().post(new UserInfoEvent());
            } else {
              ToastUtils.show(UserInfoActivity.this, response.getMsg());
            }
          }

          @Override public void onError(ErrorType errorType, String errorMsg) {
            dialog.dismiss();
            ToastUtils.show(UserInfoActivity.this, R.string.network_err_info);
          }
        });
  }

  // 界面参数设置

  private void initViews() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // initViews triggers the first fetch and onResume fetches again, so two requests are made when
    // the screen first starts.
    loadUserInfo();
  }

  private void chooseAvatar() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Item 0 of the choice array opens the camera and item 1 opens the gallery; any other index
    // does nothing.
    builder.setItems(R.array.add_img_choice, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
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
   * First step of the place chain: lists type 2 areas by name. On a pick it resets placeName to
   * the province name before moving to the city step.
   */
  private void showProvincePicker() {
    AlertDialog.Builder builder  =   new AlertDialog.Builder(this);
    final List<AreaInfo> provinces = areaInfoDao.queryByType("2");
    final String[] strings = new String[provinces.size()] ;
    for (int i = 0; i < strings.length; i++) {
      strings[i] = provinces.get(i).getName();
    }

    builder.setItems(strings,new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // strings and provinces share indexes, so which selects the matching entry in both.
        provinceName = strings[which];
        provinceId = provinces.get(which).getArea_id();
        placeName = provinceName;
        provinceCode = provinces.get(which).getCode();
        showCityPicker();
      }
    });
    AlertDialog districtDialog  =  builder.create();
    districtDialog.show();
  }

  /**
   * Returns without a dialog when no province id is set. Otherwise it lists type 3 areas queried
   * with the chosen province id.
   */
  private void showCityPicker() {
    if (!TextUtils.isEmpty(provinceId)) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);

      final List<AreaInfo> cities = areaInfoDao.query("3", provinceId);
      final String[] strings = new String[cities.size()];
      for (int i = 0; i < strings.length; i++) {
        strings[i] = cities.get(i).getName();
      }

      builder.setItems(strings, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          cityName = strings[which];
          cityId = cities.get(which).getArea_id();
          // placeName grows by one space-separated name per level: P, then P C, then P C D after
          // the area step.
          placeName = placeName + " " + cityName;
          cityCode = cities.get(which).getCode();
          showAreaPicker();
        }
      });
      AlertDialog districtDialog = builder.create();
      districtDialog.show();
    }
  }

  /**
   * Last step: it runs only when a city id is set and lists type 4 areas queried with that id.
   * Nothing is submitted until an area is picked here.
   */
  private void showAreaPicker() {
    if (!TextUtils.isEmpty(cityId)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      final List<AreaInfo> areas = areaInfoDao.query("4", cityId);
      final String[] strings = new String[areas.size()];

      for (int i = 0; i < strings.length; i++) {
        strings[i] = areas.get(i).getName();
      }

      builder.setItems(strings, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          areaName = strings[which];
          placeCode = areas.get(which).getCode();
          placeName = placeName + " " + areaName;
          placeText.setText(placeName);

          Map<String, Object> field = new HashMap<>();
          // The picked area code is sent as both placeCode and areaCode. The session user's city
          // and province codes are updated too, so later coverage entries use them.
          field.put("placeCode", placeCode);
          field.put("areaCode", placeCode);
          field.put("cityCode", cityCode);
          field.put("provinceCode", provinceCode);
          UserSession.getInstance().getUserInfo().setCityCode(cityCode);
          UserSession.getInstance().getUserInfo().setProvinceCode(provinceCode);

          submitUserInfo(field);
        }
      });
      AlertDialog districtDialog = builder.create();
      districtDialog.show();
    }
  }

  /**
   * Redraws the service-area text from each coverage entry's placeName, not from the area table.
   * An empty list sets the text to null, which clears it.
   */
  private void refreshServiceAreaText() {
    String areas = "";
    if (servantCoverages != null && servantCoverages.size() > 0) {
      String str = "";
      for (ServantCoverageVoList svc : servantCoverages) {
        str = str + "|" + svc.getPlaceName();
      }
      areas = str.substring(1);
    }

    if (!StringUtils.isEmpty(areas)) {
      areaText.setText(areas);
    } else {
      areaText.setText(null);
    }
  }


  private void openChangeMobile() {
    Intent intent = new Intent(this, ChangeMobileActivity.class);
    startActivity(intent);
  }

  /**
   * Collects the codes already covered and opens AreaListActivity with request 4, passing the
   * parent id of the current place area as city_code. Without a placeCode the user is asked to
   * pick an area first, and a code that resolves to nothing opens no screen.
   */
  private void openAreaList() {
    ArrayList<String> areaCodes = new ArrayList<>();
    if (servantCoverages != null) {
      for (ServantCoverageVoList svc : servantCoverages) {
        areaCodes.add(svc.getAreaCode());
      }
    }

    if (placeCode != null) {
      List<AreaInfo> areas = areaInfoDao.queryByCode(placeCode);
      if (areas != null && areas.size() > 0) {
        AreaInfo areaInfo = areas.get(0);

        Intent intent = new Intent(this, AreaListActivity.class);
        intent.putExtra("city_code", areaInfo.getParent_id());
        intent.putExtra("selected_codes", areaCodes);
        startActivityForResult(intent, 4);
      }
    } else {
      ToastUtils.show(this, "请先选择区域");
    }
  }

  /**
   * Fetches the profile with the session token behind a loading dialog that both callbacks
   * dismiss. Only a successful response reaches showUserInfo.
   */
  private void loadUserInfo() {
    UserInfo user = UserSession.getInstance().getUserInfo();
    final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.getting_data);
    ApiRequests.getServant(user.getServantToken(), new ResultCallback<UserInfoResponse>() {
      @Override public void onSuccess(UserInfoResponse response) {
        dialog.dismiss();
        if (response.isSuccessfull()) {
          showUserInfo(response.getResult());
        } else {
          ToastUtils.show(UserInfoActivity.this, response.getMsg());
        }
      }

      @Override public void onError(ErrorType errorType, String errorMsg) {
        dialog.dismiss();
        ToastUtils.show(UserInfoActivity.this, R.string.network_err_info);
      }
    });
  }

  @Event({2131296401, 2131296438, 2131296497, 2131296433, 2131296445, 2131296396, 2131296398})
  private void onClick(View v) {
    switch (v.getId()) {
      case R.id.LinearLayout_Avatar:
        chooseAvatar();
        break;
      case R.id.LinearLayout_Mobile:
        openChangeMobile();
        break;
      case R.id.LinearLayout_Place:
        showProvincePicker();
        break;
      case R.id.LinearLayout_Address:
        // Address editing needs a place first: when the place text is empty, a prompt is shown
        // instead of the editor.
        if (StringUtils.isEmpty(placeText.getText().toString())) {
          ToastUtils.show(this, "请选择所在地区");
        } else {
          openInputEditor(v.getId());
        }
        break;
      case R.id.LinearLayout_Area:
        openAreaList();
        break;
    }
  }

  @Override protected void onMediaSelected(List<LocalMedia> result) {
    super.onMediaSelected(result);
    // An empty selection is ignored, and only the first media item's path is uploaded as the
    // avatar.
    if (result.size() == 0) {
      return;
    }

    LocalMedia media = result.get(0);
    File file = new File(media.getPath());
    if (file != null) {
      uploadAvatar(file.getAbsolutePath());
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result does nothing; each request code maps to one editing path.
    if (resultCode == RESULT_OK) {
      if (requestCode == 1) {
        // Request 1 carries place code, place name and address together, and submits placeCode and
        // address in one call.
        placeCode = data.getStringExtra("place_code");
        placeName = data.getStringExtra("place_name");
        address = data.getStringExtra("address");
        placeText.setText(placeName);
        addressText.setText(address);

        Map<String, Object> field = new HashMap<>();
        field.put("placeCode", placeCode);
        field.put("address", address);
        submitUserInfo(field);
      } else if (requestCode == 2) {
        String content = data.getStringExtra("content");
        // Only a result tagged with the address row id updates the address. The default value 0
        // matches no resource id.
        int viewId = data.getIntExtra("type", 0);
        if (viewId == R.id.LinearLayout_Address) {
          address = content;
          addressText.setText(address);

          Map<String, Object> field = new HashMap<>();
          field.put("address", address);
          submitUserInfo(field);
        }
      } else if (requestCode == 3) {
        refreshServiceAreaText();
      } else if (requestCode == 4) {
        // Rebuild the service areas from the codes picked in AreaListActivity
        List<String> areaCodes = data.getStringArrayListExtra("selected_codes");
        // Entries are rebuilt from scratch with null coverage ids and the session user's city and
        // province codes. Each selected code must resolve to at least one area.
        servantCoverages.clear();
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        for (String areaCode : areaCodes) {
          AreaInfo areaInfo = areaInfoDao.queryByCode(areaCode).get(0);
          ServantCoverageVoList coverage = new ServantCoverageVoList();
          coverage.setPlaceName(areaInfo.getName());
          coverage.setAreaCode(areaInfo.getCode());
          coverage.setCityCode(userInfo.getCityCode());
          coverage.setProvinceCode(userInfo.getProvinceCode());
          coverage.setServantCoverageId(null);
          servantCoverages.add(coverage);
        }

        // refreshServiceAreaText reads the same list, so the screen shows the new selection at
        // once, without waiting for the server's reply.
        submitServantCoverage(servantCoverages);
        refreshServiceAreaText();
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UserSession.getInstance().getUserInfo();
    // The list must exist before initViews starts the fetch whose callback clears and refills it.
    servantCoverages = new ArrayList<>();

    initViews();
  }

  @Override protected void onResume() {
    super.onResume();
    // Fetches again each time the screen comes back, so edits made in screens opened from here are
    // picked up.
    loadUserInfo();
  }
}
