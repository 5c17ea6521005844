/*
 * Static helpers used across the app: image URL shaping and parsing, duration formatting,
 * directory deletion and sizing, HTTP calls for profile refresh and logout, third-party sharing,
 * screen launches, contacts and app-market queries, tap debouncing, and bottom wheel pickers.
 * Sharing runs showShare, then download, then share: the image is first fetched into the local
 * cache directory and its file path is handed to the share sheet. Shared state is limited to
 * static fields: the storage paths built once at class load from MyFile.getSDPath(), the public
 * user field, and lastClickTime, which isFastDoubleClick reads and writes.
 */
package cc.vart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vart.ui.activity.HelpActivity;
import cc.vart.bean.common.MyFile;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.Job;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.avos.avoscloud.AVInstallation;
import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;

/**
 * 配置
 * 
 */
public class Config {

	//需要到这里配置渠道
	public static int channel = 5;

	/**
	 * Keys and locale tags shared with other screens; CH and EN are the language codes used for
	 * requests and settings.
	 */
	public static final String BIZ_TYPE = "bizType";
	public static final String CH = "zh-CN";
	public static final String EN = "en-US";
	private static int number = 9;

	/**
	 * Integer codes telling a shared list screen which kind of list to show; every value is
	 * distinct, so a switch over them never has two matching cases.
	 */
	public static class PublicListClassType

	{

		/**
		 * 文章收藏
		 */
		public static final int COLLECTION_ARTICLE_ = 999;
		/**
		 * 联系人关注
		 */
		public static final int CONTACT_FRIEND = 888;
		/**
		 * 关注用户
		 */
		public static final int FOLLOW_USER = 777;
		/**
		 * 收藏衍生品
		 */
		public static final int I_COLLECTION = 666;
		/**
		 * 关注空间
		 */
		public static final int FOLLOW_SPACE = 555;
		/**
		 * 关注艺术家
		 */
		public static final int FOLLOW_ARTIST = 444;
		/**
		 * 下载管理
		 */
		public static final int DOWNLOAD_MANAGER = 333;
		/**
		 * 我的粉丝
		 */
		public static final int I_FANS = 111;
		/**
		 * 我的关注
		 */
		public static final int I_FOLLOWER = 222;
	}

	/**
	 * Default pixel sizes used elsewhere when sizing images and avatars.
	 */
	public static final int defaultWeiht = 300;
	public static final int defaultHeightWeiht = 200;
	public static final int defaultHeight = 200;
	public static final int avatarHeightWeith = 50;
	/**
	 * Publicly writable and static, so any screen can replace it; nothing in this class reads it.
	 */
	public static User user;
	/**
	 * Time in milliseconds of the last accepted ACTION_DOWN. One value serves every view passed to
	 * isFastDoubleClick, so a tap on one such view also blocks taps on another for the next two
	 * seconds.
	 */
	private static long lastClickTime;
	/**
	 * 本地存放地址路径
	 */
	public static final String path = MyFile.getSDPath() + "/vart";
	/**
	 * 本地存放图片路径
	 */
	public static final String pathIamge = path + "/image";
	/**
	 * Subfolders of the image root; pathIamgeCahce is where download stores share images before
	 * they are handed to the share sheet.
	 */
	public static final String pathIamgeIcon = pathIamge + "/icon";
	public static final String pathimageCode = pathIamge + "/code";
	public static final String pathIamgeCahce = pathIamge + "/c";
	public static final String pathApk = path + "/apk";
	public static final String pathAudio = path + "/audio";

	public static final String DOWNLOAD_CONTENT = "DOWNLOAD_CONTET_";// 下载文件的Url
	public static final String DOWNLOAD_PROGRESS_KEY = "DOWNLOAD_PROGRESS_KEY_";// 下载的进度缓存对应的key的头
	public static final String DOWNLOAD_PROGRESS_TYPE = "DOWNLOAD_PROGRESS_TYPE";// 下载进度标记

	/**
	 * Splits the result of getPath on a literal dot (the brackets make the regex match '.' itself)
	 * and keeps only the text before the first dot.
	 */
	public static String getCachePath(String url) {
		return getPath(url).split("[.]")[0];
	}

	/**
	 * Null or empty input gives "" instead of throwing. Anything after a '#' in the extracted
	 * piece is dropped.
	 */
	public static String getPath(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		return url.substring(url.lastIndexOf("/"), url.length() - 1).split("#")[0];
	}

	/**
	 * Returns everything before the first '#', so a size fragment such as "#640|480" is removed. A
	 * URL with no '#' comes back unchanged, and null gives "".
	 */
	public static String getOriginalUrl(String url) {
		if (url == null)
			return "";
		return url.split("#")[0];
	}

	/**
	 * Shortcut for a 100 by 100 crop.
	 */
	public static String cutFigure(String url) {
		return cutFigure(url, 100, 100);
	}

	/**
	 * Drops any '#' fragment, then adds the image-processing query with quality 75. For example,
	 * "a.jpg#640|480" with w=300 and h=300 becomes "a.jpg?imageView2/1/w/300/h/300/q/75". A null
	 * URL gives "".
	 */
	public static String cutFigure(String url, int w, int h) {
		if (url == null)
			return "";
		String url2 = url.split("#")[0];
		String url3 = url2 + "?imageView2/1/w/" + w + "/h/" + h + "/q/75";
		return url3;
	}

	/**
	 * Reads the width and height stored after '#' as "W|H". For example, "a.jpg#640|480" gives
	 * {640, 480}. It returns null when the URL is null, when '#' does not split it into exactly
	 * two parts, when the fragment is empty or is not exactly two '|' parts, or when either part
	 * is not an integer.
	 */
	public static int[] getImageWidthHeight(String url) {
		if (url == null)
			return null;
		String[] str = url.split("#");
		if (str.length != 2)
			return null;
		String str2 = str[1];
		if (TextUtils.isEmpty(str2))
			return null;
		// The pipe is escaped because split takes a regex, where a bare '|' would mean an empty
		// alternation.
		String[] str3 = str2.split("\\|");
		try {
			if (str3.length != 2)
				return null;
			String str4 = str3[0];
			String str5 = str3[1];
			return new int[] { Integer.parseInt(str4), Integer.parseInt(str5) };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the same URL as cutFigure(url, w, h).
	 */
	public static String cutFigureTwo(String url, int w, int h) {
		if (url == null)
			return "";
		String url2 = url.split("#")[0];
		String url3 = url2 + "?imageView2/1/w/" + w + "/h/" + h + "/q/75";
		return url3;
	}

	/**
	 * Walks interfaces and their addresses in the order the platform gives them, and returns the
	 * first address that is IPv4 and not loopback. It returns "" if there is none or if listing
	 * the interfaces throws.
	 */
	public static String getLocalHostIp() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * 毫秒转时长(视频，音频等播放器时间)
	 */
	public static String dataHandler(int _l) {
		String timeStr = "";
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (_l <= 0) {
			return "00:00";
		} else {
			int totalSecond = _l / 1000;
			// Values from 1 to 999 ms floor to zero seconds and are treated like zero.
			if (totalSecond <= 0)
				return "00:00";
			minute = totalSecond / 60;
			if (minute < 60) {
				second = totalSecond % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;

				// Caps at 100 hours or more (6000 minutes and up), so the hour field never needs
				// three digits.
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = totalSecond - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 through 9 to two digits ("7" becomes "07"). Numbers of 10 or more and negative
	 * numbers are returned unpadded.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * File.delete removes a directory only when it is empty, so a non-empty dir just logs the
	 * failure message and stays in place.
	 */
	public static void doDeleteEmptyDir(String dir) {
		boolean success = (new File(dir)).delete();
		if (success)
			System.out.println("Successfully deleted empty directory: " + dir);
		else
			System.out.println("Failed to delete empty directory: " + dir);
	}

	/**
	 * Deletes depth first, children before the directory itself, because File.delete cannot remove
	 * a directory that still has entries. The first child that fails to delete stops the walk with
	 * false, and the siblings already removed stay removed. A plain file skips the loop and is
	 * deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// 递归删除目录中的子目录下
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();

	}

	// 递归文件树，并计算长度
	private static long getTotalSizeOfFilesInDir(final ExecutorService executor,
			final File file) throws InterruptedException, ExecutionException,
			TimeoutException {
		// The base case: a plain file counts as its own length, so passing a file instead of a
		// directory still works.
		if (file.isFile())
			return file.length();
		final File[] children = file.listFiles();
		long total = 0;
		if (children != null) {
			final List<Future<Long>> partialTotalFutures = new ArrayList<Future<Long>>();
			for (final File child : children) {
				// Plain files are summed here; each subdirectory is counted as its own task on the
				// shared executor. A parent thread blocks on its children's futures while holding a
				// pool thread, so the pool grows as needed and subdirectories always get a thread
				// of their own.
				if (child.isFile()) {
					total += child.length();
					continue;
				}
				partialTotalFutures.add(executor.submit(new Callable<Long>() {
					public Long call() throws InterruptedException,
							ExecutionException, TimeoutException {
						return getTotalSizeOfFilesInDir(executor, child);
					}
				}));
			}
			// Collects the subdirectory totals in submission order. Each get waits up to 100
			// seconds, and a TimeoutException or a failure inside a task propagates to the caller.
			for (final Future<Long> partialTotalFuture : partialTotalFutures)
				total += partialTotalFuture.get(100, TimeUnit.SECONDS);
		}
		return total;
	}

	// 获取文件大小
	public static long getTotalSizeOfFile(String folderPath)
			throws InterruptedException, ExecutionException, TimeoutException {

		// A new cached pool is made per call, so nested tasks blocked on their children are never
		// starved by a fixed thread limit. The finally block shuts it down whether the walk
		// finishes or throws.
		final ExecutorService executor = Executors.newCachedThreadPool();
		try {
			return getTotalSizeOfFilesInDir(executor, new File(folderPath));
		} finally {
			// shutdown the pool
			executor.shutdown();
		}

	}

	/**
	 * Refreshes the stored profile. It reads the saved user id stored under NAME_ID, returns
	 * without a request if that is empty, otherwise GETs "users/<id>". On success the raw JSON is
	 * saved under the "login" key, but only if it parses into a User, so a malformed body leaves
	 * the old copy. Errors are ignored.
	 */
	public static void getUserInfo(final Context context) {
		String _token = SharedPreferencesUtils.getValue(context,
				SharedPreferencesUtils.NAME_ID);
		if (TextUtils.isEmpty(_token)) {
			return;
		}

		RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
		httpUtils.setUrlHttpMethod("users/" + _token, HttpMethod.GET, false);
		httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onSuccess(String res) {
				User user = JsonUtil.convertJsonToObject(res, User.class);
				if (user != null) {
					SharedPreferencesUtils.putValue(context,
							"login", res);
				}
			}

			@Override
			public void onError(String ex, int status) {

			}
		});
	}

	/**
	 * Tells the server to log out this device by POSTing {"installationId": ...}. If reading the
	 * installation id throws, the body goes out as "{}". Both callbacks are empty, so the result
	 * is not reported to the caller.
	 */
	public static void userLogoOut(Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			String installationId = AVInstallation.getCurrentInstallation()
					.getInstallationId();
			jsonObject.put("installationId", installationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
		httpUtils.setUrlHttpMethod("users/logout", HttpMethod.POST);
		httpUtils.publicRequestDataHttp(jsonObject.toString(),
				new RequestDataHttpUtils.SuccessErrorResult() {

					@Override
					public void onSuccess(String result) {

					}

					@Override
					public void onError(String ex, int status) {

					}
				});
	}

	/**
	 * type 1 是分享的文章 3 是画展 6是招聘 5是艺术品 email 特殊处理 接入第三方分享
	 */
	public static void showShare(int type, final Context context, String url,
			String content, String turl, String title) {
		// The suffix appended to the title for the four listed types. resStr returns "" if context
		// is null.
		String share_off = Config.resStr(context, R.string.private_galleries);
		// 图片下载成本地文件
		String text = content + "\n" + turl;
		// Types 1, 3, 5 and 6 all get the same change: a non-empty title gets the suffix added,
		// and a null or empty title becomes the suffix alone. For example, type 3 with title
		// "Spring Show" becomes "Spring Show" followed by the suffix. Any other type keeps its
		// title unchanged.
		switch (type) {
		case 1:
			if (null != title && title.length() > 0) {
				title = title + share_off;
			} else {
				title = share_off;
			}
			break;
		case 3:
			if (null != title && title.length() > 0) {
				title = title + share_off;
			} else {
				title = share_off;
			}
			break;
		case 5:
			if (null != title && title.length() > 0) {
				title = title + share_off;
			} else {
				title = share_off;
			}
			break;
		case 6:
			if (null != title && title.length() > 0) {
				title = title + share_off;
			} else {
				title = share_off;
			}
			break;
		}
		LogUtil.i("ti--->" + title);

		// Sharing goes through download, so the image is cached as a local file before the share
		// sheet opens.
		download(context, url, text, turl, title);
	}

	/**
	 * 分享
	 */
	public static void share(Context context, String url, String content,
			String turl, String filePath, String title) {
		// Initialises the SDK before building OnekeyShare, on every call.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(turl);
		// text是分享文本，所有平台都需要这个字段
		String text = title + "\n" + content;
		// Unlike share22, this prefixes the title to the text, so callers pass only the body in
		// content.
		oks.setText(text);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setImageUrl(Config.cutFigure(url, 300, 300));
		oks.setUrl(turl);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		if (!TextUtils.isEmpty(filePath)) {
			oks.setImagePath(filePath);
		}
		oks.setUrl(turl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(turl);
		// 启动分享GUI
		
		oks.show(context);
		  // Like every share variant in this class, it calls UserUtils.scoreLogs with code 11
		  // right after opening the share sheet, whether or not the user goes on to share.
		  UserUtils.scoreLogs(11, context);
		

	}

	/**
	 * Same as the six-argument share, except that text is used exactly as given, with no title in
	 * front.
	 */
	public static void share22(Context context, String url, String text,
			String turl, String filePath, String title) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(turl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setImageUrl(Config.cutFigure(url, 300, 300));
		oks.setUrl(turl);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		if (!TextUtils.isEmpty(filePath)) {
			oks.setImagePath(filePath);
		}
		oks.setUrl(turl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(turl);
		// 启动分享GUI
		
		
		oks.show(context);
		UserUtils.scoreLogs(11, context);

	}

	/**
	 * A variant that sets no share text. Only a null filePath is skipped here; an empty string is
	 * still passed to setImagePath.
	 */
	public static void share(Context context, String url, String turl,
			String filePath, String title) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(turl);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setImageUrl(Config.cutFigure(url, 300, 300));
		oks.setUrl(turl);
		if (null != filePath) {
			oks.setImagePath(filePath);
		}
		oks.setUrl(turl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(turl);
		// 启动分享GUI
		oks.show(context);
		UserUtils.scoreLogs(11, context);
	}

	/**
	 * 分享（无编辑界面）
	 */
	public static void shareNotEdit(Context context, String url, String text,
			String turl, String filePath, String title, String platform) {
		// Skips the editing screen and sends straight to the single platform named by platform.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();// 关闭sso授权
		oks.setSilent(true);// 设置分享无编辑界面
		oks.setPlatform(platform);// 设置分享渠道。如：QQ--> QQ.NAME
		oks.setText(text);
		oks.setTitle(title);
		oks.setTitleUrl(turl);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setImageUrl(Config.cutFigure(url, 300, 300));
		oks.setUrl(turl);
		// Only null is filtered here; shareNotEdit2 also skips an empty filePath.
		if (null != filePath) {
			oks.setImagePath(filePath);
		}
		oks.setUrl(turl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(turl);
		// 启动分享GUI
		oks.show(context);
		UserUtils.scoreLogs(11, context);
		

	}

	/**
	 * 分享（无编辑界面）
	 */
	public static void shareNotEdit2(Context context, String url, String text,
			String turl, String filePath, String title, String platform) {
		// Same silent single-platform share as shareNotEdit, but an empty filePath is skipped as
		// well as null.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();// 关闭sso授权
		oks.setSilent(true);// 设置分享无编辑界面
		oks.setPlatform(platform);// 设置分享渠道。如：QQ--> QQ.NAME

		oks.setTitle(title);
		oks.setTitleUrl(turl);
		oks.setText(text);

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setImageUrl(Config.cutFigure(url, 300, 300));
		oks.setUrl(turl);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		if (!TextUtils.isEmpty(filePath)) {
			oks.setImagePath(filePath);
		}
		oks.setUrl(turl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(turl);
		// 启动分享GUI
		oks.show(context);
		
		UserUtils.scoreLogs(11, context);

	}

	/**
	 * 跳到帮助界面
	 *
	 * @param context
	 * @param strHelp 帮助页面的名字
	 */
	public static void intentHelp(Context context, String strHelp) {
		// HelpActivity reads which help page to show from the "strHelp" extra.
		Intent intent = new Intent(context, HelpActivity.class);
		intent.putExtra("strHelp", strHelp);
		context.startActivity(intent);
	}

	/**
	 * 跳到动态界面
	 * 
	 * @param context
	 * @param aboutUser
	 */
	public static void intentDynamicActivity(Context context, String aboutUser) {
		// A null aboutUser opens nothing. Otherwise the id goes in the "guestUserId" extra.
		userIsNull(context);
		if (null != aboutUser) {
			Intent intent = new Intent(context, DynamicActivity.class);
			intent.putExtra("guestUserId", aboutUser);
			context.startActivity(intent);
		}

	}

	/**
	 * 等于我自己
	 * 
	 * @param context
	 * @param botherUserId
	 * @return
	 */
	public static boolean userIdIsEquals(Context context, String botherUserId) {
		// Returns true only when a user is stored locally, a token is saved, and botherUserId is
		// null or equals the stored user's id. So a null id counts as "me", and being logged out
		// always gives false.
		if (null != UserUtils.getUserInfo(context)) {// 验证我是否登录
			if (!TextUtils.isEmpty(SharedPreferencesUtils.getValue(context,
					SharedPreferencesUtils.NAME_TOKEN))) {
				userIsNull(context);
				if (null != UserUtils.getUserInfo(context)) {
					if (null == botherUserId
							|| (null != botherUserId && botherUserId
									.equals(UserUtils.getUserInfo(context).getId())))// 验证我是否自己
					{
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * 读取本地登录用户
	 * 
	 * @param context
	 */
	public static void userIsNull(Context context) {

		if (null == UserUtils.getUserInfo(context)) {
			return;
		}

	}

	/**
	 * 下载
	 * 
	 * @param context
	 */
	public static void download(final Context context, String ulr,
			final String text, final String turl, final String title) {
		// 图片下载成本地文件
		String imgUrl = Config.cutFigure(ulr);
		// 创建目录
		File dir = new File(Config.pathIamgeCahce);
		if (!dir.exists())
			dir.mkdirs();
		// The current time in milliseconds makes the name unique per call, so repeated shares
		// never overwrite an earlier cached file.
		final String fileName = "share" + System.currentTimeMillis() + ".png";
		// The file is fetched asynchronously and share runs from the callback, so the share sheet
		// opens only after the download ends, whether it succeeds or fails.
		OkHttpUtils.get().url(imgUrl).build()
				.execute(new FileCallBack(Config.pathIamgeCahce, fileName) {

					@Override
					public void inProgress(float progress, long total, int id) {

					}

					@Override
					public void onError(Call call, Exception e, int id) {
						Config.share(context, ulr, text, turl, fileName, title);
					}

					@Override
					public void onResponse(File file, int id) {
						// On success the absolute path of the saved file becomes the local share
						// image.
						String path = file.getAbsolutePath();
						Config.share(context, ulr, text, turl, path, title);
					}

					@Override
					public void onBefore(Request request, int id) {
					}
				});
	}

	/**
	 * 资源转字符串
	 * 
	 * @param context
	 * @param str
	 * @return
	 */

	public static String resStr(Context context, int str) {
		// A zero resource id or a null context gives "" instead of a lookup failure.
		if (str == 0 || context == null) {
			return "";
		}
		String share_off = context.getResources().getString(str);
		return share_off;
	}

	// 判断是否是gif
	public static boolean isGif(String url) {
		// A substring check anywhere in the URL, including the query. Only all-lowercase ".gif" or
		// all-uppercase ".GIF" match, so mixed case such as ".Gif" returns false.
		if (TextUtils.isEmpty(url))
			return false;
		if (url.contains(".gif") || url.contains(".GIF")) {
			return true;
		}
		return false;
	}

	/**
	 * 复制
	 * 
	 * @param context
	 * @param str
	 */
	public static void copyFromEditText(final Context context, String str) {
		ClipboardManager clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Puts str on the system clipboard as plain text with the label "simple text", replacing
		// whatever was there.
		ClipData clipData = ClipData.newPlainText("simple text", str);
		clipboardManager.setPrimaryClip(clipData);
	}

	/**
	 * Waits 150 ms on a Timer thread before acting, which gives the field time to attach to a
	 * window. "open" forces the keyboard up; any other status hides it using the field's window
	 * token.
	 */
	public static void KeyBoard(final EditText txtSearchKey, final String status) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) txtSearchKey
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (status.equals("open")) {
					imm.showSoftInput(txtSearchKey,
							InputMethodManager.SHOW_FORCED);
				} else {
					imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(),
							0);
				}

			}

		}, 150);
	}

	/**
	 * 获取手机联系人
	 * 
	 * @return
	 */
	public static List<User> readAllContacts(Context context) {
		// Builds one User per phone number, not per contact. The number goes into the avatarImage
		// field and the display name into alias, so a contact with two numbers gives two entries
		// and one with none gives nothing.
		List<User> phones = new ArrayList<User>();
		@SuppressLint("Recycle")
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		int idColumn = 0;
		int nameColumn = 0;
		// Column indexes are looked up only when there are rows. With zero rows the loop below
		// never runs, so the default of 0 is never used.
		if (cursor.getCount() > 0) {
			idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			nameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		}
		while (cursor.moveToNext()) {
			// 取得联系人ID
			String Id = cursor.getString(idColumn);
			String name = cursor.getString(nameColumn);
			// Phone rows are matched to the contact by putting its id directly into the selection
			// string, with one query per contact.
			Cursor phone = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + Id, null, null);
			int phoneNumColumn = 0;
			if (phone.getCount() > 0) {
				phoneNumColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			}
			while (phone.moveToNext()) {
				User user = new User();
				String phoneNum = phone.getString(phoneNumColumn);
				user.setAvatarImage(phoneNum);
				user.setAlias(name);
				LogUtil.i("name>>" + name + ",phoneNumber>>" + phoneNum);
				phones.add(user);
			}
			// Each per-contact cursor is closed before the next contact is read, so only one phone
			// cursor is open at a time.
			phone.close();
		}
		cursor.close();

		return phones;
	}

	/**
	 * 	 * 获取系统安装的应用市场列表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
		// Collects the package of every activity that answers ACTION_MAIN with
		// CATEGORY_APP_MARKET. A package with several such activities appears once for each. A
		// null context or no matches gives an empty list, never null.
		ArrayList<String> pkgs = new ArrayList<String>();
		if (context == null) {
			return pkgs;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_MARKET);
		PackageManager pManager = context.getPackageManager();
		List<ResolveInfo> infos = pManager.queryIntentActivities(intent, 0);
		if (infos == null || infos.size() == 0) {
			return pkgs;
		}
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			String pkgName = "";
			try {
				ResolveInfo info = infos.get(i);
				pkgName = info.activityInfo.packageName;
				LogUtil.i("pkgName>>>"+pkgName);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Entries whose package could not be read, or is empty, are left out.
			if (!TextUtils.isEmpty(pkgName)) {
				pkgs.add(pkgName);
			}
		}
		return pkgs;
	}

	public static ArrayList<String> filterInstalledPkgs(Context context,
			ArrayList<String> pkgs) {
		// Keeps the entries of pkgs that match an installed package, in the order of pkgs. The
		// break stops at the first match, so each input entry is added at most once, though
		// duplicates already in pkgs stay duplicated. Null or empty input gives an empty list.
		ArrayList<String> res = new ArrayList<String>();
		if (context == null || pkgs == null || pkgs.size() == 0) {
			return res;
		}
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> allPkgs = pManager.getInstalledPackages(0);
		int size1 = allPkgs.size();
		int size2 = pkgs.size();
		for (int i = 0; i < size2; i++) {
			for (int j = 0; j < size1; j++) {
				String pkgName = pkgs.get(i);
				String pName = "";
				try {
					pName = allPkgs.get(j).applicationInfo.packageName;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(pName)
						&& pName.equals(pkgName)) {
					res.add(pName);
					break;
				}
			}
		}
		return res;
	}

	/**
	 * @param context
	 *            进入app 详情页面
	 */
	public static void launchAppDetail(Context context, String appPkg,
			String marketPkg) {
		try {
			if (TextUtils.isEmpty(appPkg)) {
				return;
			}
			// Opens the store's details page for appPkg. When marketPkg is set, the intent is
			// limited to that store app; otherwise the system chooses.
			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPkg)) {
				intent.setPackage(marketPkg);
			}
			// NEW_TASK lets this start from a non-Activity context. Any failure, such as no app
			// handling market URIs, is caught and only logged.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the whole file into one array. A file longer than Integer.MAX_VALUE bytes gives null,
	 * since an array cannot hold it. A missing file makes the FileInputStream constructor throw.
	 */
	public static byte[] getFileByte(String path) throws IOException {
		File f = new File(path);
		long fileSize = f.length();
		if (fileSize > Integer.MAX_VALUE) {
			System.out.println("file too big...");
			return null;
		}
		FileInputStream fi = new FileInputStream(f);
		byte[] buffer = new byte[(int) fileSize];
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked for, so this loops until the buffer is full or
		// the stream ends (-1).
		while (offset < buffer.length
				&& (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
			offset += numRead;
		}
		// 确保所有数据均被读取
		if (offset != buffer.length) {
			throw new IOException("Could not completely read file "
					+ f.getName());
		}
		fi.close();
		return buffer;
	}

	/**
	 * 跳到图片界面
	 * 
	 * @param context
	 * @param url
	 * @param pos
	 */
	public static void intentPictureViewActivity(Context context,
			ArrayList<String> url, int pos) {
		// PictureViewActivity gets the list in the "Url" extra and the index to open first in
		// "position".
		Intent intent = new Intent(context, PictureViewActivity.class);
		intent.putStringArrayListExtra("Url", url);
		intent.putExtra("position", pos);
		context.startActivity(intent);
	}

	public static void intentPictureViewActivity(Context context,
			ArrayList<String> url) {
		// Starts at the first image.
		intentPictureViewActivity(context, url, 0);
	}

	/**
	 * Wraps one URL in a list and opens it at index 0.
	 */
	public static void intentPictureViewActivity(Context context, String str) {
		ArrayList<String> url = new ArrayList<String>();
		url.add(str);
		intentPictureViewActivity(context, url, 0);
	}

	/**
	 * 给view设置触摸监听，拦截快速重复点击
	 * 
	 * @param view
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void isFastDoubleClick(final View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					long currentTime = System.currentTimeMillis();
					// A second ACTION_DOWN within 2000 ms of the last accepted one is consumed by
					// returning true, so the click never reaches the view. For example, with
					// lastClickTime 10000, a down at 11500 is blocked and one at 12000 is
					// accepted. The 0 < check lets a down in the same millisecond, or after the
					// clock moves back, through. Blocked downs do not update lastClickTime.
					if (0 < currentTime - lastClickTime
							&& currentTime - lastClickTime < 2000)// 自定义双击时间，这里时间为2秒
					{
						LogUtil.i("重复点击");
						return true;
					}
					lastClickTime = currentTime;
					break;
				}
				// Returning false for accepted downs and for every other action lets normal click
				// handling go on.
				return false;
			}
		});
	}

	// 生日选择（年、月、日三个滚动条）
	public static void alertBrBottomWheelOption(final Context context,
			final OnWheelViewClickb click) {

		// 选项数据
		final List<Integer> year = new ArrayList<Integer>();
		final List<String> yearString = new ArrayList<String>();
		final List<Integer> month = new ArrayList<Integer>();
		final List<String> monthString = new ArrayList<String>();
		final List<Integer> day = new ArrayList<Integer>();
		final List<String> dayString = new ArrayList<String>();

		// The year wheel covers 1900 to 2019, which is 120 entries. Index i on a wheel maps to the
		// same index in the matching Integer list.
		for (int i = 1900; i < 2020; i++) {
			year.add(i);
			yearString.add(i + "年");
		}
		for (int i = 1; i < 13; i++) {
			month.add(i);
			monthString.add(i + "月");
		}
		// All 31 days are offered whatever the month, so combinations such as February 31 can be
		// chosen.
		for (int i = 1; i < 32; i++) {
			day.add(i);
			dayString.add(i + "日");
		}
		final PopupWindow popupWindow = new PopupWindow();
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_bottom_wheel_option, null);
		TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.birthday);
		final WheelView wv_option0 = (WheelView) view
				.findViewById(R.id.wv_option0);
		final WheelView wv_option = (WheelView) view
				.findViewById(R.id.wv_option);
		final WheelView wv_option1 = (WheelView) view
				.findViewById(R.id.wv_option1);
		// The shared layout shows one wheel by default; the year and day wheels are made visible
		// only for this three-part picker.
		wv_option0.setVisibility(View.VISIBLE);
		wv_option1.setVisibility(View.VISIBLE);
		// The casts work only because these lists were created as ArrayList above.
		wv_option.setAdapter(new ArrayWheelAdapter<String>(

		(ArrayList<String>) monthString));// 设置显示数据
		wv_option.setCyclic(false);
		wv_option.setTextSize(16);// 设置文字大小
		wv_option0.setAdapter(new ArrayWheelAdapter<String>(

		(ArrayList<String>) yearString));// 设置显示数据
		wv_option0.setCyclic(false);
		wv_option0.setTextSize(16);// 设置文字大小

		wv_option1.setAdapter(new ArrayWheelAdapter<String>(

		(ArrayList<String>) dayString));// 设置显示数据
		wv_option1.setCyclic(false);
		wv_option1.setTextSize(16);// 设置文字大小
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				String btn_yearPosition = year.get(wv_option0
						.getCurrentItem()) + "";
				String btn_monthPosition = month.get(wv_option
						.getCurrentItem()) + "";
				String btn_dayPosition = day.get(wv_option1.getCurrentItem())
						+ "";
				// Hands back "year-month-day" with no zero padding; for example year 1990, month
				// 3, day 7 gives "1990-3-7".
				click.onClick(
						v,
						btn_yearPosition + "-" + btn_monthPosition + "-"
								+ btn_dayPosition);
			}
		});
		view.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		// Covers the full-screen backdrop. A finger lifted above the top of ll_container, meaning
		// on the dimmed area, dismisses the popup. Returning true consumes every touch so nothing
		// behind the popup reacts.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int llheight = v.findViewById(R.id.ll_container).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if ((int) event.getY() < llheight) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});

		popupWindow.setContentView(view);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable is set together with outside-touchable and focusable, so taps
		// outside the popup and the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// context must be an Activity, because the popup is anchored to the first child of its
		// content view. Any other Context fails the cast.
		popupWindow.showAtLocation(((ViewGroup) ((Activity) context).findViewById(
				android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);

	}

	public static void alertBottomWheelOption(final Context context,
			final OnWheelViewClick click) {
		// Shows the loading animation and then fetches the first page of jobs. The picker is built
		// only inside the success callback, so nothing appears until the data arrives, and onError
		// does nothing.
		ShowDialog.getInstance().showActivityAnimation(context);
		RequestDataHttpUtils dataHttpUtils = new RequestDataHttpUtils(context);
		dataHttpUtils.setUrlHttpMethod("jobs?page=1", HttpMethod.GET);
		dataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String str) {
				// 选项数据
				final List<Job> jobs = JsonUtil.convertJsonToList(str,
						Job.class);

				final PopupWindow popupWindow = new PopupWindow();
				View view = LayoutInflater.from(context).inflate(
						R.layout.layout_bottom_wheel_option, null);
				TextView btnSubmit = (TextView) view
						.findViewById(R.id.btnSubmit);
				TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				tvTitle.setText(R.string.job_select);
				final WheelView wv_option = (WheelView) view
						.findViewById(R.id.wv_option);
				// The cast assumes convertJsonToList returned an ArrayList.
				wv_option.setAdapter(new ArrayWheelAdapter<Job>(

				(ArrayList<Job>) jobs));// 设置显示数据
				wv_option.setCyclic(false);
				wv_option.setTextSize(16);// 设置文字大小

				btnSubmit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// Returns the Job at the wheel's current index from the same list the
						// adapter shows.
						click.onClick(v, jobs.get(wv_option.getCurrentItem()));
					}
				});
				view.findViewById(R.id.btnCancel).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						int llheight = v.findViewById(R.id.ll_container)
								.getTop();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if ((int) event.getY() < llheight) {
								popupWindow.dismiss();
							}
						}
						return true;
					}
				});

				popupWindow.setContentView(view);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindow.showAtLocation(((ViewGroup) ((Activity) context).findViewById(
						android.R.id.content)).getChildAt(0), Gravity.CENTER, 0,
						0);

			}

			@Override
			public void onError(String ex, int status) {

			}
		});

	}

	/**
	 * Callback for the birthday picker; name receives the chosen date as "year-month-day".
	 */
	public interface OnWheelViewClickb {
		void onClick(View view, String name);
	}

	/**
	 * Callback for the job picker; receives the Job object the user chose.
	 */
	public interface OnWheelViewClick {
		void onClick(View view, Job job);
	}

}
