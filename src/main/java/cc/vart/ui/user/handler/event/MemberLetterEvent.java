/*
 * Event carrying one letter, boxed as Character so it may be null.
 */
package cc.vart.ui.user.handler.event;

public class MemberLetterEvent {
    public Character letter;
}
