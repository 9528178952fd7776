/*
 * Stand-in for the GalleryFinal library's CoreConfig: the context, image loader, theme and
 * options the photo screens use.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * PhotoActivity reads only the context and pauseOnScrollListener from this config, so the image
 * loader and theme change nothing here, unlike GalleryFinal, whose screens draw photos with the
 * loader and style themselves with the theme.
 */
public class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;
    final ThemeConfig theme;
    final FunctionConfig functionConfig;
    final PauseOnScrollListener pauseOnScrollListener;
    final boolean noAnimation;

    private CoreConfig(Builder b) {
        context = b.context;
        imageLoader = b.imageLoader;
        theme = b.theme;
        functionConfig = b.functionConfig;
        pauseOnScrollListener = b.pauseOnScrollListener;
        noAnimation = b.noAnimation;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig theme;
        private FunctionConfig functionConfig;
        private PauseOnScrollListener pauseOnScrollListener;
        private boolean noAnimation;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            this.context = context.getApplicationContext();
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        public Builder setFunctionConfig(FunctionConfig config) {
            functionConfig = config;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            pauseOnScrollListener = listener;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            this.noAnimation = noAnimation;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
