/*
 * Empty marker type carrying no data; only its class matters.
 */
package cc.pelvevia.novel.event;

public class SkipWealEvent {
}
