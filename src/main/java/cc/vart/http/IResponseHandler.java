/*
 * Callbacks for a response: success text with a flag, or cached text.
 */
package cc.vart.http;

public interface IResponseHandler {
	public void success(String content,String flag);
	public void onCaceData(String content);
}
