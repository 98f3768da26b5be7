/*
 * Runs the screen where a user writes and sends a report: an industry from a popup list, a brand,
 * an address, free text, an anger level and optional photos. Photo paths are kept in `list` with a
 * trailing null entry that the grid shows as its add slot. On submit, the form is checked. Online,
 * the text is posted at once, or after each photo has been uploaded to object storage on a worker
 * thread that reports back through `request_Handler`. Offline, the draft is saved to preferences.
 * `dialogType` selects what the shared `MyDialog` buttons do in `onConfirmClick` and
 * `onCancelClick`.
 */
package cn.garteno.xbg.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.person.CityAc;
import cn.garteno.person.PersonAc;
import cn.garteno.view.ExtraGridView;
import cn.garteno.view.RoundImageView;
import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.ImageAdapter;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.MyDialog;
import cn.garteno.xbg.dialog.OneBtnDialog;
import cn.garteno.xbg.home.reward.RewardAc;
import cn.garteno.xbg.home.reward.TaskDetailAc;
import cn.garteno.xbg.login.LoginAc;
import cn.garteno.xbg.mcqImg.Bimp;
import cn.garteno.xbg.mcqImg.TestPicActivity;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.pop.ImgPop;
import cn.garteno.xbg.pop.PopListen;
import cn.garteno.xbg.pop.SimpleListPop;
import cn.garteno.xbg.util.FolderUtil;
import cn.garteno.xbg.util.GetImgUtil;
import cn.garteno.xbg.util.HttpUtil;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.Tools;
import cn.garteno.xbg.util.Util;
import cn.garteno.xbg.util.ZYActivityTrans;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garteno.xiaobaogao.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles callbacks from several sources in one place. These include the image grid
 * (`clickListen`), the popups (`callBack` and `dismiss`), the shared dialog buttons, view clicks,
 * the tab-like radio group and the upload spinner animation.
 */
@SuppressLint("ClickableViewAccessibility")
public class GaoAc extends ZYActivity implements ImageAdapter.ClickListen, PopListen, MyDialog.onCancelClickListen,
        MyDialog.onConfirmClickListen, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        Animation.AnimationListener {

    /**
     * Request code for the multi-image picker started in `callBack`. `onActivityResult` has a
     * parameter with the same name, so it must write `GaoAc.requestCode` to reach this field
     * rather than the incoming code.
     */
    public final static int requestCode = 0x00010010;
    GetImgUtil imgUtil;

    /**
     * Local file paths of the chosen photos, followed by a null entry that stands for the grid's
     * add slot. A size of 1 or less therefore means no photos. Submit, the dialog handlers,
     * `upToOss` and the offline draft all read this list.
     */
    ArrayList<String> list = new ArrayList<String>();
    ImageAdapter imageAdapter;

    private EditText et_brand, et_content;
    private Button btn_next, btn_address;
    private Button btn_business, btn_submit;
    ImgPop imgPop;
    MyDialog dialog;
    /**
     * Set to 0 for the photo prompt before submit, 1 for the abandon confirmation, 2 for the
     * offline notice and 100 after a successful post. `onConfirmClick` acts only on 0 and 100, and
     * `onCancelClick` only on 0.
     */
    int dialogType = 0;
    /**
     * Labels for the industry popup. The index of the picked label becomes the industry code in
     * `callBack` case 5.
     */
    ArrayList<String> datas = new ArrayList<String>();
    SimpleListPop listPop;
    RelativeLayout loading;
    private RoundImageView ibtn_person;
    RotateAnimation animation;
    ImageView iv_upload;
    private ExtraGridView gv_img;

    /**
     * Industry code sent with the report. `callBack` sets it to "" for the first label, "0" for
     * the last, and the index as text for the others. `insertRidicule` turns an empty or negative
     * value, such as this initial "-1", into "0" before sending.
     */
    public String industry = "-1";

    private ImageButton ibtn_address;
    private RelativeLayout rl_person;
    private TextView tv_title;
    private TextView txt_num;
    private RadioGroup rg_switch;

    private TextView shangye;
    private TextView zhengfu;
    private TextView dantiao;
    private ImageView icon_one;
    private ImageView icon_two;
    private ImageView icon_three;
    private ImageView icon_four;
    private RelativeLayout theme_rl;
    private TextView theme_name;

    /**
     * Public URLs of the uploaded photos, in upload order. The worker thread in `upToOss` fills
     * this list, and `commitCotent` joins it with commas.
     */
    private List<String> listImages = new ArrayList<>();// 上传到oss图片地址
    private String address;
    private String content;
    private String brand;
    private String filePath;
    private File picFile;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private String key;
    private String value;
    private String type;
    private String typeName;
    String[] strs = { "商业潮点", "政府炒点", "蛋挑槽点" };

    /**
     * 愤怒等级，提交时作为 angry_level
     */
    private Integer level = 0;

    /**
     * Sizes the radio group to 0.458 of one third of the screen width. For example, a screen width
     * of 1080 gives 360, and 360 × 0.458 = 164.88 is cast down to a height of 164.
     */
    private void initRadioGroup() {
        int width = MyApplication.SCREEN_W / 3;
        int heigh = (int) (width * 0.458);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rg_switch.getLayoutParams();
        params.height = heigh;
        rg_switch.setLayoutParams(params);
    }

    private String id;

    /**
     * Looks up every view and routes clicks and radio changes to this activity. `initRadioGroup`
     * and `ifFromWeb` rely on these fields, so this must run before them.
     */
    private void initView() {

        if(Constants.userBean!=null)
        Log.v("userid", Constants.userBean.getUser_id() + "");
        animation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        loading = (RelativeLayout) findViewById(R.id.loading);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_num = (TextView) findViewById(R.id.txt_num);
        btn_business = (Button) findViewById(R.id.btn_business);
        et_brand = (EditText) findViewById(R.id.et_brand);
        gv_img = (ExtraGridView) findViewById(R.id.gv_img);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_address = (Button) findViewById(R.id.btn_address);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_next = (Button) findViewById(R.id.btn_next);
        ibtn_person = (RoundImageView) findViewById(R.id.ibtn_person);
        ibtn_address = (ImageButton) findViewById(R.id.ibtn_address);
        rl_person = (RelativeLayout) findViewById(R.id.rl_person);
        rg_switch = (RadioGroup) findViewById(R.id.rg_switch);

        shangye = (TextView) findViewById(R.id.shangye);
        zhengfu = (TextView) findViewById(R.id.zhengfu);
        dantiao = (TextView) findViewById(R.id.dantiao);
        icon_one = (ImageView) findViewById(R.id.icon_one);
        icon_two = (ImageView) findViewById(R.id.icon_two);
        icon_three = (ImageView) findViewById(R.id.icon_three);
        icon_four = (ImageView) findViewById(R.id.icon_four);

        theme_rl = (RelativeLayout) findViewById(R.id.theme_rl);
        theme_name = (TextView) findViewById(R.id.theme_name);

        ibtn_address.setOnClickListener(this);
        btn_business.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_address.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        rl_person.setOnClickListener(this);
        rg_switch.setOnCheckedChangeListener(this);
        // The watcher only stores the text as it was before each change. The other two callbacks
        // do nothing.
        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // Lets the multi-line content box scroll its own text inside a scrolling parent. Returning
        // false leaves the normal `EditText` touch handling in place.
        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // When the finger lifts, interception is handed back so the parent can
                        // scroll again on the next gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-pan mode moves the window up so the focused field stays visible above the soft
        // keyboard.
        setContentView(R.layout.ac_gao);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        initPopData();
        initDialog();
        imageAdapter = new ImageAdapter(this, this);
        // Starts the photo list as a single null entry, so the grid shows only the add slot.
        list.clear();
        list.add(null);
        imageAdapter.setList(list);
        gv_img.setAdapter(imageAdapter);
        imgUtil = new GetImgUtil(this);
        tv_title.setText("告");
        initRadioGroup();
        // The location client is created and started inside a try block. If creation fails, the
        // stack trace is printed and the address button keeps its layout text.
        try {
            mLocationClient = new LocationClient(getApplicationContext());
            initLocation();
            mLocationClient.registerLocationListener(myListener); // 注册监听函数
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last because it reads the launch extras and sets up the theme views found by
        // `initView`.
        ifFromWeb();
    }

    /**
     * Reads the launch extras. "themeid" defaults to 0, which selects the first theme. The theme
     * panel is shown only when "isView" is true. Values other than 0, 1 or 2 are kept in
     * `theme_id`, but no theme tab is highlighted.
     */
    private void ifFromWeb() {
        id = getIntent().getStringExtra("id");
        theme_id = getIntent().getIntExtra("themeid", 0);
        isView = getIntent().getBooleanExtra("isView", false);
        if (isView) {
            theme_rl.setVisibility(View.VISIBLE);
        }
        switch (theme_id) {
            case 0:
                initShangye();
                break;
            case 1:
                initGM();
                break;
            case 2:
                initEgg();
                break;
        }
    }

    /**
     * Builds the one dialog shared by all prompts, with its buttons wired back to this activity.
     * It is shown and then dismissed at once, so it goes through one display cycle before its
     * first real use.
     */
    private void initDialog() {
        dialog = new MyDialog(this, R.style.dialog_base);
        dialog.setOnCancelClickListen(this);
        dialog.setOnConfirmClickListen(this);
        dialog.show();
        dialog.dismiss();
    }

    /**
     * Holds ten industry labels. Choosing an entry in `listPop` arrives in `callBack` case 5,
     * which writes the label to `btn_business` and sets `industry`.
     */
    private void initPopData() {

        datas.add("全部类型");
        datas.add("公共服务");
        datas.add("电商");
        datas.add("衣");
        datas.add("食");
        datas.add("住");
        datas.add("行");
        datas.add("玩");
        datas.add("创业中国");
        datas.add("其他");
        imgPop = new ImgPop(this, this);
        listPop = new SimpleListPop(this, 5, datas, this, false);
        listPop.setContentViewBg(R.drawable.bg_white_fram_grey_shallow_corner);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_address:
                // Refills the address with the last address stored by the location listener.
                btn_address.setText(Constants.addressStr);
                break;
            case R.id.btn_business:
                listPop.showSameWidth(v);
                break;
            case R.id.btn_address:
                // Opens the city picker. Its result comes back under code 113 and replaces the
                // address text.
                startAc(new Intent(this, CityAc.class), 113);
                break;
            case R.id.btn_next:
                dialog.setContent("你确定狠心放弃这个改变世界的一小步？").setCancelText("取消").setConfirmText("确定");
                dialogType = 1;
                dialog.show();

                break;
            case R.id.btn_submit:
                // The basic checks come first. A logged-in user with no photos is asked about
                // adding pictures, and anyone not logged in is sent to the login screen instead.
                if (jduge()) {
                	if(Constants.IsLogin){
                    if (list.size() <= 1) {
                        dialog.setContent("有图片，能得更赞哦~").setCancelText("继续提交").setConfirmText("去上传图片");
                        dialog.show();
                    } else {
                        insertRidicule();
                    }
                    // This is set after `show()` but before any button can be pressed, so the
                    // picture prompt's buttons see type 0.
                    dialogType = 0;
                    break;
                	}else{
                		ZYActivityTrans.start(this, new Intent(this,LoginAc.class), -1,
								R.anim.rotate_right_in, R.anim.alpha_scale_out);
                	}
                }
                break;
            case R.id.rl_person:
                if (Constants.IsLogin) {
                    ZYActivityTrans.start(this, new Intent(this, PersonAc.class), -1,
                            R.anim.rotate_right_in, R.anim.alpha_scale_out);
                } else {
                    ZYActivityTrans.start(this, new Intent(this, LoginAc.class), -1,
                            R.anim.rotate_right_in, R.anim.alpha_scale_out);
                }

                break;
        }
    }

    /**
     * Checks the brand first, then the content. It returns false with a toast on the first empty
     * field. `insertRidicule` applies the stricter rules that follow.
     */
    private boolean jduge() {
        if (industry.length() < 0) {
            showToast("请选择行业");
            return false;
        } else if (et_brand.length() == 0) {
            showToast("请输入品牌");
            return false;
        } else if (et_content.length() == 0) {
            showToast("请输入评论内容");
            return false;
        }
        return true;
    }

    private boolean isExit;

    /**
     * A first press sets the flag and shows a hint. A timer thread clears the flag after 2000 ms,
     * so only a second press within that window exits the app.
     */
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            Tools.showToast(this, "再按一次退出小报告");
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            MyApplication.getInstance().exit(0);
        }
    }

    private void callBack(int id) {
        if (id == 0) {// 开启
            rg_switch.setVisibility(View.VISIBLE);
        } else if (id == -1) {// 关闭
            rg_switch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Constants.IsLogin) {
            String image;
            if (Constants.isThridLogin) {
                image = PreferencesUtil.getImage(this);
            } else {
                image = Constants.userBean.getIcon();
            }
            ImageLoader.getInstance().displayImage(image, ibtn_person);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.person, ibtn_person);

        }

    }

    /**
     * Requests a fix every 1000 ms, with address text included. `MyLocationListener` stops these
     * updates once an address has been stored.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setCoorType("bd09ll");// 返回百度经纬度坐标
        option.setScanSpan(1000);// 发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void clickListen(int position, int tag) {
        switch (tag) {
            case 0:
                list.remove(position);
                imageAdapter.setList(list);
                break;
            case 1:
                imgPop.showAtLocation(btn_next, Gravity.TOP, 0, 0);
                break;

            default:
                break;
        }

    }

    /**
     * A null address leaves the button unchanged. This covers a location fix that arrives without
     * address text.
     */
    public void setAddress(String address) {
        if (btn_address != null && address != null) {
            btn_address.setText(address);
        }
    }

    /**
     * Asks the system crop screen for a square 180×180 image, returned inside the result.
     * `onActivityResult` case 112 reads that bitmap from the "data" extra.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat", "png");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 112);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera and crop steps run as a chain: 111 returns from the camera, sends the saved
        // file to crop, and 112 brings back the cropped bitmap. Results other than `RESULT_OK` are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {// 得到图片的全路径
                case 111:// 拍照
                    cropImage(Uri.fromFile(picFile));
                    break;
                case 112:// 裁剪图片
                    // The trailing null is removed so the new path can be added before it, then
                    // null is added back. For example, [a, null] becomes [a], then [a, pic, null].
                    list.remove(list.size() - 1);

                    Bundle bundle = null;
                    if (data != null) {// 有可能点击舍弃
                        if ((bundle = data.getExtras()) != null) {// 判断是否有图片数据返回
                            Bitmap photo = bundle.getParcelable("data");
                            if (photo != null) {
                                try {
                                    // 保存图片到 file
                                    photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFile
                                            .getAbsolutePath()));
                                    list.add(picFile.getAbsolutePath());
                                    list.add(null);
                                    imageAdapter.setList(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                    break;
                case 113:
                    btn_address.setText(data.getStringExtra("city"));
                    break;
                case GaoAc.requestCode:// 多选图片返回
                    // Appends the picker's returned paths between the existing ones and a new
                    // trailing null.
                    list.remove(list.size() - 1);
                    list.addAll(data.getStringArrayListExtra("list"));
                    list.add(null);
                    imageAdapter.setList(list);
                    break;
                case LoginAc.result:
                    value = data.getStringExtra("value");
                    break;
            }

        }
    }

    /**
     * Reads the file path from the media store's DATA column. When no cursor comes back, it falls
     * back to the URI's own path.
     */
    public String uri2filePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        String path;
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } else {
            path = uri.getPath();
        }
        return path;
    }

    // 自定义对话框按钮事件
    @Override
    public void onConfirmClick() {
        if (dialogType == 0) {
            if (list.size() <= 1) {// 去上传图片
                imgPop.showAtLocation(btn_next, Gravity.TOP, 0, 0);
            } else if (list.size() > 0) {
            	if(Constants.IsLogin){
            		insertRidicule();
            	}else{
            		showToast("请登录后发表");
            		startAc(LoginAc.class);
            	}

            }
        } else if (dialogType == 100) {
            finishAc();
        }


    }

    @Override
    public void onCancelClick() {
        if (dialogType == 0) {
            if (list.size() <= 1) {
                insertRidicule();
            }
        }

    }

    @Override
    public void callBack(int position, int tag) {
        switch (tag) {
            case 1:// 拍照
                if (Util.checkCameraHardware(GaoAc.this)) {
                    // The photo is named after the current time in milliseconds. `EXTRA_OUTPUT`
                    // makes the camera write the full image into `picFile`, which case 111 then
                    // crops.
                    String name = System.currentTimeMillis() + ".png";
                    picFile = new File(FolderUtil.createFile(), name);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri u = Uri.fromFile(picFile);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                    startActivityForResult(intent, 111);
                } else {
                    showToast("该设备不支持拍照功能！");
                }
                break;
            case 2:// 选图
                Intent intent = new Intent(this, TestPicActivity.class);
                // Copies the current non-null paths into the shared static `Bimp.drr` list, so the
                // picker starts with this screen's selection.
                Bimp.drr.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        Bimp.drr.add(list.get(i));
                    }

                }
                startAc(intent, requestCode);
                break;
            case 5:
                btn_business.setText(datas.get(position));
                // With the 10 labels in `datas`: position 0 gives "", position 3 gives "3", and
                // the last position, 9, gives "0".
                if (position == 0) {
                    industry = "";
                } else if (position != datas.size() - 1) {
                    industry = position + "";
                    Log.v("big_s", industry + "asdasda");
                } else if (position == datas.size() - 1) {
                    industry = "0";
                }

                break;
        }

    }

    @Override
    public void dismiss(int position, int tag) {
    }

    /**
     * 添加一个新数据
     */
    private void insertRidicule() {
        brand = et_brand.getText().toString().trim();
        address = btn_address.getText().toString().trim();
        content = et_content.getText().toString().trim();
        // Normalises the code: "" becomes "0", "-1" becomes "0", and "4" is kept.
        if (Tools.isNull(industry)) {
            industry = "0";
        } else {
            if (Integer.parseInt(industry) < 0) {
                industry = "0";
            }
        }
        if (brand.length() <= 0) {
            showToast("请输入品牌名称");
        } else if (content.length() < 15) {
            showToast("评论内容至少15字");
        } else {
            if (Tools.isNetworkConnected(this)) {// 判断网络是否连接，没有网保存到本地
                loading.setVisibility(View.VISIBLE);
                // The animation repeats until `request_Handler` cancels it.
                animation.setRepeatCount(Animation.INFINITE);
                iv_upload.startAnimation(animation);
                animation.setAnimationListener(this);
                if (list.size() <= 1) {
                    commitCotent(brand, address, content);
                } else {
                    // 上传图片
                    upToOss(brand, address, content);
                }
            } else {
                // Offline, the whole form, including the photo list with its trailing null, is
                // saved to preferences. The informational dialog that follows uses type 2.
                PreferencesUtil.setGaoData(this, industry, brand, address, level, content, list);
                dialogType = 2;
                dialog.setContent("您的报告已收到，现在的网络环境不好，我们会在网络优良时在后台帮您自动提交").setConfirmText("确定").setCancelText("取消")
                        .show();

            }

        }

    }

    /**
     * Created on the main thread, so messages sent from the upload thread are handled on the UI
     * thread. Each message first stops the spinner. 1 resets the form, logs an analytics event,
     * opens the feed and closes this screen. 100 means every photo was uploaded, so the post
     * follows. Any other code except 10031 shows a retry toast.
     */
    Handler request_Handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            animation.cancel();
            loading.setVisibility(View.GONE);
            if (msg.what == 1) {
                clearData();
                MobclickAgent.onEvent(GaoAc.this, "RidiculeNumber");
                // Selecting the feed button here opens `ShitsAc` through the same code path as a
                // user tap.
                onCheckedChanged(rg_switch, R.id.rbtn_see);
                finish();
            } else if (msg.what == 10031) {
                // nothing to do for this code
            } else {
                if (msg.what == 100) {
                    commitCotent(brand, address, content);
                } else {
                    showToast("数据提交失败，请重试");
                }

            }

            return false;
        }
    });

    /**
     * 上传图片oss
     */
    private void upToOss(final String brand, final String address, final String content) {
        if (list.size() == 0) {
            commitCotent(brand, address, content);
        } else {
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Constants.AccessKeyID,
                    Constants.AccessKeySecret);
            final OSS oss = new OSSClient(getApplicationContext(), Constants.endpoint, credentialProvider);
            // Cleared before the thread starts, so URLs from an earlier attempt are not sent
            // again.
            listImages.clear();
            new Thread() {
                public void run() {
                    for (int i = 0; i < list.size() - 1; i++) {
                        String imagesfilename = "upload/images/" + System.currentTimeMillis() + ".png";
                        PutObjectRequest putpic = new PutObjectRequest(Constants.bucketName, imagesfilename, list
                                .get(i));
                        try {
                            oss.putObject(putpic);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On the first failed upload, message 0 is sent and the loop ends. The
                            // remaining photos are not uploaded, and nothing is posted.
                            request_Handler.sendEmptyMessage(0);
                            return;
                        }
                        String avatarUrl = Constants.OssUrl + imagesfilename;
                        Log.i("url", avatarUrl);
                        listImages.add(avatarUrl);
                    }
                    Message msg = new Message();
                    msg.what = 100;
                    request_Handler.sendMessage(msg);
                }

                ;
            }.start();
        }

    }

    /**
     * Posts the report. `Constants.userBean` must be non-null here, because the user id and name
     * are read from it. When `isView` is true, `theme_id` is added as a query parameter.
     */
    protected void commitCotent(String brand, String address, String content) {
        Log.i("big_s", "gaogetContent");
        String url = NetField.shitsInsert;
        if (isView) {
            url = NetField.shitsInsert + "?theme_id=" + theme_id;
        }

        RequestParams params = new RequestParams();

        // Joins the uploaded URLs with commas: [u1, u2] gives "u1,u2", and no uploads give "".
        String paths = "";
        if (listImages.size() > 0) {
            for (int i = 0; i < listImages.size(); i++) {
                if (i == listImages.size() - 1) {
                    paths += listImages.get(i);
                } else {
                    paths += listImages.get(i) + ",";
                }
            }
        }

        params.put("create_by", Constants.userBean.getUser_id());
        params.put("user_name", Constants.userBean.getUser_name());
        params.put("industry", industry);
        params.put("brand", brand);
        params.put("address", address);
        params.put("angry_level", level + "");
        params.put("ridicule_picture", paths);
        params.put("content", content);
        HttpUtil.post(url, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.i("response", response.toString());

                    // A status of "1" means the report was stored. A screen opened with `isView`
                    // goes on to fetch the theme's task; otherwise a one-button dialog leads to
                    // the feed and closes this screen. Any other status, or a network failure,
                    // sends 0 to the handler, which shows a retry toast.
                    if (response.getString("status").equals("1")) {
                        pDialog.dismiss();
                        loading.setVisibility(View.GONE);
                        if (isView) {
                            getTask();
                        } else {
                            dialogType = 100;
                            OneBtnDialog dialog = new OneBtnDialog(GaoAc.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(GaoAc.this, ShitsAc.class));
                                    overridePendingTransition(0, 0);
                                    finishAc();
                                }
                            });
                            dialog.show("上交成功", "确定");
                        }
                    } else {
                        request_Handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                request_Handler.sendEmptyMessage(0);
            }

        });
    }

    /**
     * Loads the theme named by the "id" extra and passes its "data.tbTheme.task_id" to
     * `showDialog`. On a status other than "1", nothing more happens.
     */
    public void getTask() {
        Log.i("id", id + " ");
        HttpUtil.get("http://203.0.113.10:80/littleReport/app/theme/getThemeById.do?theme_id=" + id,
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            Log.i("response", response.toString());
                            if (response.getString("status").equals("1")) {
                                showDialog(response.getJSONObject("data").getJSONObject("tbTheme")
                                        .getString("task_id"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the user must pick one of its
     * two areas. Both of them close this screen. The "next" area also opens the task detail,
     * passing `task_id` as "id".
     */
    public void showDialog(final String task_id) {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_next, null);
        RelativeLayout nextrl = (RelativeLayout) v.findViewById(R.id.next_rl);
        RelativeLayout close_rl = (RelativeLayout) v.findViewById(R.id.close_rl);
        final AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setView(v).show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        nextrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GaoAc.this, TaskDetailAc.class).putExtra("id", task_id));
                finishAc();
            }
        });

        close_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finishAc();
            }
        });
    }

    /**
     * 清空所有数据
     */
    private void clearData() {
        btn_business.setText("");
        industry = "";
        et_brand.setText("");
        et_content.setText("");
        btn_address.setText(Constants.addressStr);
        list.clear();
        list.add(null);
        imageAdapter.notifyDataSetChanged();
        level = 0;
        swiftImage();
        icon_one.setImageResource(R.drawable.one_on);

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    /**
     * The radio group works as a tab bar. "See" and "reward" open their screens without a
     * transition, and then the "gao" button is always re-checked, so this tab stays selected on
     * return. The nested change from that `check` call matches no case, and `RadioGroup` ignores a
     * check of an id that is already checked, so the calls stop there.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_see:
                startActivity(new Intent(this, ShitsAc.class));
                overridePendingTransition(0, 0);
                break;
            case R.id.rbtn_reward:
                startActivity(new Intent(this, RewardAc.class));
                overridePendingTransition(0, 0);
                break;
        }
        rg_switch.check(R.id.rbtn_gao);
    }

    /**
     * Set from the "isView" extra. It shows the theme panel, adds `theme_id` to the post URL, and
     * leads to the task dialog after a successful post.
     */
    private boolean isView = false;

    public void onClickShangYe(View view) {
        initShangye();
    }

    /**
     * 0, 1 or 2 for the highlighted theme tab. It is sent only when `isView` is true.
     */
    private int theme_id = 0;

    /**
     * Each of the three init methods sets `theme_id` and the label, then highlights its own tab.
     */
    private void initShangye() {
        theme_id = 0;
        typeName = "商业潮点";
        theme_name.setText("商业潮点");
        swithButton(shangye);
    }

    public void onClickZhengFu(View view) {
        initGM();
    }

    private void initGM() {
        theme_id = 1;
        typeName = "政府炒点";
        theme_name.setText("政府炒点");
        swithButton(zhengfu);
    }

    public void onClickDanTiao(View view) {
        initEgg();
    }

    private void initEgg() {
        theme_id = 2;
        typeName = "蛋挑槽点";
        theme_name.setText("蛋挑槽点");
        swithButton(dantiao);
    }

    /**
     * Resets all three tabs to white with no drawable, then gives the chosen one orange text and a
     * bottom drawable. `setBounds` is needed because `setCompoundDrawables` draws the drawable
     * with the bounds it already has.
     */
    public void swithButton(TextView view) {
        Drawable juxing = getResources().getDrawable(R.drawable.juxing);
        juxing.setBounds(0, 0, juxing.getMinimumWidth(), juxing.getMinimumHeight());
        shangye.setCompoundDrawables(null, null, null, null);
        shangye.setTextColor(getResources().getColor(R.color.white));
        zhengfu.setCompoundDrawables(null, null, null, null);
        zhengfu.setTextColor(getResources().getColor(R.color.white));
        dantiao.setCompoundDrawables(null, null, null, null);
        dantiao.setTextColor(getResources().getColor(R.color.white));
        view.setCompoundDrawables(null, null, null, juxing);
        view.setTextColor(getResources().getColor(R.color.new_bg_orange));

    }


    /**
     * The four icons map to anger levels 0, 2, 4 and 5. For example, tapping the third icon sends
     * `angry_level` "4". Each handler first turns every icon off through `swiftImage`, then lights
     * only its own.
     */
    public void onClickLeveONE(View view) {
        swiftImage();
        icon_one.setImageResource(R.drawable.one_on);
        level = 0;
    }

    public void onClickLeveTwo(View view) {
        swiftImage();
        icon_two.setImageResource(R.drawable.two_on);
        level = 2;
    }

    public void onClickLeveThree(View view) {
        swiftImage();
        icon_three.setImageResource(R.drawable.three_on);
        level = 4;
    }

    public void onClickLeveFour(View view) {
        swiftImage();
        icon_four.setImageResource(R.drawable.four_on);
        level = 5;
    }

    public void swiftImage() {
        icon_one.setImageResource(R.drawable.one_off);
        icon_two.setImageResource(R.drawable.two_off);
        icon_three.setImageResource(R.drawable.three_off);
        icon_four.setImageResource(R.drawable.four_off);
    }

    /**
     * Every fix updates the shared latitude and longitude. GPS, network and offline fixes also
     * store and show the address text. A server error or network exception only shows a toast.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // This check runs before this fix's address is stored. So a first fix with an address
            // is kept, and the client is stopped on the next callback. If another screen already
            // stored an address, the client is stopped on the first callback, and that fix is
            // still applied.
            if (Constants.addressStr.length() > 0) {
                mLocationClient.stop();
            }

            Constants.Latitude = location.getLatitude();
            Constants.Longitude = location.getLongitude();
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                Constants.addressStr = location.getAddrStr();
                setAddress(location.getAddrStr());

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                Constants.addressStr = location.getAddrStr();
                setAddress(location.getAddrStr());
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                Constants.addressStr = location.getAddrStr();
                setAddress(location.getAddrStr());
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                showToast("定位失败");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                showToast("请检查网络是否通畅");
            }

        }

    }

}
