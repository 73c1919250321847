package core.skin.event;

/**
 * Posted on the EventBus when the skin changes; receivers re-read their colours.
 */
public class ThemeChangedEvent {
}
