/*
 * Declares an empty public class in the cc.vart package.
 */
package cc.vart;

public class Test {
}
