/*
 * Shows notices as rows with the sender's avatar, the sender's name followed by the notice title
 * in grey, the content in quotes when there is any, the elapsed time and an unread marker. xUtils
 * ViewUtils.inject binds the holder fields through their @ViewInject ids. Tapping an avatar looks
 * up the notice for that row at click time and opens its sender's page.
 */
package cc.vart.ui.user.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.Notice;
import cc.vart.utils.sandy.ImageLoaderUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference; it must not be null because getCount reads its size
	 * directly.
	 */
	private List<Notice> messageList;

	private Context context;
	private LayoutInflater inflater;

	public NoticeAdapter(Context context, List<Notice> list) {
		super();
		inflater = LayoutInflater.from(context);
		messageList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHoler {
		// 头像
		@ViewInject(R.id.csi_head)
		CustomShapeImageView csi_head;
		// 姓名
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		// 文本内容
		@ViewInject(R.id.tv_notice_content)
		TextView tv_notice_content;
		// 时间
		@ViewInject(R.id.tv_time_)
		TextView tv_time;
		// 已读未读
		@ViewInject(R.id.ic_read)
		ImageView ic_read;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		if (viewHoler == null) {
			viewHoler = new ViewHoler();
			convertView = inflater.inflate(R.layout.item_notice, null);
			ViewUtils.inject(viewHoler, convertView);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		Notice item = messageList.get(position);

		new ImageLoaderUtil(context).display(viewHoler.csi_head,
				Config.cutFigure(item.getUser().getAvatarImage()));

		// The grey span starts at the alias length, so the name keeps the default colour and only
		// the title is tinted. For alias "ab" and title "xyz", "abxyz" is tinted over [2, 5).
		String str = item.getUser().getAlias() + item.getTitle();
		SpannableString style = new SpannableString(str);
		style.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.color_7f7f7f)), item.getUser().getAlias()
						.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHoler.tv_name.setText(style);
		// Stores the position on the avatar so the shared click logic can read it back and look up
		// the notice when tapped.
		viewHoler.csi_head.setTag(position);
		viewHoler.csi_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int p = (Integer) v.getTag();
				Config.intentDynamicActivity(context, messageList.get(p)
						.getUser().getId());
			}
		});

		// Only non-empty content is wrapped in curly quotes; the opening and closing quote marks
		// alone are tinted light grey.
		if (item.getContent() != null && item.getContent().length() > 0) {
			String str_ = "“" + item.getContent() + "”";
			SpannableString style_ = new SpannableString(str_);
			style_.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.lightgray)), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style_.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.lightgray)), str_.length() - 1, str_
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHoler.tv_notice_content.setText(style_);
		}
		viewHoler.tv_time.setText(item.getElapseTimeText());

		// isRead is compared as the string "true"; any other value, null included, shows the
		// unread icon.
		if ("true".equals(item.getIsRead())) {
			viewHoler.ic_read.setVisibility(View.GONE);
		} else
			viewHoler.ic_read.setVisibility(View.VISIBLE);

		return convertView;
	}

}
