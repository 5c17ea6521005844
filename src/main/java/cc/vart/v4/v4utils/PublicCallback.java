/*
 * Declares a single callback that receives an int position.
 */
package cc.vart.v4.v4utils;

public interface PublicCallback {

    void callback(int postion);
}
