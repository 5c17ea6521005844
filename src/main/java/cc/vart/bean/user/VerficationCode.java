/*
 * Holds a graphic verification code's id and file name as strings. There is no logic, and both
 * values stay null until set.
 */
package cc.vart.bean.user;

/**
 * 图形验证码
 */
public class VerficationCode {

    private String id;
    private String fileName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
