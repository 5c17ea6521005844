/*
 * Wraps any server reply, and data stays a string so each caller parses it into its own type.
 */
package cc.vart.v4.v4bean;

/**
 * The server's common result: status and code, a message, and data holding the JSON of the payload.
 */
public class PublicResultBean {

    /**
     * Both an int status and a string code are kept, and which one signals success is not decided
     * here.
     */
    private int status;
    private String code;
    private String message;
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
