package cc.pelvevia.novel.event;

/** Asks the home screen to open the book city. */
public class SkipStackEvent {
}
