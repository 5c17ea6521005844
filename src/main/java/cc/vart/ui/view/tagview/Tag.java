/*
 * Plain data for one tag shown by TagListView: the title becomes the label text, and isChecked
 * picks the filled or the outlined look.
 */
package cc.vart.ui.view.tagview;

/**
 * 一个标签：标题和选中状态
 */
public class Tag {

    private String title;
    private boolean isChecked;
    /**
     * 是搜索历史里的词
     */
    private boolean tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
