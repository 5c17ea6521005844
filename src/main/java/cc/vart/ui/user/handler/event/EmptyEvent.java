/*
 * Event class without fields, so only its type carries meaning.
 */
package cc.vart.ui.user.handler.event;

public class EmptyEvent {

}
