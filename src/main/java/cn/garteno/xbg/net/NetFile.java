/*
 * Builds multipart form requests that upload ridicule posts and question answers with attached
 * images, sends them asynchronously and reports the outcome through an Android Handler. Callers
 * reach it through a lazily created shared instance. saveShits and insert each fill an
 * insertion-ordered map of text fields and gather image files keyed file0, file1 and so on by list
 * position. Both pass these to sendFile, which posts them with HttpHelper.asyncFormPost, parses
 * the reply into a BaseBean with Gson and hands it to NetBase.setHandler tagged with the request
 * URL. Constants.userBean must already hold the logged-in user, because its id and name are read
 * while the fields are built.
 */
package cn.garteno.xbg.net;

import android.os.Handler;
import android.widget.Toast;

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.net.base.HttpHelper;
import cn.garteno.xbg.net.base.HttpStringResult;
import cn.garteno.xbg.net.base.NetBase;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.util.Tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NetFile extends NetBase {

    public static NetFile instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static NetFile getInstance() {
        if (instance == null) {
            instance = new NetFile();
        }
        return instance;
    }

    /**
     * Type token for BaseBean<?>, passed to sendFile by both upload methods.
     */
    Type defaultType = new TypeToken<BaseBean<?>>() {
    }.getType();

    /**
     * 报吐槽
     */
    public void saveShits(final Handler handler, String industry, String brand,
                          String address, int angry_level, String doc,
                          final ArrayList<String> imgList) {
        // Insertion-ordered map, so iterating it yields the fields in the order they are put here.
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        p.put("create_by", Constants.userBean.getUser_id());
        p.put("industry", industry);
        p.put("user_name", Constants.userBean.getUser_name());
        p.put("brand", brand);
        p.put("address", address);
        try {
            // City is the text before the first 市, e.g. 杭州市西湖区 gives 杭州; if 市 is absent, indexOf
            // returns -1 and substring throws, and a null address throws too, and in both cases
            // the catch leaves city out of the form.
            p.put("city", address.substring(0, address.indexOf("市")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The anger level is sent as its decimal text.
        p.put("angry_level", angry_level + "");
        p.put("content", doc);
        HashMap<String, File> f = new HashMap<>();
        // Null paths are skipped, and keys use the list index, so a skip leaves a gap, e.g. a null
        // at index 1 gives file0 and file2.
        for (int i = 0; i < imgList.size(); i++) {
            if (imgList.get(i) != null) {
                File temp = new File(imgList.get(i));
                // Integer division gives whole kilobytes, and above 10240 KB the user sees a toast
                // and only that image is dropped while the rest still upload; a file of exactly 10
                // MB passes, and a path with no file has length 0 and also passes.
                if (temp.length() / 1024 > 1024 * 10) {
                    Toast.makeText(MyApplication.getInstance(), "有张图片超过10MB啦，传不动了，好累哦TAT",
                            Toast.LENGTH_LONG).show();
                    continue;
                }
                f.put("file" + i, temp);
            }
        }
        String url = NetField.shitsInsert;
        sendFile(url, handler, p, f, defaultType);
    }

    /**
     * 学霸的每一次回答
     */
    public void insert(final Handler handler, String question_id,
                       String answer_content, String question_type, String paper_id,
                       String question_order,
                       String answer_option,
                       final ArrayList<String> imgList) {
        // Same ordered field map as in saveShits, with the user id read from Constants.userBean.
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        p.put("question_id", question_id);
        p.put("answer_content", answer_content);
        p.put("question_type", question_type);
        p.put("paper_id", paper_id);
        p.put("app_user_id", Constants.userBean.getUser_id());
        p.put("question_order", question_order);
        p.put("answer_option", answer_option);
        HashMap<String, File> f = new HashMap<>();
        // Unlike saveShits, no size limit applies here; only null entries are skipped.
        for (int i = 0; i < imgList.size(); i++) {
            if (imgList.get(i) != null) {
                f.put("file" + i, new File(imgList.get(i)));
            }
        }
        String url = NetField.answerQuestion;
        // The handler receives the result with answerQuestion as msg.obj.
        sendFile(url, handler, p, f, defaultType);
    }


    /**
     * 修改用户信息(只组装参数,不发送请求)
     */
    public void updataUser(final Handler handler, String label, String city,
                           String userName, String iconPath) {
        // Each field is added only when Tools.isNull returns false for its value, so blank values
        // are left out rather than sent empty.
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        if (!Tools.isNull(Constants.userBean.getUser_id()))
            p.put("user_id", Constants.userBean.getUser_id());
        if (!Tools.isNull(label)) p.put("label", label);
        if (!Tools.isNull(city)) p.put("city", city);
        if (!Tools.isNull(userName)) p.put("user_name", userName);
        if (!Tools.isNull(iconPath)) p.put("icon", iconPath);
    }


    // 表单上传文件,结果解析为 BaseBean 后交给 handler
    private void sendFile(final String url, final Handler handler,
                          HashMap<String, String> p, HashMap<String, File> f, final Type type) {
        // The HttpStringHandler callback runs when the response arrives and turns it into a
        // Message for the handler.
        HttpHelper.asyncFormPost(url, p, f,
                new HttpHelper.HttpStringHandler() {
                    @Override
                    public void handleResponse(HttpStringResult response) {
                        Gson gson = new Gson();
                        String data = response.result;
                        BaseBean<?> t = null;
                        // A null or empty body leaves t null, which setHandler turns into what 0
                        // with an empty message.
                        if (data != null && data.length() > 0) {
                            try {
                                // Parse errors are swallowed, so malformed JSON ends the same way
                                // as an empty body.
                                t = gson.fromJson(data,
                                        new TypeToken<BaseBean<?>>() {
                                        }.getType());
                            } catch (Exception e) {
                            }
                        }
                        // Passing url lets the receiver tell which endpoint the message answers,
                        // because setHandler stores it in msg.obj.
                        setHandler(handler, t, url);
                    }
                });

    }

}
