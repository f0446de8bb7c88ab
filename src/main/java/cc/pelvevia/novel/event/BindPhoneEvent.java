package cc.pelvevia.novel.event;

/**
 * Posted when a third-party account has been bound to a phone and logged in.
 */
public class BindPhoneEvent {
}
