/*
 * Shows each comment as a question line and an answer line built from the comment's replies.
 */
package cc.vart.adapter.buy;

import cc.vart.R;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Replies;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VConsultingRecordAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    public VConsultingRecordAdapter() {
        super(R.layout.v_item_consulting_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        List<Replies> repliesList = item.getReplies();
        helper.setText(R.id.tvAsk, mContext.getResources().getString(R.string.ask) + ":" + item.getText());
        String answer = mContext.getResources().getString(R.string.answer);
        // Only the first reply is shown; with no replies or a null list, the answer line holds
        // just the localized label with no colon.
        if (repliesList != null && repliesList.size() > 0) {
            helper.setText(R.id.tvAnswer, answer + ":" + repliesList.get(0).getText());
        } else {
            helper.setText(R.id.tvAnswer, answer);
        }
    }
}
