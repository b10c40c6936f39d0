/*
 * Small Fresco helpers. disPlayImage only sets a URI on the view. showImg also sets the view's
 * width and asks Fresco to decode the image at about that size. Both return without doing anything
 * when the view or the address is null.
 */
package com.pridaria.chart.wubapp.ImageUtils;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片加载(Fresco): 网址、file:// 与 res:// 地址
 */
public class ImageLoader {

    /**
     * Created eagerly; it holds no state.
     */
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void disPlayImage(SimpleDraweeView view, String uri) {
        if (view == null || uri == null) {
            return;
        }
        view.setImageURI(Uri.parse(uri));
    }

    /**
     * 按给定宽度(像素)显示图片
     */
    public static void showImg(SimpleDraweeView view, String url, int width) {
        if (view == null || url == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // When the view has no layout params yet, only the decode size is changed.
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
        // ResizeOptions(width, width) lets Fresco decode a smaller bitmap; with 200, the image is
        // scaled down toward about 200×200 pixels.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, width)).build();
        // setOldController lets Fresco reuse the view's current controller, which helps with views
        // that are recycled in lists.
        view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(view.getController()).build());
    }
}
