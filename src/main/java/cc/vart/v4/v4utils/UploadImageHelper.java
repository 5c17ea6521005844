/*
 * Uploads a batch of local image paths for the current upload type. getImageTonke first builds a
 * comma-separated extension list and requests one upload token per image. Each image is then
 * compressed with Luban and put to Qiniu using the token at its own index. When a put completes,
 * the image's size string is appended to that token's key after a '#'. Once the completed count
 * equals the number of paths, the whole token list goes to the UploadCallback. The upload type is
 * read when the token URL is built; if it was never set, DEFAULT_UPLOAD_TYPE (204) is used.
 */
package cc.vart.v4.v4utils;

import android.content.Context;

import cc.vart.bean.common.UploadToken;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.utils.sandy.LogUtil;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;

/**
 * Description:选择图片完成之后上传图片到指定类型
 */
public class UploadImageHelper {

    public static final int EIDT_USER_IMAGE_HEAD = 201; //修改头像
    public static final int EDIT_USER_COMMONT_IMAGE = 202;//修改个人简历图片
    public static final int EDIT_USER_BG = 203;//我的背景图片
    public static final int DEFAULT_UPLOAD_TYPE = 204; //默认上传类型
    /**
     * Paths of the current batch; index i here pairs with index i in listUploadToken and must stay
     * unchanged while uploads run.
     */
    private List<String> itemImageItem;

    private UploadCallback callback;

    private int uploadType = DEFAULT_UPLOAD_TYPE;
    private Context context;

    /**
     * Server tokens for the batch, in path order; keys gain the size suffix as uploads complete,
     * and this same list is passed to the callback.
     */
    private List<UploadToken> listUploadToken = new ArrayList<>();
    /**
     * Puts completed in the current batch; reset to 0 when a new token list arrives.
     */
    private int finishedCount;
    private RequestDataHttpUtils requestDataHttpUtils;

    public UploadImageHelper(Context context, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
        requestDataHttpUtils = new RequestDataHttpUtils(context);
    }

    /**
     * Stores the path list and immediately requests tokens for it.
     */
    public void getImageTonke(ArrayList<String> itemImageItem) {
        this.itemImageItem = itemImageItem;
        getImageTonke();
    }

    public void getImageTonke() {
        // 按图片数量和扩展名请求上传凭证
        String imgTpye = "";
        // Builds the ext parameter: for paths "a/b.png" and "c.jpeg" the loop yields "png,jpeg",
        // and a path without a dot contributes "jpg"; a null path adds nothing.
        for (int i = 0; i < itemImageItem.size(); i++) {
            String imagePath = itemImageItem.get(i);
            LogUtil.i("imagePath>>>" + imagePath);
            if (imagePath != null) {
                String arrays[] = imagePath.split("\\.");
                if (imgTpye.length() > 1) {
                    imgTpye += ",";
                }
                if (arrays.length > 1) {
                    imgTpye += arrays[arrays.length - 1];
                } else {
                    imgTpye += "jpg";
                }
            }
        }
        // Example: type 201 with those two paths requests
        // common/upload-token/201?count=2&ext=png,jpeg.
        requestDataHttpUtils.setUrlHttpMethod("common/upload-token/" + uploadType + "?count=" + itemImageItem.size() + "&ext=" + imgTpye, HttpMethod.GET);
        requestDataHttpUtils.setIsShowDialog(false);

        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String s) {
                // Tokens from an earlier call are cleared first, so indexes match this batch.
                listUploadToken.clear();
                finishedCount = 0;
                // uploadImage reads the token by path index, so the response must hold at least
                // one token per path.
                listUploadToken.addAll(JsonUtil.convertJsonToList(s, UploadToken.class));
                // One upload is started per path index, without waiting for earlier ones to
                // finish.
                for (int i = 0; i < itemImageItem.size(); i++) {
                    uploadImage(i);
                }
            }

            @Override
            public void onError(String s, int i) {
                // No upload starts, so the caller's loading dialog is closed here.
                ShowDialog.getInstance().dismiss();
            }
        });


    }

    /**
     * Compresses the file at index i, then uploads the compressed file. If compression fails, the
     * original path is uploaded instead, so every index reaches upload either way.
     */
    private void uploadImage(final int i) {
        final UploadManager uploadManager = new UploadManager();
        LogUtil.i("vart_log upload_file:" + itemImageItem.get(i));
        final String path = itemImageItem.get(i);
        Luban.compress(context, new File(path))
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件


                        upload(i, uploadManager, file.getPath());

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        upload(i, uploadManager, path);
                    }
                });

    }

    /**
     * Puts file_path under the key and token at index i. On completion, the key becomes the old
     * key plus '#' plus the string ImageUtils.getImageWidthHeight gives for the uploaded file,
     * which is the compressed file when compression succeeded.
     */
    private void upload(final int i, final UploadManager uploadManager, final String file_path) {

        uploadManager.put(file_path, listUploadToken.get(i).getKey(), listUploadToken.get(i).getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtil.i("vart_log upload_key" + key + "上传成功" + i);
                listUploadToken.get(i);
                final UploadToken uploadToken = listUploadToken.get(i);
                String width_height = ImageUtils.getImageWidthHeight(file_path);
                uploadToken.setKey(uploadToken.getKey() + "#" + width_height);


                listUploadToken.set(i, uploadToken);
                // The callback fires once every upload has completed, whatever order they finish
                // in.
                finishedCount++;
                if (finishedCount == itemImageItem.size()) {
                    // With no callback set, the finished token list is only kept in this helper.
                    if (callback != null) {
                        callback.callback(listUploadToken);
                    }
                }

            }
        }, null);


    }

    /**
     * Receives the token list in path order, each key carrying its '#' size suffix.
     */
    public interface UploadCallback {
        void callback(List<UploadToken> list);
    }

    public int getUploadType() {
        return uploadType;
    }

    /**
     * 上传类型 必填
     *
     * @param uploadType
     */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }


    public List<String> getItemImageItem() {
        return itemImageItem;
    }

    /**
     * Sets the paths used by the no-argument getImageTonke, which needs a list set before it runs.
     */
    public void setItemImageItem(List<String> itemImageItem) {
        this.itemImageItem = itemImageItem;
    }

    /**
     * Maps picker items to their paths in the same order, ready for setItemImageItem.
     */
    public List<String> getImagePaht(ArrayList<ImageItem> listItemimage) {
        List<String> imageItemList = new ArrayList<>();

        for (ImageItem item : listItemimage) {
            imageItemList.add(item.getImagePath());
        }
        return imageItemList;
    }
}
