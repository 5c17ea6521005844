/*
 * Callbacks for receiving a cached body and a success result.
 */
package cc.vart.utils.http;

public interface IResponseHandler {
	
	public void onCaceData(String data);
	
	public void success(String data,String resCode);
	
}
