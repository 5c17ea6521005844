/*
 * Sends app API requests through xUtils and routes their results to caller callbacks. An instance
 * holds the URL, HTTP method and dialog flag. Each request builds RequestParams with auth, ip,
 * language, device and User-Agent headers and an optional JSON body. Success bodies that look like
 * a status/message envelope are parsed into PublicResultBean by httpResultErrorNeaten, which maps
 * status or code to callbacks, toasts, Utils.alert with UserUtils.blackLogin, or
 * Utils.updataVerson. Other bodies go straight to onSuccess. Set url and httpMethod before calling
 * publicRequestDataHttp; isShowDialog only controls dismissing the shared ShowDialog.
 */
package cc.vart.v4.v4utils;

import android.content.Context;
import android.text.TextUtils;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.PublicResultBean;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestDataHttpUtils {
    /**
     * Usually a path relative to FusionCode.URL; the request methods prepend that base unless
     * noted.
     */
    private String url;
    private String bodyContent;
    private Context context;
    private HttpMethod httpMethod;
    /**
     * Defaults to true; when true each callback path except onFinished dismisses the ShowDialog
     * singleton.
     */
    private boolean isShowDialog = true;
    private SuccessResult successResult;
    private SuccessErrorResult successErrorResult;

    public RequestDataHttpUtils(Context context) {
        this.context = context;
    }

    public RequestDataHttpUtils(Context context, HttpMethod httpMethod) {
        this.context = context;
        this.httpMethod = httpMethod;
    }

    public RequestDataHttpUtils(Context context, HttpMethod httpMethod, String url) {
        this.context = context;
        this.httpMethod = httpMethod;
        // Stores an address that already includes the base; setUrl and setUrlHttpMethod store
        // their value unchanged.
        this.url = FusionCode.URL + url;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlHttpMethod(String url, HttpMethod httpMethod) {
        this.url = url;
        this.httpMethod = httpMethod;
    }

    public void setUrlHttpMethod(String url, HttpMethod httpMethod, boolean isShowDialog) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.isShowDialog = isShowDialog;
    }

    public void setIsShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    /**
     * The Authorization header is sent only if the stored token is non-null and non-empty. The ip
     * header is always sent, as "" when no address is known. Locale 0 or 1 gives zh-CN and 2 gives
     * en-US; any other stored value adds no Accept-Language header. User-Agent has the form
     * "VartApp Android/<versionName>/<channel>".
     */
    private void addheader(Context context, RequestParams params) {
        if (SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN) != null &&
                !SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN).equals("")) {
            params.addHeader("Authorization",
                    SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN));
        }
        params.addHeader("ip",
                Config.getLocalHostIp() != null ? Config.getLocalHostIp() : "");
        switch (SharedPreferencesUtils.getInt(context, "locale")) {
            case 1:
                params.addHeader("Accept-Language", "zh-CN");
                break;
            case 2:
                params.addHeader("Accept-Language", "en-US");
                break;
            case 0:
                params.addHeader("Accept-Language", "zh-CN");
                break;
        }
        String version = DeviceUtil.getVersionName(context);
        params.addHeader("device", DeviceUtil.getPesudoUniqueID());
        params.addHeader("User-Agent", "VartApp Android/" + version + "/" + Config.channel);
    }

    // 默认配置提交的FormBody json格式
    public Callback.Cancelable publicRequestDataHttp(SuccessResult successResult) {
        // Passes a null SuccessErrorResult, so only successResult receives outcomes.
        return publicRequestDataHttp(bodyContent, null, successResult);
    }

    public Callback.Cancelable publicRequestDataHttp(String bodyContent, final SuccessErrorResult successErrorResult, final SuccessResult successResult) {
        RequestParams params;
        // "play" is listed here but falls into the else branch and is sent to the payment host
        // like createcharge.
        if ("play".equals(url) || "version".equals(url) || "memberapi/payment/createcharge".equals(url)) {
            // "version" goes to FusionCode.URL_TEST while LogUtil.isLog is on, else to
            // FusionCode.URL.
            if ("version".equals(url)) {
                if (LogUtil.isLog) {
                    params = new RequestParams(FusionCode.URL_TEST + url);
                } else {
                    params = new RequestParams(FusionCode.URL + url);
                }
            } else {
                // The system property vart.pay when set, else the payment host picked by whether
                // FusionCode.URL contains "mobile".
                String action = System.getProperty("vart.pay", FusionCode.URL.contains("mobile") ?
                        "https://pay-dev.example/member/dev/memberapi/payment/createcharge" :
                        "https://pay.example/member/live/memberapi/payment/createcharge");
                params = new RequestParams(action);
            }
        } else {
            params = new RequestParams(FusionCode.URL + url);
        }
        // Always logs FusionCode.URL plus url, even when the request went to another host.
        LogUtil.i("vart_log_url= " + FusionCode.URL + url);
        if (!TextUtils.isEmpty(bodyContent)) {
            LogUtil.i("vart_log_bodyContent= " + bodyContent);
        }
        addheader(context, params);
        // The body is sent as UTF-8 JSON and is attached only when non-empty, so an empty string
        // sends no body.
        params.setAsJsonContent(true);
        params.setCharset("UTF-8");
        if (!TextUtils.isEmpty(bodyContent)) {
            params.setBodyContent(bodyContent);
        }
        return x.http().request(httpMethod, params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                LogUtil.i("vart_log onCancelled= ");
                if (isShowDialog) {
                    ShowDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                LogUtil.i("vart_log onError= " + ex.toString());
                // The server reply is cut from the exception text after "result:"; if that marker
                // is absent the whole exception text is passed on.
                if (!isOnCallback) {
                    // split has no limit, so if the text holds "result:" twice, ss[1] keeps only
                    // the part between the first two markers.
                    String[] ss = ex.toString().split("result:");
                    if (ss.length > 1) {
                        httpResultErrorNeaten(successResult, ss[1].trim());
                    } else {
                        httpResultErrorNeaten(successResult, ss[0].trim());
                    }
                }
                if (isShowDialog) {
                    ShowDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {

                if (isShowDialog) {
                    ShowDialog.getInstance().dismiss();
                }
                LogUtil.i("vart_log onSuccess= " + result);
                if (result == null) {
                    httpResultErrorNeaten(successErrorResult, "result is null");
                    return;
                }
                if (result != null && successResult != null) {
                    // The words are checked without quotes, so any body mentioning both status and
                    // message is treated as an envelope; the other overload checks the quoted
                    // keys.
                    if (result.contains("status") && result.contains("message")) {
                        httpResultErrorNeaten(successResult, result);
                    } else {
                        successResult.onSuccess(result);
                    }
                }
            }
        });
    }

    // 默认配置提交的FormBody json格式
    public Callback.Cancelable publicRequestDataHttp(SuccessErrorResult successErrorResult) {
        return publicRequestDataHttp(null, successErrorResult);
    }

    public Callback.Cancelable publicRequestDataHttp(String bodyContent, final SuccessErrorResult successErrorResult) {
        RequestParams params;
        // Same host choice as the first overload, except "version" always uses FusionCode.URL
        // here.
        if ("play".equals(url) || "version".equals(url) || "memberapi/payment/createcharge".equals(url)) {
            if ("version".equals(url)) {
                params = new RequestParams(FusionCode.URL + url);
            } else {
                String isWx = System.getProperty("vart.pay", FusionCode.URL.contains("mobile") ?
                        "https://pay-dev.example/member/dev/memberapi/payment/createcharge" :
                        "https://pay.example/member/live/memberapi/payment/createcharge");
                params = new RequestParams(isWx);
                if (!TextUtils.isEmpty(bodyContent)) {
                    LogUtil.i("Networks= bodyContent= " + isWx + bodyContent);
                }
            }
        } else {
            // Any url containing "http" is used as given, with no base prepended.
            if (url.contains("http")) {
                params = new RequestParams(url);
            } else {
                params = new RequestParams(FusionCode.URL + url);
            }
            if (!TextUtils.isEmpty(bodyContent)) {
                LogUtil.i("Networks=_bodyContent= " + FusionCode.URL + url + bodyContent);
            } else {
                LogUtil.i("Networks=" + FusionCode.URL + url);
            }
        }
        addheader(context, params);
        params.setAsJsonContent(true);
        params.setCharset("UTF-8");
        if (!TextUtils.isEmpty(bodyContent)) {
            params.setBodyContent(bodyContent);
        }
        return x.http().request(httpMethod, params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                LogUtil.i("Networks onCancelled= ");
                // Cancellation reaches the caller as the text "onCancelled", fed through the same
                // envelope parser as error bodies.
                httpResultErrorNeaten(successErrorResult, "onCancelled");
                if (isShowDialog) {
                    ShowDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                LogUtil.i("Networks onError= " + url + ",result=" + ex.toString());
                if (!isOnCallback) {
                    String[] ss = ex.toString().split("result:");
                    if (ss.length > 1) {
                        httpResultErrorNeaten(successErrorResult, ss[1].trim());
                    } else {
                        httpResultErrorNeaten(successErrorResult, ss[0].trim());
                    }

                }
                if (isShowDialog) {
                    ShowDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {

                if (isShowDialog) {
                    ShowDialog.getInstance().dismiss();
                }
                LogUtil.i("Networks=" + url + "\n" + ",result=" + result);
                // A null or empty body is reported through the parser as "result is null".
                if (!TextUtils.isEmpty(result)) {
                    if (result != null && successErrorResult != null) {
                        if (result.contains("\"status\"") && result.contains("\"message\"")) {
                            httpResultErrorNeaten(successErrorResult, result);
                        } else {
                            // Exceptions thrown by the caller's onSuccess are caught here, so they
                            // do not reach onError.
                            try{
                                successErrorResult.onSuccess(result);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    httpResultErrorNeaten(successErrorResult, "result is null");
                }
            }
        });
    }

    /**
     * SuccessResult callers get both outcomes through onSuccess. Status 200 gives "200" and
     * returns early. 406 calls Utils.alert and UserUtils.blackLogin, then gives "406". 505 calls
     * Utils.updataVerson, then gives "505". Any other status gives its digits, e.g. 403 gives
     * "403". If parsing throws, the raw text is passed on unchanged.
     */
    private void httpResultErrorNeaten(SuccessResult successResult, String result) {
        try {
            PublicResultBean publicResultBeanNew = JsonUtil.convertJsonToObject(result, PublicResultBean.class);
            int status = publicResultBeanNew.getStatus();
            String message = null;
            switch (status) {
                case 200:
                    successResult.onSuccess("200");
                    return;
                case 401:
                    // 401 calls onSuccess once here with "401"; the call below is skipped for it.
                    successResult.onSuccess("401");
                    message = publicResultBeanNew.getMessage();
                    break;
                case 406:
                    Utils.alert(context, publicResultBeanNew.getMessage());
                    UserUtils.blackLogin(context);
                    break;
                case 505:
                    Utils.updataVerson(context, true);
                    break;
                default:
                    break;
            }
            // message is set only in the 401 case, so only 401 can show a toast.
            if (!TextUtils.isEmpty(message) && !"200".equals(publicResultBeanNew.getStatus())) {
                ToastUtil.showShortText(context, publicResultBeanNew.getMessage());
            }
            if (status != 401) {
                successResult.onSuccess(publicResultBeanNew.getStatus() + "");
            }
        } catch (Exception e) {
            successResult.onSuccess(result);
        }
    }

    /**
     * Checks run in a fixed order: null bean, then status 200 with no code, then status 400 and
     * 500, then the code strings "401", "505" and "406", and finally all else. Status is tested
     * before code, so status 400 with code "401" takes the 400 branch. If parsing throws, onError
     * gets the fixed format-error text with code 1000 and a toast.
     */
    private void httpResultErrorNeaten(SuccessErrorResult successErrorResult, String result) {
        try {
            PublicResultBean publicResultBeanNew = JsonUtil.convertJsonToObject(result, PublicResultBean.class);
            String message = result;
            if (publicResultBeanNew == null) {
                successErrorResult.onError("服务器返回数据格式异常", 1000);
            } else if (200 == publicResultBeanNew.getStatus() && publicResultBeanNew.getCode() == null) {
                successErrorResult.onSuccess("200");
                message = null;
            } else if (400 == publicResultBeanNew.getStatus()) {
                message = publicResultBeanNew.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = "Server error 400";
                }
                successErrorResult.onError(message, publicResultBeanNew.getStatus());
            } else if (500 == publicResultBeanNew.getStatus()) {
                message = publicResultBeanNew.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = "Server error 500";
                }
                successErrorResult.onError(message, publicResultBeanNew.getStatus());
            } else if ("401".equals(publicResultBeanNew.getCode())) {
                // errorResult is null here and no toast follows, since message is cleared.
                successErrorResult.onError(null, publicResultBeanNew.getStatus());
                message = null;
            } else if ("505".equals(publicResultBeanNew.getCode())) {
                Utils.updataVerson(context, true);
                successErrorResult.onSuccess("200");
                message = null;
            } else if ("406".equals(publicResultBeanNew.getCode())) {
                Utils.alert(context, publicResultBeanNew.getMessage());
                UserUtils.blackLogin(context);
                successErrorResult.onSuccess("200");
                message = null;
            } else {
                if (TextUtils.isEmpty(publicResultBeanNew.getMessage())) {
                    successErrorResult.onError(message, publicResultBeanNew.getStatus());
                    message = "Server error 500";
                } else {
                    message = publicResultBeanNew.getMessage();
                }
                successErrorResult.onError(message, publicResultBeanNew.getStatus());
            }
            // Branches that cleared message show nothing; the others toast the server text or the
            // default "Server error" text.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShortText(context, message);
                if (LogUtil.isLog) {
                    LogUtil.e(url + "\n" + ",返回= " + message);
                }
            }
        } catch (Exception e) {
            String errorResult = "服务器返回数据格式异常";
            if (LogUtil.isLog) {
                LogUtil.e(url + "\n" + ",返回= " + errorResult);
            }
            int errorCode = 1000;
            successErrorResult.onError(errorResult, errorCode);
            ToastUtil.showShortText(context, errorResult);
        }
    }

    public interface SuccessResult {
        /**
         * Receives either a raw response body or a status number as digits, such as "401".
         */
        void onSuccess(String result);
    }

    public interface SuccessErrorResult {
        /**
         * May throw; the second overload's success path catches and prints anything thrown.
         */
        void onSuccess(String result) throws Exception;

        /**
         * errorCode is the envelope status, or 1000 when the body could not be parsed.
         */
        void onError(String errorResult, int errorCode);
    }
}
