/*
 * Lets the user pick a picture from the gallery and uploads it as their avatar. The button starts
 * a system pick with request code 1. onActivityResult checks the storage permission, turns the
 * chosen Uri into a Base64 JPEG string through bitmapToString, readStream and Bytes2Bitmap, and
 * sends it with Api.uploadHead. On status "200", the returned avatar path is saved under "head" in
 * the preferences and shown as a circle. The static resolver and StringBuilder are shared by the
 * static helpers: resolver is set in onActivityResult before bitmapToString reads it, so calling
 * the helpers before a pick result has arrived would fail.
 */
package com.symevex.yishitang.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.HeadBean;
import com.symevex.yishitang.util.AppSharedPreferences;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.symevex.yishitang.widgets.GlideCircleTransform;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class HeadXZActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_head_xuanzhe;
    /**
     * The Uri of the latest picked image, taken from the pick result.
     */
    private Uri uri;
    private List<Uri> uriList;
    private ImageView ivHead;
    /**
     * The preferences instance fetched in init; the upload callback writes the avatar path into
     * it.
     */
    private AppSharedPreferences instance;
    /**
     * A layout that is hidden once an upload succeeds.
     */
    private LinearLayout llHead;

    @Override
    protected int getContentView() {
        return R.layout.activity_head_xz;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = AppSharedPreferences.getInstance(mContext);
        setTopTitle("头像", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", this);
        initView();
        setClickListener();
    }

    private void initView() {
        btn_head_xuanzhe = findViewById(R.id.btn_head_xuanzhe);
        ivHead = findViewById(R.id.iv_xz_head);
        llHead = findViewById(R.id.ll_head_xz);
    }

    /**
     * The list is created here, before any pick can happen, so onActivityResult can clear and
     * refill it.
     */
    private void setClickListener() {
        // The list holds only the latest pick: it is emptied before each one, so a pick uploads
        // just that image.
        uriList = new ArrayList<Uri>();
        btn_head_xuanzhe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.btn_head_xuanzhe:
                // Starts the system image picker; request code 1 must match the check in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                break;

        }

    }

    /**
     * Static so that the static bitmapToString can open streams; it is refreshed on every result
     * before decoding starts.
     */
    private static ContentResolver resolver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resolver = getContentResolver();
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick matches neither branch and does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // If write-storage permission is missing, it is requested and this method does not use
            // data, so that pick is dropped and the user has to pick again after granting.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                uri = data.getData();//获取系统返回的照片的Uri
                uriList.clear();
                uriList.add(uri);
                // Encoding happens before the network check, so an offline attempt still reads and
                // compresses the picked image.
                final String image = bitmapToString(uriList);
                if (!UpdateManager.networkDetector(mContext)) {
                    ToastUtil.shortToast(mContext, "请检查网络");
                    return;
                } else {

                    // Uploads the encoded string; the callback shows "上传中" from start to finish.
                    Api.uploadHead(mContext, image, new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            showDialog("上传中");
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            //异常信息提醒
                            ToastUtil.shortToast(mContext, "请求失败");

                        }


                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("QQ", "" + response.code());
                            if (response.code() >= 200 && response.code() < 300) {
                                String jsonStr = response.body().toString();
                                Log.e("QQHeadXZ", jsonStr);
                                HeadBean headBean = JSON.parseObject(jsonStr, HeadBean.class);
                                // On status "200", the avatar path is stored under "head" and then
                                // loaded with the image host prefixed, cropped to a circle by
                                // GlideCircleTransform.
                                if (headBean.getStatus().equals("200")) {
                                    ToastUtil.shortToast(mContext, headBean.getMessage());
                                    instance.set("head", headBean.getAvatar());
                                    Log.e("QQHeadXZ的链接", AppSharedPreferences.getInstance(mContext).get("head"));
                                    Glide.with((Activity) mContext).load("http://images.example/" + headBean.getAvatar()).transform(new GlideCircleTransform(mContext)).into(ivHead);
                                    // The layout is hidden only after a successful upload; a
                                    // failed status leaves the screen as it was.
                                    llHead.setVisibility(View.GONE);
                                } else {
                                    ToastUtil.shortToast(mContext, headBean.getMessage());
                                }

                            } else {
                                ToastUtil.shortToast(mContext, "请求错误");
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            closeDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared across calls and replaced at the start of each bitmapToString, so only one encoding
     * should run at a time.
     */
    private static StringBuilder sb;

    /**
     * For each Uri it reads the bytes, decodes them at reduced size, re-encodes them as JPEG at
     * quality 90 and appends Base64 text followed by a space. With one image the result is
     * "<base64> ". Base64.DEFAULT adds line breaks inside the text. Any exception for an image,
     * including a null bitmap from an empty stream, is logged and that image is skipped, so the
     * result can be an empty string.
     */
    public static String bitmapToString(List<Uri> urilist) {
        sb = new StringBuilder();
        for (int i = 0; i < urilist.size(); i++) {

            try {
                // Parsing the Uri's string form yields an equivalent Uri, which the resolver then
                // opens.
                InputStream inputStream = resolver.openInputStream(Uri.parse(urilist.get(i).toString()));
                byte[] mContent = readStream(inputStream);
                Bitmap bitmap = Bytes2Bitmap(mContent);
                //压缩格式
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                sb.append(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT) + " ");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return sb.toString();
    }

    public static Bitmap Bytes2Bitmap(byte[] b) {
        InputStream isBm = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 divides each side by 4, so a 4000×3000 photo decodes to 1000×750,
            // one sixteenth of the pixels, which keeps the upload small.
            options.inSampleSize = 4;
            // An empty byte array gives null without decoding; bitmapToString then fails on
            // compress and skips that image.
            if (b.length != 0) {
                isBm = new ByteArrayInputStream(b);// 字节数组输入流
                SoftReference<Bitmap> value = new SoftReference<Bitmap>(BitmapFactory.decodeStream(isBm, null, options));
                return value.get();
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The byte stream is closed in finally whether decoding succeeded, returned null or
            // threw.
            if (isBm != null) {
                try {
                    isBm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // 获取InputStream中的byte[]数据
    public static byte[] readStream(InputStream inStream) {
        // Copies the stream in chunks of up to 1024 bytes until read returns -1; for example, a
        // 2500-byte stream can arrive as 1024, 1024 and 452. An IOException ends the loop and
        // keeps the bytes read so far.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);// 每次读多少就写多少
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input stream is closed here as well, so callers must not reuse it after this
            // method.
            try {
                outStream.flush();
                outStream.close();
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // ByteArrayOutputStream still returns its contents after close(), so the copied bytes are
        // returned intact.
        return outStream.toByteArray();

    }

}
