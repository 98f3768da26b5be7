/*
 * Shows and edits the signed-in user's profile (avatar, user name, tag, city and level) and saves
 * the changes to the server. Child screens return new values through onActivityResult, which
 * updates both the fields and the labels. A new avatar comes from the camera or the gallery, goes
 * through the system crop screen, and is written to picFile; its path is then set. On save,
 * updataUser uploads that file to OSS first when path is set. updateUser then posts the profile
 * fields, and handler_request closes the screen when the server reports success.
 */
package cn.garteno.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.pop.ImgPop;
import cn.garteno.xbg.pop.PopListen;
import cn.garteno.xbg.util.FolderUtil;
import cn.garteno.xbg.util.GetImgUtil;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garteno.xiaobaogao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SetContentView(R.layout.fragment_persondata)
public class PersondataAc extends ZYActivity implements View.OnClickListener, PopListen {

    @FindView
    private TextView tv_tag, tv_title, tv_name, textView2, tv_city;
    @FindView
    private Button button1;
    /**
     * Working copies of the tag and city; updateUser sends them and onActivityResult replaces
     * them.
     */
    String label = "", city = "";
    @FindView
    private RoundImageView roundImageView1;
    private ImgPop imgPop;

    GetImgUtil imgUtil;
    public static final int GALLERY_PICTURE = 110;
    public static final int CAMERA_PICTURE = 111;
    public static final int CROP_PICTURE = 112;
    /**
     * Created in callBack before the camera or gallery is opened; the camera writes into it, and
     * the crop result is compressed over it.
     */
    private File picFile;
    private Dialog dialog;
    // Injected by field name, so these names must match the layout ids
    @FindView
    private Button pz, qx;
    @FindView
    private Button xc;
    /**
     * Stays null until a crop succeeds; updataUser uses null to mean the avatar is unchanged and
     * skips the upload.
     */
    String path;

    String userName = "";
    /**
     * Request codes for the child screens; they must differ from GALLERY_PICTURE, CAMERA_PICTURE
     * and CROP_PICTURE because onActivityResult handles all of them in one switch.
     */
    private static final int TAG_CODE = 65536;
    private static final int NAME_CODE = 65552;
    private static final int CITY_CODE = 65670;
    /**
     * Set only after a successful OSS upload, so updateUser sends "icon" only in that case.
     */
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("个人资料");
        imgPop = new ImgPop(this, this);
        imgUtil = new GetImgUtil(this);
        label = Constants.userBean.getLabel();
        city = Constants.userBean.getCity();
        // For a third-party login the name and avatar come from preferences; otherwise they come
        // from Constants.userBean.
        userName = Constants.isThridLogin ? PreferencesUtil.getUserName(this)
                : Constants.userBean.getUser_name();
        String image;
        if (Constants.isThridLogin) {
            image = PreferencesUtil.getImage(this);
        } else {
            image = Constants.userBean.getIcon();
        }
        ImageLoader.getInstance().displayImage(image, roundImageView1);
        if (!Tools.isNull(city)) {
            tv_city.setText(city);
        } else {
            // With no saved city, the located address is cut after the first "市" inclusive, e.g.
            // "杭州市西湖区" gives "杭州市"; if there is no "市", indexOf gives -1 and the city becomes an
            // empty string.
            city = Constants.addressStr;
            tv_city.setText(city.subSequence(0, city.indexOf("市") + 1));
            // Read back from the label so that city holds the trimmed text that updateUser will
            // send.
            city = tv_city.getText().toString();
        }

        tv_name.setText(userName);
        // An empty level is shown as "lv0".
        String s = Tools.isNull(Constants.userBean.getLevel()) ? "lv0"
                : Constants.userBean.getLevel();
        textView2.setText(s);
        tv_tag.setText(label);
        ImageLoader.getInstance().displayImage(image, roundImageView1);
        Log.v("userid", Constants.userBean.getUser_id());
    }

    @Override
    public void onBtnClick(View view) {
        // The user name is passed to UsernameAc so its edit box starts with the current value; the
        // tag and city screens get no starting value.
        switch (view.getId()) {
            case R.id.button1:
                updataUser();
                break;
            case R.id.pz:
                imgPop.showAtLocation(button1, Gravity.TOP, 0, 0);
                break;
            case R.id.person_yhm:
                startAc(new Intent(this, UsernameAc.class).putExtra("userName", userName),
                        NAME_CODE);
                break;
            case R.id.rl_level:
                startAc(LevelAc.class);
                break;
            case R.id.person_bq:
                startAc(new Intent(PersondataAc.this, MytagAc.class), TAG_CODE);
                break;
            case R.id.person_cs:
                startAc(new Intent(PersondataAc.this, CityAc.class), CITY_CODE);
                break;
            case R.id.rl_detail:
                startAc(PersonDetailAc.class);
                break;
            default:
                super.onBtnClick(view);
                break;
        }
    }

    //修改用户信息
    private void updataUser() {
        // The progress dialog stays up across the upload and the post; every result path either
        // dismisses it or finishes the screen.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        Log.v("big_s", "path" + path);
        // Without a new cropped avatar, the profile is posted straight away and any earlier
        // avatarUrl is left as it is.
        if (path == null) {// 没有换头像，只保存资料
            updateUser();
            return;
        }
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                Constants.AccessKeyID, Constants.AccessKeySecret);
        OSS oss = new OSSClient(getApplicationContext(), Constants.endpoint, credentialProvider);
        // The object key is based on the current time in milliseconds, e.g.
        // "upload/images/1700000000000.png", and avatarUrl is built from this same key.
        final String imagesfilename = "upload/images/" + System.currentTimeMillis() + ".png";
        PutObjectRequest putpic = new PutObjectRequest(Constants.bucketName, imagesfilename, path);

        oss.asyncPutObject(putpic, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                avatarUrl = Constants.OssUrl + imagesfilename;

                // The profile is posted only after the avatar upload succeeds, so the server never
                // receives an icon URL for a file that was not stored.
                updateUser();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // The dialog and toast are posted to the UI thread instead of being touched
                // directly from the upload callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        showToast("头像上传失败，请重试");
                    }
                });
            }
        });
    }

    private void updateUser() {
        StringRequest r = new StringRequest(Request.Method.POST,
                "http://203.0.113.10:80/littleReport/app/user/updateUserInfo.do",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Only a "status" of "1" counts as success; any other value shows the
                        // server's "msg", and a body that is not JSON shows a generic error.
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("status");
                            if (status.equals("1")) {
                                handler_request.sendEmptyMessage(0);
                            } else {
                                pDialog.dismiss();
                                showToast(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            showToast("数据请求失败");
                        }
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                if (!Tools.isNull(Constants.userBean.getUser_id())) {
                    params.put("user_id", Constants.userBean.getUser_id());
                }
                if (!Tools.isNull(label)) {
                    params.put("label", label);
                }
                if (!Tools.isNull(city)) {
                    params.put("city", city);
                }
                if (!Tools.isNull(userName)) {
                    params.put("user_name", userName);
                }
                if (!Tools.isNull(avatarUrl)) {
                    params.put("icon", avatarUrl);
                }

                return params;
            }
        };
        network(r);
    }

    /**
     * Builds a bottom-anchored dialog 96% of the screen width, e.g. 1080 px gives 1036 px, and
     * points pz, xc and qx at its buttons with this activity as their listener.
     */
    public void dialog() {
        dialog = new Dialog(PersondataAc.this, R.style.dialog_base);
        View viewForm = LayoutInflater.from(PersondataAc.this).inflate(R.layout.dg_open_pz, null);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        dialog.setContentView(viewForm);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = mWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.96);
        mWindow.setAttributes(p);

        pz = (Button) viewForm.findViewById(R.id.bt_tack_photo_upload);
        xc = (Button) viewForm.findViewById(R.id.bt_native_upload);
        qx = (Button) viewForm.findViewById(R.id.btn_cancel);
        pz.setOnClickListener(this);
        xc.setOnClickListener(this);
        qx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The take-photo button leaves the dialog open; any other button in it dismisses the
        // dialog.
        switch (v.getId()) {
            case R.id.bt_tack_photo_upload:
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so picking or cropping can be abandoned without changing
        // path or the labels.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_PICTURE:
                    Log.v("GALLERY_PICTURE", "GALLERY_PICTURE");
                    if (data != null) {
                        Log.v("GALLERY_PICTURE", "GALLERY_PICTURE_!=null");

                        // The picked gallery image goes through the same crop step as a camera
                        // photo.
                        cropImage(data.getData());
                    }

                    break;
                case CAMERA_PICTURE:
                    // The camera writes to picFile through EXTRA_OUTPUT and returns no data, so
                    // the photo is found by checking whether the file exists.
                    if (picFile != null && picFile.exists()) {
                        cropImage(Uri.fromFile(picFile));
                    }

                    break;

                case CROP_PICTURE:

                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // cropImage asked for "return-data", so the cropped bitmap arrives in
                            // the "data" extra.
                            Bitmap photo = bundle.getParcelable("data");

                            if (photo != null) {
                                try {
                                    // Overwrites picFile at full JPEG quality; if this throws,
                                    // path keeps its earlier value and the avatar preview is not
                                    // changed.
                                    photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFile));
                                    Log.v("data", "data" + picFile.getAbsolutePath());
                                    roundImageView1.setImageBitmap(photo);
                                    path = picFile.getAbsolutePath();

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }

                        }

                    }
                    Log.v("big_s", path + "==" + imgUtil.getmImagePath());
                    break;
                case TAG_CODE:
                    label = data.getStringExtra("tag");
                    Constants.userBean.setLabel(label);
                    tv_tag.setText(label);
                    break;
                case NAME_CODE:
                    userName = data.getStringExtra("name");
                    tv_name.setText(userName);
                    break;
                case CITY_CODE:
                    // This case falls through to default, which only breaks.
                    city = data.getStringExtra("city");
                    tv_city.setText(city);
                default:
                    break;
            }
        }
    }

    /**
     * Opens the system crop screen for the image at uri, asking for a square 180x180 result
     * returned as a bitmap under CROP_PICTURE.
     */
    public void cropImage(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat", "png");// 返回格式
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PICTURE);
    }

    @Override
    public void callBack(int position, int tag) {
        imgUtil.setmImageName();
        String name = System.currentTimeMillis() + ".png";
        picFile = new File(FolderUtil.createFile(), name);
        switch (tag) {
            case 1:
                // On devices without a camera, a toast is shown and nothing is launched.
                if (Util.checkCameraHardware(this)) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri u = Uri.fromFile(picFile);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                    startActivityForResult(intent, CAMERA_PICTURE);
                } else {
                    showToast("该设备不支持拍照功能！");
                }

                break;
            case 2:
                // Picks any image from external media storage; the result returns under
                // GALLERY_PICTURE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                PersondataAc.this.startActivityForResult(intent, GALLERY_PICTURE);
                break;
        }
    }

    @Override
    public void dismiss(int position, int tag) {

    }

    /**
     * Built during activity construction, so it runs on the main thread; the success path of
     * updateUser posts message 0 here. Whatever the message, it copies the shown city into
     * userBean, dismisses the dialog and closes the screen.
     */
    private Handler handler_request = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Constants.userBean.setCity(tv_city.getText().toString());
            pDialog.dismiss();
            finishAc();
            return false;
        }
    });
}
