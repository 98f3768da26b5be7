/*
 * Runs a step-by-step questionnaire for the task passed in the intent's RewardBean. startQues
 * fetches one question at a time by its order, initView4Data shows it, and the next button checks
 * the answer before submitting it. Choice and text questions (types 1 to 4) upload any attachment
 * files to OSS and then post through answerQuestion, whose redirect fields pick the next order.
 * Photo questions (type 5) upload the grid photos plus the attachments and post through
 * commitCotent, after which the order is simply increased by one. Upload callbacks report through
 * request_Handler, whose message codes drive the next step and set status, which decides whether
 * back press asks before closing.
 */
package cn.garteno.xbg.home.reward;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garteno.view.ExtraGridView;
import cn.garteno.view.ExtraListView;
import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.adapter.ImageAdapter;
import cn.garteno.xbg.adapter.QueOptionAdapter;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.OptionsBean;
import cn.garteno.xbg.bean.OptionsList;
import cn.garteno.xbg.bean.RewardBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.MyDialog;
import cn.garteno.xbg.dialog.OneBtnDialog;
import cn.garteno.xbg.mcqImg.Bimp;
import cn.garteno.xbg.mcqImg.TestPicActivity;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.pop.ImgPop;
import cn.garteno.xbg.pop.PopListen;
import cn.garteno.xbg.util.FolderUtil;
import cn.garteno.xbg.util.GetImgUtil;
import cn.garteno.xbg.util.PreferencesUtil;
import cn.garteno.xbg.util.Tools;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for adapter taps through ImageAdapter.ClickListen and for the picker pop
 * through PopListen. isAttachment decides whether a picked image goes into the photo grid list or
 * into listAttachment.
 */
@SetContentView(R.layout.ac_record_visit)
public class RecordAc extends ZYActivity implements ImageAdapter.ClickListen, PopListen {

    ArrayList<OptionsList> beans = new ArrayList<>();
    MyDialog deleteDialog, dialog;


    @FindView
    ExtraListView lv_question;
    private QueOptionAdapter myAdapter;

    /**
     * Index of the chosen option in optionsBean's options list, or -1 when there is none.
     * clickListen tag 2 or initDataInView sets it, and answerQuestion reads it to find a choice
     * question's redirect. It is reset to -1 before each new question loads.
     */
    private int position = -1;
    @FindView
    TextView tv_stem, tv_type;
    @FindView
    private Button btn_next;
    @FindView
    private Button btn_previous;
    @FindView
    private RelativeLayout bg_title;
    @FindView
    private TextView tv_title;
    @FindView
    private Button btn_cancel;
    @FindView
    private Button ibutright;
    @FindView
    ExtraGridView gv_img;
    @FindView
    private Button bt_up_image;
    ImageAdapter imageAdapter;

    GetImgUtil imgUtil;
    ImgPop imgPop;
    /**
     * Target file for the current camera shot, created in callBack tag 1. It is read again when
     * the capture result (111) and the crop result (112) arrive, so both steps work on the same
     * path.
     */
    private File picFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("记录访问");
        // The task being answered. Its question_order is the cursor that startQues sends, and
        // request_Handler or answerQuestion moves it after each successful submit.
        bean = (RewardBean) getIntent().getSerializableExtra("bean");
        myAdapter = new QueOptionAdapter(this, this);
        imageAdapter = new ImageAdapter(this, this);
        gv_img.setAdapter(imageAdapter);
        // The photo list always ends with a null entry that the grid shows as its add tile.
        // judgeImage and upToOss count on that trailing slot, so it is put back here and wherever
        // the list is rebuilt.
        list.clear();
        list.add(null);
        imageAdapter.setList(list);

        lv_question.setAdapter(myAdapter);
        initDialog();
        initFinishDialog();
        initPop();
        // Hidden until a question past order 1 loads; initView4Data then sets it for each
        // question.
        btn_previous.setVisibility(View.GONE);
        btn_cancel.setText("取消任务");
        ibutright.setVisibility(View.VISIBLE);
        ibutright.setText("保存任务");
        // Loads the question at bean's stored order, or order 1 when none is stored.
        startQues();
        initEvent();
    }
protected void commitAll(){
  Toast.makeText(this, "get", Toast.LENGTH_SHORT).show();
}
    private void initEvent(){
        bt_up_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next picker result as an attachment, so onActivityResult fills
                // listAttachment instead of the photo grid.
                isAttachment = true;
                imgPop.showAtLocation(btn_next, Gravity.TOP, 0, 0);
            }
        });
    }
    private void initPop() {
        imgPop = new ImgPop(this, this);
        imgUtil = new GetImgUtil(this);
    }

    private void initDialog() {
        // Confirming deleteDialog deletes the whole task on the server. Confirming dialog, which
        // onBackPressed shows, only closes the screen.
        deleteDialog = new MyDialog(RecordAc.this, R.style.dialog_base);
        deleteDialog.setOnConfirmClickListen(new MyDialog.onConfirmClickListen() {

            @Override
            public void onConfirmClick() {
                deleteTask();
            }
        });
        dialog = new MyDialog(RecordAc.this, R.style.dialog_base);
        dialog.setOnConfirmClickListen(new MyDialog.onConfirmClickListen() {

            @Override
            public void onConfirmClick() {
                finishAc();
            }
        });


    }
    OneBtnDialog finishDialog;
    private void initFinishDialog() {
        // Shown once the server reports the paper finished. Its button dismisses the dialog, opens
        // UploadAc and closes this screen.
        finishDialog = new OneBtnDialog(RecordAc.this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
                startAc(UploadAc.class);
                finishAc();
            }
        });
    }

    /**
     * Next checks and submits the current question and does nothing while no question has loaded
     * yet.
     */
    @Override
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Clears any earlier step back, so the next startQues does not send answer_type.
                answer_type = -1;
                if (optionsBean != null) {
                    // For multiple choice (type 2), judgeMCQ already shows its own toast, so the
                    // else branch below only covers the other types.
                    if (judgeAnswer()) {
                        Log.v("big_s", "optionsBean.getQuestion_type()" + optionsBean.getQuestion_type());
                        // Types 1 to 4 upload only attachments, and code 4 then triggers
                        // answerQuestion. Type 5 uploads grid photos and attachments and posts
                        // through commitCotent.
                        if (optionsBean.getQuestion_type() < 5) {
                            upToOssAttachment();
                            break;
                        }else{
                            // The progress dialog stays up until a result or a failure code
                            // arrives.
                            pDialog .show();
                            upToOss(optionsBean.getQuestion_id(), getCompletionAnswer(), optionsBean.getQuestion_type()
                                    + "", bean.getTask_id(), optionsBean.getQuestion_order(), getAnswer());
                        }
                    } else {
                        if (optionsBean.getQuestion_type() == 1) {
                            showToast("请选择答案");
                        } else if (optionsBean.getQuestion_type() == 3
                                || optionsBean.getQuestion_type() == 4) {
                            showToast("请输入答案");
                        } else if (optionsBean.getQuestion_type() == 5) {
                            showToast("请拍照或选择相册相片");
                        }
                    }
                }
                break;
            case R.id.btn_cancel:
                deleteDialog.show("您确定要删除任务吗？", "取消", "确定");
                break;
            // The save button reuses the back-press path, so it asks before leaving unless status
            // is 3.
            case R.id.ibutright:
                onBackPressed();
                break;
            case R.id.btn_previous:
                // Stepping back discards the photos picked for the current question. startQues
                // then sends answer_type 1 along with the current question_id and order, and this
                // is the only request that carries answer_type.
                list.clear();
                list.add(null);
                imageAdapter.setList(list);
                if (optionsBean != null) {
                    answer_type = 1;
                    startQues();
                }
                break;

        }
    }
    /**
     * 1 while stepping back through btn_previous and -1 otherwise; startQues sends it only when it
     * is positive.
     */
    int answer_type = -1;

    /**
     * Created in a field initializer, so it runs on the looper of the thread that constructs the
     * activity. Upload callbacks and commitCotent send codes here: 1 for next question, 3 for
     * finished, 4 for submit answer, 0 for upload failed. Each code first dismisses the progress
     * dialog and is stored in status.
     */
    Handler request_Handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            pDialog.dismiss();
            status = msg.what;
            if (msg.what == 1) {
                // The order is a numeric string. commitCotent first resets it to the current
                // question's order, so "4" becomes "5" here.
                int q = Integer.parseInt(bean.getQuestion_order());
                bean.setQuestion_order(q + 1 + "");
                position = -1;
                // Resets for the new question: the photo list goes back to just the add tile and
                // the uploaded photo URLs are dropped.
                list.clear();
                listImages.clear();
                list.add(null);
                imageAdapter.setList(list);
                startQues();
            } else if (msg.what == 3) {
                finishDialog.show("任务已完成，速去提交吧！", "提交");
            } else if (msg.what==4){
               answerQuestion();
            } else if (msg.what == 0) {
                showToast("上传失败，请重试");
            }
            return false;
        }
    });

    /**
     * OSS URLs of the uploaded grid photos for the submit in progress. The upload callbacks fill
     * it and commitCotent joins it into answer_image.
     */
    private List<String> listImages = new ArrayList<String>();
    /**
     * OSS URLs of the uploaded attachments, joined into the imageUrl parameter by commitCotent and
     * answerQuestion.
     */
    private List<String> listImagesAttachment = new ArrayList<String>();
    /**
     * Set to true by the attachment button and to false by the grid's add tile, so a picker result
     * knows which list to fill.
     */
    private boolean isAttachment = true;
    //上传oss
    private void upToOss(final String questionId ,final String answerContent, final String question_type, final String task_id, final String question_order, final String answer) {
        // Starts one async put per grid photo and per attachment. The callback that completes the
        // set calls commitCotent, and any failure sends code 0. The six arguments pass through
        // unchanged to commitCotent.
        Log.v("big_s", "开启上传");
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Constants.AccessKeyID, Constants.AccessKeySecret);
        OSS oss = new OSSClient(getApplicationContext(), Constants.endpoint, credentialProvider);
        // Cleared before uploading, so the completion check below counts only this attempt's
        // results.
        listImages.clear();
        listImagesAttachment.clear();
        if (list.size() != 0) {
            // Indexes cover the photo list first and then the attachments. For photos [a, b, null]
            // and one attachment x, i runs from 0 to 3: i = 2 is the null add tile and is skipped,
            // and i = 3 maps to attachment 3 - 3 = 0.
            for (int i = 0; i < list.size()+listAttachment.size(); i++) {
                if (i == list.size() - 1) {
                } else {
                    // The millisecond time plus the loop index keeps keys distinct within one
                    // loop, even when the clock does not tick between iterations.
                    final String imagesfilename = "upload/images/" + System.currentTimeMillis() + "_" + i + ".png";
                    PutObjectRequest putpic;
                    if (i>list.size()-1){
                        putpic = new PutObjectRequest(Constants.bucketName, imagesfilename,
                                listAttachment.get(i-list.size()));

                    }else{
                        putpic = new PutObjectRequest(Constants.bucketName, imagesfilename,
                                list.get(i));

                    }
                        // Copied per iteration so that each callback knows which file it belongs
                        // to.
                        final int  position=i;
                        oss.asyncPutObject(putpic, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                Log.d("big_s", "UploadSuccess"+position);
                                String avatarUrl = Constants.OssUrl + imagesfilename;
                                // Callbacks can finish in any order. Inserting at min(position,
                                // size) keeps the index inside the list's bounds while roughly
                                // following upload order.
                                if (position<list.size()-1){
                                    listImages.add(Math.min(position, listImages.size()), avatarUrl);
                                }
                                else{
                                    listImagesAttachment.add(Math.min(position - list.size(), listImagesAttachment.size()), avatarUrl);

                                }

                                Log.v("big_s",listImages.size()+"=="+list.size()+"=??="+listAttachment.size()+"-="+listImagesAttachment.size());
                                // Submits only when every photo except the add tile and every
                                // attachment has a URL. With [a, b, null] and one attachment, that
                                // means 2 photo URLs and 1 attachment URL.
                                if (listImages.size()==list.size()-1&&listAttachment.size()==listImagesAttachment.size()){
                                    Log.d("big_s", "提交服务器");
                                    commitCotent(questionId ,answerContent,question_type, task_id, question_order, answer);

                                }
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
                                Log.v("big_s", "出错el");
                                // Failure goes through the handler, which dismisses the progress
                                // dialog and shows a retry toast; puts already started keep
                                // running.
                                request_Handler.sendEmptyMessage(0);
                            }
                        });

                }
            }
        }


    }
    /**
     * Used for question types 1 to 4 and uploads only listAttachment. Code 4, sent by the callback
     * that completes the set, or at once when there are no attachments, makes the handler call
     * answerQuestion.
     */
    private void upToOssAttachment() {
        Log.v("big_s", "开启上传");
        // Shows the dialog only when it is not already visible.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Constants.AccessKeyID, Constants.AccessKeySecret);
        OSS oss = new OSSClient(getApplicationContext(), Constants.endpoint, credentialProvider);
        listImagesAttachment.clear();
        if (listAttachment.size() != 0) {
            for (int i = 0; i < listAttachment.size(); i++) {

                final String imagesfilename = "upload/images/" + System.currentTimeMillis() + "_" + i + ".png";
                        PutObjectRequest putpic = new PutObjectRequest(Constants.bucketName, imagesfilename,
                                listAttachment.get(i));

                        final int  position=i;
                        oss.asyncPutObject(putpic, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                Log.v("big_s", "成功" + position);
                                String avatarUrl = Constants.OssUrl + imagesfilename;
                                // Same bounded insert as in upToOss, because the callbacks may
                                // finish out of order.
                                listImagesAttachment.add(Math.min(position, listImagesAttachment.size()), avatarUrl);
                                if (listAttachment.size()==listImagesAttachment.size()){
                                    request_Handler.sendEmptyMessage(4);

                                }
                                // 上传成功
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
                                Log.v("big_s", "出错el");
                                request_Handler.sendEmptyMessage(0);
                            }
                        });


            }
        } else {// 没有附件，直接提交答案
            request_Handler.sendEmptyMessage(4);
        }


    }

    /**
     * Posts a photo question's answer with the uploaded URLs. Volley calls getParams when it
     * builds the body, so the URL lists are read at send time. Status "3" shows the finish dialog
     * directly. Any other status sets bean's order back to the current question's order and sends
     * 1 or 0 to request_Handler, which then moves to order + 1 or shows a retry toast.
     */
    protected void commitCotent(final String questionId ,final String answerContent,final String question_type, final String task_id, final String question_order, final String answer ){

        StringRequest stringRequest=new StringRequest(Method.POST, NetField.answerQuestion, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    Log.v("big_s", "uploadSuccess" + response.toString());
                    if (jobj.getString("status").equals("3")) {
                        pDialog.dismiss();
                        Log.v("big_s", "record_record" + response.toString());
                        finishDialog.show("任务完成，速度提交吧  ", "提交");
                    } else {// 1：还有下一题；其他：提交失败
                        bean.setQuestion_order(optionsBean.getQuestion_order());
                        request_Handler.sendEmptyMessage(jobj.getString("status").equals("1") ? 1 : 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },mErrorListener){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("question_id", questionId);

                map.put("answer_content", answerContent );
                map.put("question_type", question_type);
                map.put("paper_id", task_id);
                map.put("app_user_id", Constants.userBean.getUser_id());
                map.put("question_order", question_order);
                map.put("answer_option", answer);
                // Joins the photo URLs with commas and no trailing comma: [u1, u2] gives "u1,u2".
                // With no URLs it is an empty string, which is still sent.
                String str = "";
                if (listImages.size() > 0) {
                    for (int i = 0; i < listImages.size(); i++) {
                        if (i > listImages.size() - 1) {
                            break;
                        }
                        if (i == listImages.size() - 1) {
                            str += listImages.get(i);
                        } else {
                            str += listImages.get(i) + ",";
                        }
                    }
                }

                Log.v("big_s", "images"+str.length());
                map.put("answer_image", str);
                String imageUrl = "";
                if (listImagesAttachment.size() > 0) {
                    for (int i = 0; i < listImagesAttachment.size(); i++) {
                        if (i > listImagesAttachment.size() - 1) {
                            break;
                        }
                        if (i == listImagesAttachment.size() - 1) {
                            imageUrl += listImagesAttachment.get(i);
                        } else {
                            imageUrl += listImagesAttachment.get(i) + ",";
                        }
                    }

                    // Unlike answer_image, imageUrl is sent only when at least one attachment URL
                    // exists.
                    map.put("imageUrl", imageUrl);
                }
                return map;
            }
        };
        network(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // Status 3 is the finished state, set by request_Handler or answerQuestion. Any other
        // value asks first, and confirming closes the screen without any further request.
        if (status != 3) {
            dialog.show("问卷尚未完成，您需要?", "继续答题", "保存进度");
        } else {
            finishAc();
        }
    }

    /**
     * Fetches the question at bean's order and makes it the current optionsBean. A response
     * without data shows the server's message in a dialog whose button closes the screen. A null
     * parse result leaves the current question unchanged.
     */
    private void startQues() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest request = new StringRequest(Method.POST, NetField.getQuestion,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Gson g = new Gson();
                        // Parsed with a TypeToken so that the generic data field becomes an
                        // OptionsBean.
                        BaseBean<OptionsBean> baseBean = g.fromJson(response,
                                new TypeToken<BaseBean<OptionsBean>>() {
                                }.getType());
                        if (baseBean != null) {
                            if (baseBean.getData() != null) {
                                optionsBean = baseBean.getData();
                                initView4Data(optionsBean);
                            }else{
                                final OneBtnDialog errDialog = new OneBtnDialog(RecordAc.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finishAc();
                                    }
                                });
                                errDialog.show(baseBean.getMsg(), "确定");
                            }

                        }
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String question_order = null;
                // With no stored order it falls back to order 1.
                if (Tools.isNull(bean.getQuestion_order())) {
                    question_order = "1";
                } else {
                    question_order = bean.getQuestion_order();
                }
                map.put("question_order", question_order);
                map.put("paper_id", bean.getTask_id());
                // The task id is sent both as paper_id and as task_id.
                map.put("task_id", bean.getTask_id());
                map.put("app_user_id", Constants.userBean.getUser_id());
                // Third-party logins take the name from preferences instead of the user bean.
                map.put("user_name",
                        Constants.isThridLogin ? PreferencesUtil.getUserName(RecordAc.this)
                                : Constants.userBean.getUser_name());
                map.put("task_type", bean.getTask_type()+"");
                if (answer_type > 0) {
                    map.put("answer_type", answer_type + "");
                }

                // Empty on the first load, when no question is current yet.
                map.put("question_id", optionsBean != null && optionsBean.getQuestion_id() != null ? optionsBean
                        .getQuestion_id() : "");
                System.out.println("params=" + map.toString());
                return map;
            }
        };
        network(request);

    }

    /**
     * Maps the stored answer's comma-separated option ids to their indexes in the options list, in
     * answer order. For answer "12,15" and option ids [10, 12, 15] it returns [1, 2]. An id with
     * no matching option leaves its slot at 0.
     */
    private int[] getMQUAnswer() {
        String[] answers = optionsBean.getAnswer().split(",");
        int[] position = new int[answers.length];
        for (int i = 0; i < optionsBean.getOptionsList().size(); i++) {
            OptionsList list = optionsBean.getOptionsList().get(i);
            for (int j = 0; j < answers.length; j++) {

                if (answers[j].equals(list.getOption_id())) {

                    position[j] = i;
                }
            }
        }
        return position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the app resumes this screen, it closes itself if the shared Constants.isFinish flag
        // is set.
        if (Constants.isFinish) {
            finish();
        }
    }

    RewardBean bean;
    OptionsBean optionsBean;
    /**
     * The last result code, either a handler message code or the answer response status;
     * onBackPressed only checks it for 3.
     */
    int status;


    /**
     * Type 4 gets a single blank option, so the adapter shows one free-text field. Any stored
     * answer is filled in before the adapter receives the bean.
     */
    private void initView4Data(final OptionsBean optionsBean) {
        if (optionsBean.getQuestion_order().equals("1")) {
            btn_previous.setVisibility(View.GONE);
        } else {
            btn_previous.setVisibility(View.VISIBLE);
        }
        if (optionsBean.getQuestion_type() == 4) {
            ArrayList<OptionsList> list = new ArrayList<>();
            OptionsList optionsList = new OptionsList();
            optionsList.setAnswerContent("");
            list.add(optionsList);
            optionsBean.setOptionsList(list);
        }
        // A non-empty stored answer is put back into the options, so the choices or texts already
        // given are shown again.
        if (!Tools.isNull(optionsBean.getAnswer())) {
            initDataInView(optionsBean);
        }
        myAdapter.setOptionBean(optionsBean);
        // The photo grid is shown only for type 5, the only type whose grid photos upToOss sends.
        if (optionsBean.getQuestion_type() == 5) {
            gv_img.setVisibility(View.VISIBLE);
        } else {
            gv_img.setVisibility(View.GONE);
        }

        tv_stem.setText(optionsBean.getQuestion_desc());
        tv_type.setText(optionsBean.getStringType());

    }

    /**
     * For choice types, it checks each stored option and leaves position at the last one, which
     * answerQuestion uses for the redirect. For text types, it splits with a limit of the option
     * count, so extra commas stay in the last field: "a,b,c" over two options gives "a" and "b,c".
     */
    private void initDataInView(OptionsBean optionsBean) {
        if (optionsBean.getQuestion_type() == 1 || optionsBean.getQuestion_type() == 2) {
            int[] answerid = getMQUAnswer();

            for (int i = 0; i < answerid.length; i++) {
                int position = answerid[i];
                optionsBean.getOptionsList().get(position).setCheck(true);
                this.position = position;
            }
        }
        if (optionsBean.getQuestion_type() == 3 || optionsBean.getQuestion_type() == 4) {
            String[] answerOption = optionsBean.getAnswer().split(",", optionsBean.getOptionsList().size());
            for (int i = 0; i < answerOption.length; i++) {
                optionsBean.getOptionsList().get(i).setAnswerContent(answerOption[i]);
            }
        }
    }

    /**
     * Posts a choice or text answer. On status 1, the next order comes from the redirect of the
     * option at position for types 1 and 2, or from the question's redirect for types 3 and 4.
     * Position and the attachment lists are then cleared and the next question loads. Status 3
     * shows the finish dialog.
     */
    private void answerQuestion() {
        StringRequest request = new StringRequest(Method.POST, NetField.answerQuestion,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Gson g = new Gson();
                        BaseBean<?> baseBean = g
                                .fromJson(response, new TypeToken<BaseBean<?>>() {
                                }.getType());
                        if (baseBean != null) {
                            // Stored before branching, so onBackPressed sees 3 once the paper is
                            // complete.
                            status = baseBean.getStatus();
                            if (baseBean.getStatus() == 1) {

                                // Needs position to hold the chosen option's index here, as set by
                                // clickListen or initDataInView.
                                if (optionsBean.getQuestion_type() < 3) {
                                    bean.setQuestion_order(optionsBean.getOptionsList().get(position)
                                                    .getOption_redirect()
                                    );
                                } else {
                                    bean.setQuestion_order(optionsBean.getRedirect());
                                }
                                position = -1;
                                listAttachment.clear();
                                listImagesAttachment.clear();
                                startQues();
                            } else if (baseBean.getStatus() == 3) {
                                finishDialog.show("整套试卷已经完成了，快去提交吧",
                                        "提交");
                            }
                        }
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("question_id", optionsBean.getQuestion_id());

                map.put("answer_content", getCompletionAnswer()
                        );
                map.put("question_type", optionsBean.getQuestion_type()
                                + "");
                map.put("paper_id", bean.getTask_id());
                map.put("app_user_id", Constants.userBean.getUser_id());
                map.put("question_order", optionsBean.getQuestion_order());
                map.put("answer_option", getAnswer());
                if (listImagesAttachment.size() > 0) {
                    // Joined with commas, the same format commitCotent builds by hand.
                    map.put("imageUrl", TextUtils.join(",", listImagesAttachment));
                }
                return map;
            }
        };
        network(request);
    }

    /**
     * Returns false for any type outside 1 to 5, which also blocks submitting it.
     */
    private boolean judgeAnswer() {
        if (optionsBean.getQuestion_type() == 1) {
            return judgeChoiceQues();
        } else if (optionsBean.getQuestion_type() == 2) {
            return judgeMCQ();
        } else if (optionsBean.getQuestion_type() == 3 || optionsBean.getQuestion_type() == 4) {
            return judgeCompletion();
        } else if (optionsBean.getQuestion_type() == 5) {
            return judgeImage();
        }
        return false;
    }

    /**
     * Accepts one to three checked options. It shows its own toast when none or more than three
     * are checked; four checks, for example, give false with the limit message.
     */
    private boolean judgeMCQ() {
        ArrayList<OptionsList> list = optionsBean.getOptionsList();
        int i = 0;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).isCheck()) {
                i++;
            }
        }
        if (i == 0) {
            showToast("请选择答案");
            return false;
        }
        if (i <= 3) {
            return true;
        } else {
            showToast("多选题最多只能选择三个答案");
            return false;
        }
    }

    /**
     * Single choice passes as soon as any option is checked.
     */
    private boolean judgeChoiceQues() {
        ArrayList<OptionsList> list = optionsBean.getOptionsList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every field must hold text; an empty options list passes.
     */
    private boolean judgeCompletion() {
        ArrayList<OptionsList> list = optionsBean.getOptionsList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAnswerContent() == null
                    || list.get(i).getAnswerContent().length() <= 0) {
                return false;
            }

        }
        return true;
    }

    /**
     * More than one entry means at least one photo besides the trailing add tile.
     */
    private boolean judgeImage() {
        if (list.size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Builds the answer_option value: selected option ids for choice types, ids of filled fields
     * for text types, and empty for photos and unknown types.
     */
    private String getAnswer() {
        String answer = "";
        if (optionsBean.getQuestion_type() == 1 || optionsBean.getQuestion_type() == 2) {
            answer = getChoiceAnswer();
        } else if (optionsBean.getQuestion_type() == 3 || optionsBean.getQuestion_type() == 4) {
            answer = getCompletionAnswerID();
        } else if (optionsBean.getQuestion_type() == 5) {
            answer = "";
        }
        return answer;
    }

    /**
     * Checked ids 3 and 7 give "3,7"; with nothing checked the result is an empty string.
     */
    private String getChoiceAnswer() {
        StringBuffer sBuffer = new StringBuffer();
        ArrayList<OptionsList> list = optionsBean.getOptionsList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                sBuffer.append(list.get(i).getOption_id()).append(",");
            }
        }
        return sBuffer.length() > 0 ? sBuffer.substring(0, sBuffer.length() - 1) : "";
    }

    /**
     * Same join as getChoiceAnswer, but it takes the ids of the fields that hold text.
     */
    private String getCompletionAnswerID() {
        StringBuffer sBuffer = new StringBuffer();
        ArrayList<OptionsList> list = optionsBean.getOptionsList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAnswerContent() != null && list.get(i).getAnswerContent().length() > 0) {
                sBuffer.append(list.get(i).getOption_id()).append(",");
            }
        }
        return sBuffer.length() > 0 ? sBuffer.substring(0, sBuffer.length() - 1) : "";
    }

    /**
     * Joins the texts of non-empty fields with commas in list order, skipping empty ones; a null
     * options list gives an empty string.
     */
    private String getCompletionAnswer() {
        StringBuffer sBuffer = new StringBuffer();
        ArrayList<OptionsList> list = optionsBean.getOptionsList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAnswerContent() != null && list.get(i).getAnswerContent().length() > 0) {
                    sBuffer.append(list.get(i).getAnswerContent()).append(",");
                }
            }
        }

        return sBuffer.length() > 0 ? sBuffer.substring(0, sBuffer.length() - 1) : "";
    }

    @Override
    public void clickListen(int position, int tag) {
        switch (tag) {
            case 0:
                list.remove(position);
                imageAdapter.setList(list);
                break;
            case 1:
                isAttachment = false;
                imgPop.showAtLocation(btn_next, Gravity.TOP, 0, 0);
                break;
            case 2:
                this.position = position;

                break;

            default:
                break;
        }
    }

    @Override
    public void callBack(int position, int tag) {
        imgUtil.setmImageName();
        switch (tag) {
            case 1:
                String filename=System.currentTimeMillis()+".png";
                // The camera writes straight to this file through EXTRA_OUTPUT, and result 111
                // then crops it.
                picFile=new File(FolderUtil.createFile(),filename);

                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                Uri photoUri;

                photoUri = Uri.fromFile(picFile);

                intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoUri);
                startActivityForResult(intent,
                        111);
                break;
            case 2:
                Intent pickIntent = new Intent(this, TestPicActivity.class);
                Bimp.drr.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        Bimp.drr.add(list.get(i));

                    }
                }
                // Its result arrives under requestCode.
                startAc(pickIntent, requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Grid photo paths, always ending in the null add tile.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Local attachment paths, replaced as a whole on each pick and cleared after answerQuestion
     * succeeds.
     */
    ArrayList<String> listAttachment = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving both lists untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {


                // Qualified with the class name because the requestCode parameter shadows the
                // constant.
                case RecordAc.requestCode:
                    if (isAttachment){
                        bt_up_image.setText("更改附件");
                        listAttachment.clear();
                        listAttachment.addAll(data.getStringArrayListExtra("list"));

                    }else{
                        // Drops the add tile, appends the picked paths and puts the tile back at
                        // the end.
                        list.remove(list.size() - 1);
                        list.addAll(data.getStringArrayListExtra("list"));
                        list.add(null);
                        imageAdapter.setList(list);

                    }
                    break;
                    case 111:
                        // Crops the file the camera just wrote; the crop result comes back as 112.
                        cropImage(Uri.fromFile(picFile));
                    break;
                case 112:
                    if (data != null) {

                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // With return-data set, the crop returns the image as a Bitmap in the
                            // "data" extra.
                            Bitmap photo = bundle.getParcelable("data");
                            if (photo != null) {
                                try {

                                    // In attachment mode the cropped bitmap is not written, so the
                                    // attachment points at the file as the camera left it.
                                    if (isAttachment){
                                        bt_up_image.setText("更改附件");
                                        listAttachment.clear();
                                        listAttachment.add(picFile.getAbsolutePath());

                                    }else{
                                        // Overwrites picFile with the 180 by 180 crop at JPEG
                                        // quality 100, then puts it in just before the add tile.
                                        photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFile));
                                        list.remove(list.size() - 1);
                                        list.add(picFile.getAbsolutePath());
                                        list.add(null);
                                        imageAdapter.setList(list);

                                    }




                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }

        }
    }


    // 删除task
    private void deleteTask() {
        // Shows the progress dialog if it is not already visible, then asks the server to delete
        // the task for this user. Status 1 closes the screen; any other status shows the server's
        // message.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest request = new StringRequest(Method.POST, NetField.deleteQuestion,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Gson g = new Gson();
                        BaseBean<?> baseBean = g
                                .fromJson(response, new TypeToken<BaseBean<?>>() {
                                }.getType());
                        if (baseBean != null) {
                            if (baseBean.getStatus() == 1) {
                                finishAc();
                            } else {
                                showToast(baseBean.getMsg());
                            }
                        }
                    }
                }, mErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("task_id", bean.getTask_id());
                map.put("user_id", Constants.userBean.getUser_id());
                return map;
            }
        };
        network(request);
    }

    @Override
    public void dismiss(int position, int tag) {

    }


    /**
     * Asks for a square 1:1 crop scaled to 180 by 180 through the camera crop action. The result
     * comes back inline as data under code 112.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY : 裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat",
                "png");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 112);
    }
    /**
     * Request code for TestPicActivity, matched in onActivityResult.
     */
    public static final int requestCode=0x010010;
}
