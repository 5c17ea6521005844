/*
 * Lets the user edit one text value on a screen titled from "edit_title". On save it returns the
 * text under EDIT_MESSAGE with result code CALL_BACK_CODE rather than RESULT_OK. The "edit_high"
 * extra gives a five-line box when it equals EDIT_TEXT_HIGH and a single-line box otherwise.
 */
package cc.vart.ui.user.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资料编辑的输入框: 标题为 "edit_title", "edit_high" 为 1112 时是多行的个性签名, 否则是昵称;
 * 保存时以结果码 1111 返回 "edit_message", 由资料页一起提交
 */
@ContentView(R.layout.activity_input_box)
public class VInputBoxActivity extends V4AppCompatBaseAcivity {

    public static final String EDIT_MESSAGE = "edit_message";
    public static final int EDIT_TEXT_HIGH = 1112;
    public static final int CALL_BACK_CODE = 1111;

    @ViewInject(R.id.et_input)
    EditText et_input;

    @Override
    public void init() {
        new HeadViewUtils(context).setTitle(getIntent().getStringExtra("edit_title"))
                .setRightText(R.string.save)
                .setRightTextClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed text is returned; empty input keeps the screen open.
                        String message = et_input.getText().toString().trim();
                        // 空的不保存
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        setResult(CALL_BACK_CODE, new Intent().putExtra(EDIT_MESSAGE, message));
                        finish();
                    }
                });
        // A missing extra reads as 0, so the single-line box is the default.
        if (getIntent().getIntExtra("edit_high", 0) == EDIT_TEXT_HIGH) {
            et_input.setMinLines(5);
        } else {
            et_input.setSingleLine(true);
        }
    }

    @Override
    public void bindViews() {

    }
}
