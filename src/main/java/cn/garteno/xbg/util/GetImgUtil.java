/*
 * Gets an image from the camera or the gallery, can crop it, and reads it back as a Bitmap.
 * Picking a source sets a fresh timestamped file name under the external storage root and the
 * matching file URI. The camera and crop intents write to that URI, and a gallery pick is copied
 * under that name. Results arrive in the host Activity's onActivityResult under the three request
 * codes, and the caller then uses the save, crop or read methods. mImageName must be set first,
 * through showDialog or setmImageName.
 */
package cn.garteno.xbg.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GetImgUtil {

    /**
     * Dialog entries: index 0 starts the camera and index 1 starts the gallery.
     */
    private String[] getImgWay = {"拍照", "从相册中选择"};
    private Uri mImagePath;
    private Activity mActivity;
    private File picFile;
    private String mImageName;
    /**
     * Request codes passed to startActivityForResult, which let the Activity tell results apart.
     */
    public static final int GALLERY_PICTURE = 110;
    public static final int CAMERA_PICTURE = 111;
    public static final int CROP_PICTURE = 112;

    public GetImgUtil(Activity activity) {
        this.mActivity = activity;
    }

    public String getmImageName() {
        // If no name has been set yet, this ends in the text null, because concatenating a null
        // String gives that.
        return Environment.getExternalStorageDirectory().getPath() + "/" + mImageName;
    }

    public void setmImageName() {
        // For example, a clock of 1700000000000 gives img_head1700000000000.jpg. This serves
        // callers that start the camera or gallery without the dialog.
        mImageName = "img_head" + System.currentTimeMillis() + ".jpg";
        mImagePath = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + mImageName);
    }

    public Uri getmImagePath() {

        return mImagePath;
    }

    public void setmImagePath(Uri mImagePath) {
        this.mImagePath = mImagePath;
    }

    public void showDialog() {
        new AlertDialog.Builder(mActivity).setItems(getImgWay,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new name for each pick keeps a capture from overwriting the previous
                        // file.
                        mImageName = "img_head" + System.currentTimeMillis() + ".jpg";
                        mImagePath = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + mImageName);
                        if (which == 0) {
                            goToCamera();
                        } else if (1 == which) {
                            goToGallery();

                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    /**
     * 从图库选择
     */
    public void goToGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, GALLERY_PICTURE);
    }

    /**
     * 从图库选择后，保存选择的图片
     *
     * @param data
     * @return 是否保存成功
     */
    public boolean saveBitmapFromGallery(Intent data) {
        // Returns false on any exception inside the try, such as a decode failure. data must not
        // be null, because getData runs outside the try.
        boolean flag;
        ContentResolver resolver = mActivity.getContentResolver();
        //获得圖片的uri
        Uri originalUri = data.getData();
        try {
            //使用ContentProvider通過URI獲取原始圖片
            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            ImgUtil.getInstance().savaBitmap2SDCard(photo, mImageName);
            // Frees the pixels once they are written, so photo must not be used after this.
            photo.recycle();
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    // 通过拍照进行设置头像
    public void goToCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to mImagePath, where getBitmap reads
        // it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImagePath);
        mActivity.startActivityForResult(intent, CAMERA_PICTURE);
    }

    /**
     * Uri转换成真实路径
     *
     * @param contentUri
     */
    public String uri2filePath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        //查询多媒体数据库
        Cursor cursor = mActivity.managedQuery(contentUri, proj, null, null, null);
        // When there is no cursor, such as for a file URI, the URI's own path is returned.
        if (cursor != null) {
            //获得图片路径所在列的索引值
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            //将光标移至开头
            cursor.moveToFirst();
            //最后根据索引值获取图片路径
            return cursor.getString(column_index);

        } else {
            return contentUri.getPath();
        }

    }

    public void cropImageUri() {
        // Input and output are the same URI, so the crop replaces the file in place. With
        // return-data false the result is read from that file through getCropBitmap, and equal
        // aspect values make it square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImagePath, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("aspectX", 300);
        intent.putExtra("aspectY", 300);
        intent.putExtra("output", mImagePath);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        mActivity.startActivityForResult(intent, CROP_PICTURE);
    }

    public Bitmap getBitmap() {
        Bitmap tu = null;
        // The stream closes on exit. The result is null if opening fails or the data can't be
        // decoded.
        try (InputStream in = mActivity.getContentResolver().openInputStream(mImagePath)) {
            tu = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("big_s", "camera_" + e.toString());
        }
        return tu;
    }

    public Bitmap getCropBitmap() {
        Bitmap tu = null;
        try (InputStream in = mActivity.getContentResolver().openInputStream(mImagePath)) {
            tu = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tu;
    }


}
