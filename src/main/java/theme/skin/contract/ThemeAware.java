package theme.skin.contract;

/**
 * A screen that registers with ThemeResources for skin changes.
 */
public interface ThemeAware {
}
