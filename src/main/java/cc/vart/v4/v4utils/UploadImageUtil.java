/*
 * Uploads a list of local images to Qiniu storage in two stages and reports the resulting keys.
 * getImageTonke first asks the backend for one upload token per image, sending the count and a
 * comma-separated list of file extensions. When the tokens come back, it starts one upload per
 * image, pairing token and path by index. Each successful upload appends the image's width and
 * height to its token key. A shared atomic counter passes the whole token list to UploadCallback
 * after the last success, and a new call resets the tokens and the counter.
 */
package cc.vart.v4.v4utils;

import android.content.Context;

import cc.vart.bean.BitmapBean;
import cc.vart.bean.common.UploadToken;
import cc.vart.utils.BitmapUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.sandy.LogUtil;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;

public class UploadImageUtil {
    /**
     * Filled from the token response; index i belongs to image i, and each key is rewritten in
     * place after its upload.
     */
    private List<UploadToken> listUploadToken = new ArrayList<>();

    private RequestDataHttpUtils requestDataHttpUtils;

    private ArrayList<String> itemImageItem;

    public UploadImageUtil(Context context, ArrayList<String> iamgePaths) {
        itemImageItem = iamgePaths;
        requestDataHttpUtils = new RequestDataHttpUtils(context);
    }

    private UploadCallback callback;

    /**
     * Counts successful uploads; it is atomic because completion handlers may run on other
     * threads.
     */
    private final AtomicInteger finishedCount = new AtomicInteger();

    public void getImageTonke(final UploadCallback callback) {
        this.callback = callback;
        String exts = "";
        // The extension is the text after the last dot, or jpg when there is no dot, and null
        // paths are skipped; for example, ["a.png", "b"] gives "png,jpg".
        for (int i = 0; i < itemImageItem.size(); i++) {
            String imagePath = itemImageItem.get(i);
            LogUtil.i("imagePath>>>" + imagePath);
            if (imagePath != null) {
                String[] iamgeExts = imagePath.split("\\.");
                if (exts.length() > 1)
                    exts = exts + ",";

                if (iamgeExts.length > 1) {
                    exts = exts + iamgeExts[iamgeExts.length - 1];
                } else {
                    exts = exts + "jpg";
                }
            }
        }

        // The request asks for as many tokens as there are paths, e.g. count=2&ext=png,jpg for the
        // example above.
        requestDataHttpUtils.setUrlHttpMethod("common/upload-token/204?count=" + itemImageItem.size() + "&ext=" + exts, HttpMethod.GET);
        requestDataHttpUtils.setIsShowDialog(false);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessResult() {
            @Override
            public void onSuccess(String result) {
                // Tokens from an earlier call are cleared first, so indexes match this batch.
                listUploadToken.clear();
                listUploadToken.addAll(JsonUtil.convertJsonToList(result, UploadToken.class));
                // The counter restarts at zero so the completion check counts only this batch.
                finishedCount.set(0);

                // All uploads start at once and may finish in any order, which is why results are
                // written by index rather than appended.
                for (int i = 0; i < itemImageItem.size(); i++) {
                    uploadImage(i);
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param i 图片下标
     */
    private void uploadImage(final int i) {
        UploadManager uploadManager = new UploadManager();

        // Only the width and height of the compressed bitmap are used; the file sent is the
        // original path.
        final BitmapBean bitmapBean = BitmapUtil.compressBitmap(itemImageItem.get(i));
        LogUtil.i("vart_log upload_file:" + itemImageItem.get(i));
        uploadManager.put((itemImageItem.get(i)), listUploadToken.get(i).getKey(), listUploadToken.get(i).getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        /**
                         *key后面加上bitmapBean的信息。
                         */
                        if (!info.isOK())
                            return;
                        LogUtil.i("vart_log upload_key" + key + "上传成功" + i);
                        listUploadToken.get(i);
                        UploadToken uploadToken = listUploadToken.get(i);
                        // For an 800 by 600 bitmap, a key such as abc.png becomes abc.png#800|600.
                        uploadToken.setKey(uploadToken.getKey() + "#" + bitmapBean.getWidth() + "|" + bitmapBean.getHeight());
                        listUploadToken.set(i, uploadToken);

                        // The callback fires once every upload has succeeded; a failed upload is
                        // not counted, so no failure reaches it as a success.
                        if (finishedCount.incrementAndGet() == itemImageItem.size()) {
                            if(callback!=null){
                                callback.callback(listUploadToken);
                            }
                        }
                    }

                }, null);
    }

    /**
     * Receives the full token list, with each key carrying its "#width|height" suffix.
     */
    public interface UploadCallback {
        void callback(List<UploadToken> key);
    }
}
