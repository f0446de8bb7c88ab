package cc.pelvevia.novel.event;

/** The shelf leaves book selection: the home screen shows its bottom bar again. */
public class CancelSelectBookEvent {
}
