/*
 * Pairs an upload key with the token that authorizes it. Both are plain strings, taken as given
 * with no checks here.
 */
package cc.vart.bean.common;

/**
 * 七牛上传凭证
 */
public class UploadToken {

    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
