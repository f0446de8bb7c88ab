package cc.pelvevia.novel.event;

/** A payment was cancelled. */
public class CancelPayEvent {
}
