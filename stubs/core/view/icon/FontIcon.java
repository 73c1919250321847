// Stand-in for the icon-font library's glyph type (a relocated Android-Iconics core; not on Maven Central under
// this name): one glyph of an icon font.
package core.view.icon;

public interface FontIcon {
    char getCharacter();

    IconTypeface getIconTypeface();
}
