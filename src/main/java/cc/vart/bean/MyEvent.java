/*
 * Declares a type with no fields or methods, so an instance carries nothing beyond its type.
 */
package cc.vart.bean;

public class MyEvent {
}
