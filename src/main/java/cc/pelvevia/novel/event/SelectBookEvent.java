package cc.pelvevia.novel.event;

/** The shelf enters book selection: the home screen shows the move-book bar. */
public class SelectBookEvent {
}
