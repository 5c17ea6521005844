/*
 * Turns loopj JSON callbacks into simpler hooks for subclasses to override and supplies a default
 * error display. Each callback overridden here dismisses the shared ShowDialog before calling the
 * hooks, and success hands the body, as text and as a JSONObject, to three onSuccess overloads. A
 * failure with no JSONObject or JSONArray body gets a {"message":"2000"} placeholder. By default
 * each failure ends in showToast, which shows the server's message field or a network error text.
 */
package cc.vart.http;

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

public class ResponseHandler extends JsonHttpResponseHandler implements
		IResponseHandler {

	@Override
	public void onSuccess(int StatusCode, Header[] headers, JSONObject jsonObject) {
		super.onSuccess(StatusCode, headers, jsonObject);
		
		// A null body becomes an empty object, so the hooks receive "{}" rather than null.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		
		ShowDialog.getInstance().dismiss();
		// Hooks run in this order: text, then status with text, then status with object.
		onSuccess(jsonObject.toString());
		onSuccess(StatusCode, jsonObject.toString());
		onSuccess(StatusCode, jsonObject);
	}
	
	public void onSuccess(String result) {
		
	}

	public void onSuccess(int StatusCode, String result) {
		
	}
	
	public void onSuccess(int StatusCode, JSONObject jsonObject) {
		
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		ShowDialog.getInstance().dismiss();
		if(errorResponse == null) {
			errorResponse = new JSONObject();
			try {
				errorResponse.put("message", "2000");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		onFailure(statusCode, throwable, errorResponse.toString());
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		ShowDialog.getInstance().dismiss();
		// A null array is replaced by the JSONObject built here, so the "2000" message is passed on.
		String errorString = errorResponse == null ? null : errorResponse.toString();
		if(errorResponse == null) {
			JSONObject object = new JSONObject();
			try {
				object.put("message", "2000");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			errorString = object.toString();
		}
		onFailure(statusCode, headers, throwable, errorString);
		onFailure(statusCode, throwable, errorString);
		onFailure(statusCode, errorString);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		ShowDialog.getInstance().dismiss();
		// Here the object is never used; a null responseString is passed on, and showToast
		// just shows it as is.
		if(responseString == null) {
			JSONObject object = new JSONObject();
			try {
				object.put("message", "2000");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		onFailure(statusCode, headers, throwable, responseString);
		onFailure(statusCode, throwable, responseString);
		onFailure(statusCode, responseString);
	}
	
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
		
	}
	
	/**
	 * Default failure reaction: shows content through showToast with the application context;
	 * subclasses override it to change that.
	 */
	public void onFailure(int statusCode, Throwable error, String content) {
		
		showToast(MyApplication.instance.getBaseContext(), content);
	}
	
	public void onFailure(int statusCode, String responseString) {
		
	}
	
	/**
	 * Routes to FailHandler with the given context and a null listener.
	 */
	public void onFailure(int statusCode, Throwable error, String content,Context context) {
		
		FailHandler(statusCode, content, null, context);
	}
	
	public void FailHandler(int statusCode, String content, Context context) {
		FailHandler(statusCode, content, null, context);
	}
	
	/**
	 * Null content shows the request_timeout string; anything else goes to showToast.
	 */
	public void FailHandler(int statusCode, String content, CallBackDateListenner listener, Context context) {
		if (content == null) {
			showToast(context,context.getResources().getString(R.string.request_timeout));

		} else {

			showToast(context,content);
		}
	}

	@Override
	public void onCaceData(String content) {
	}


	@Override
	public void success(String content, String flag) {
		
	}
	
	/**
	 * Empty, null or "null" content is toasted as it is. Otherwise the JSON "message" field is
	 * shown. Content that is not JSON, or JSON without a "message" key, makes getString throw and
	 * is shown raw as a long toast; for example, "Bad Gateway" appears verbatim.
	 */
	private void showToast(Context context,String content) {
		if (content == null || content.equals("null") || content.equals("")) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			String message = new JSONObject(content).getString("message");
			// "2000" marks a network error placeholder built in onFailure
			if(message != null && message.equals("2000")) {
				ToastUtil.showShortText(context,R.string.network_error);
				return;
			}
			if (context != null && message != null) {
				ToastUtil.showShortText(context,message);
			} else {
				ToastUtil.showShortText(context,R.string.network_error);
			}
		} catch (JSONException e) {
			
			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Callback carrying a status code, the content text and a tag.
	 */
	public interface CallBackDateListenner {
		public void callback(int statusCode, String content, String tag);
	}
}
