/*
 * Stand-in for the GalleryFinal library's ThemeConfig: the colours of the photo screens.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig DARK = new ThemeConfig(0xFF38424B);

    final int titleBarColor;

    private ThemeConfig(int titleBarColor) {
        this.titleBarColor = titleBarColor;
    }
}
