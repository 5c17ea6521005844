/*
 * Adapts loopj's JSON callbacks into simpler hooks that subclasses override, and shows error
 * toasts. Every callback first dismisses the shared ShowDialog. On success, the body fans out to a
 * string hook, a status-plus-string hook and a status-plus-JSON hook. The JSON-object and
 * JSON-array failure paths replace a missing body with an object whose message is "2000", which
 * showToast maps to the network_error text; other JSON errors show their message field.
 */
package cc.vart.utils.http;

import cc.vart.VartApplication;
import android.content.Context;
import android.widget.Toast;

import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承自JsonHttpResponseHandler
 */
public class ResponseHandler extends JsonHttpResponseHandler implements IResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // A null body becomes an empty object, so the hooks receive text rather than null.
        if (response==null)
            response=new JSONObject();
        ShowDialog.getInstance().dismiss();
        // The three hooks run in this order on every success; a subclass overrides whichever form
        // suits it.
        onSuccess(response.toString());
        onSuccess(statusCode, response.toString());
        onSuccess(statusCode, response);
    }

    public void onSuccess(String data) {
        // do nothing
    }

    public void onSuccess(int statusCode, String data) {
        // do nothing
    }

    public void onSuccess(int statusCode, JSONObject data) {
        // do nothing
    }
    
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject error) {
        ShowDialog.getInstance().dismiss();
        // From this path only onFailure(status, throwable, string) is reached, and that hook shows
        // the toast.
        if (error==null){
            error=new JSONObject();
            try {
                error.put("message","2000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		onFailure(statusCode, throwable, error.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {
        ShowDialog.getInstance().dismiss();
        String errorString = errorResponse == null ? null : errorResponse.toString();
        if (errorResponse==null){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("message","2000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            errorString = jsonObject.toString();
        }
		// All three string hooks run in turn; by default only the throwable form shows a toast.
		onFailure(statusCode, headers, throwable, errorString);
		onFailure(statusCode, throwable, errorString);
		onFailure(statusCode, errorString); 
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
        ShowDialog.getInstance().dismiss();
        if (responseString==null){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("message","2000");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
		// responseString is passed on as received, so the hooks may get null here.
		onFailure(statusCode, headers, throwable, responseString);
		onFailure(statusCode, throwable, responseString);
		onFailure(statusCode, responseString); 
	}

	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String responseString) {
		// do nothing
	}

	public void onFailure(int statusCode, Throwable throwable,
			String responseString) {
        // Uses the application's base context, so the toast does not depend on a live activity.
        showToast(VartApplication.instance.getBaseContext(),responseString);
	}

	public void onFailure(int statusCode, String responseString) {
		// do nothing
	}

	public void onFailure(int statusCode, Throwable error, String content,
			Context context) {
		// 获取错误信息，并显示到界面上
		FailHandler(statusCode, content, context);

	}

	/**
	 * 
	 * @param string 服务器返回的错误信息
	 */
	public void FailHandler(int statusCode, String string,
			Context context) {
		FailHandler(statusCode, string, null, context);

	}

	public void FailHandler(int statusCode, String string,CallBackDateListenner callBackDateListenner,
							Context context) {
		// A null message shows the request_timeout string from the context's resources, so context
		// must be non-null in that case.
		if (string == null) {
			showToast(context, context.getResources().getString(R.string.request_timeout));
		} else {
			showToast(context, string);
		}
	}

	public interface CallBackDateListenner {
		public void callback(int responseCode, String responseString,
				String responseFlag);
	}

	@Override
	public void onCaceData(String data) {

	}

	@Override
	public void success(String data, String resCode) {

	}
	
    private void showToast(Context context,String errorContent){
        // Empty-looking text is shown unparsed. Otherwise the text is read as JSON with a
        // "message" field: "2000" maps to network_error and any other value is shown as is, e.g.
        // {"message":"Login expired"} shows Login expired. Text that is not JSON or lacks the
        // field is shown raw as a long toast.
        if(errorContent==null||errorContent.equals("null")||errorContent.equals("")){
            Toast.makeText(context,errorContent,Toast.LENGTH_SHORT).show();
        }else{
            try{
                JSONObject jsonObject=new JSONObject(errorContent);
                String message=jsonObject.getString("message");
                if(message!=null&&message.equals("2000")){
                    ToastUtil.showShortText(context,R.string.network_error);
                }else{
                    if(context!=null&&message!=null){
                        ToastUtil.showShortText(context,message);
                    }else{
                        ToastUtil.showShortText(context,R.string.network_error);
                    }
                }
            }catch (JSONException e){
                Toast.makeText(context,errorContent,Toast.LENGTH_LONG).show();
            }
        }
    }
}
