package cc.pelvevia.novel.event;

/** Asks the home screen to open the welfare page. */
public class SkipWealEvent {
}
