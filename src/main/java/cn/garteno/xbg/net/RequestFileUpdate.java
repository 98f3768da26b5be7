/*
 * Background thread that uploads one file for a user. run sends a multipart form to a fixed avatar
 * endpoint through FileUpdateNet.form, with the UserID text field and the file under a single
 * field name. It then logs the returned ResponseEntity. Calling start rather than run keeps the
 * upload off the calling thread.
 */
package cn.garteno.xbg.net;

import cn.garteno.xbg.fileUpdata.FileUpdateNet;
import cn.garteno.xbg.fileUpdata.ResponseEntity;
import cn.zy.log.ZYLog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 文件上传
 */
public class RequestFileUpdate extends Thread{

    private File mFile;
    private String mUserID;

    public RequestFileUpdate(String userID,File iconFile) {
        this.mUserID = userID;
        this.mFile = iconFile;
    }

    @Override
    public void run() {
        LinkedHashMap<String, String> textMap = new LinkedHashMap<>();
        textMap.put("UserID", mUserID);

        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("fieldNameHere", mFile);

        FileUpdateNet fileUpdateNet = new FileUpdateNet();
        ResponseEntity responseEntity = fileUpdateNet.form("http://203.0.113.10:80/littleReportUser/Avatar",
                textMap, fileMap);

        ZYLog.i("responseEntity === " + responseEntity.toString());
    }
}
