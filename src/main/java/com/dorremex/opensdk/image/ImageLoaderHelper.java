/*
 * Wraps the shared Universal-Image-Loader singleton behind static calls that turn a url into a
 * full address and show it in an ImageView. Every display method first runs fullUri with one of
 * the prefixes held in mUrlHead. show then builds fresh DisplayImageOptions and hands the address
 * to the loader. init fills the prefixes and configures the loader once. A display that comes
 * before init still configures the loader through loader(), but it keeps the default helper, on
 * which initUrl has not been called.
 */
package com.dorremex.opensdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.dorremex.opensdk.image.core.BaseUrlHeadHelper;
import com.dorremex.opensdk.image.core.DefualtImageUrlHelper;
import com.dorremex.opensdk.image.core.OkHttpImageDownloader;
import com.dorremex.opensdk.image.listener.ImageHelperListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Static front of Universal-Image-Loader.
 * <p>
 * Url rule of every display call: an address with a scheme (http://, file://, content://,
 * drawable://, ...) is used as it is; an absolute path of an existing local file becomes file://;
 * anything else is a server path and gets the matching prefix of the BaseUrlHeadHelper given to
 * init (HEAD for heads, YUENINEANDPOSTIMAGE for post pictures, MSGIMAGE for chat pictures, ...).
 * An empty or "null" url shows the placeholder.
 * <p>
 * The int type of display(..) is the corner radius in dp (0 = square corners).
 */
public class ImageLoaderHelper {

    /**
     * Light grey used as the loading, empty and failure placeholder whenever no resource is given.
     */
    private static final int PLACEHOLDER_COLOR = Color.parseColor("#EEEEEE");

    /**
     * Starts as a default helper so display calls before init have an object to read prefixes
     * from; init replaces it.
     */
    private static BaseUrlHeadHelper mUrlHead = new DefualtImageUrlHelper();

    private static Context mContext;

    /**
     * 初始化ImageLoader，并填充图片地址前缀（需在HttpInterface的地址就绪后调用）
     */
    public static void init(Context context, BaseUrlHeadHelper urlHeadHelper) {
        // The application context is stored so the static field does not hold an Activity; a
        // context with no application context is stored as it is.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (urlHeadHelper == null)
            urlHeadHelper = new DefualtImageUrlHelper();
        // The prefixes are filled before the helper is stored. A second init swaps in new
        // prefixes, but the loader keeps its first configuration.
        urlHeadHelper.initUrl();
        mUrlHead = urlHeadHelper;
        initLoader(mContext);
    }

    /**
     * Being synchronized together with the isInited check means two threads arriving at once
     * configure the loader only once; later calls change nothing.
     */
    private static synchronized void initLoader(Context context) {
        if (ImageLoader.getInstance().isInited())
            return;
        // Decoding runs at lowered priority and memory keeps one size per image. The disk cache is
        // capped at 50 MB with MD5 file names, and the most recently queued task runs first.
        // Network fetches go through the OkHttp downloader. Calls without their own options get
        // the grey placeholder and square corners.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new OkHttpImageDownloader(context))
                .defaultDisplayImageOptions(buildOptions(0, 0))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * A display before init (e.g. a screen under test) sets the loader up with the view's context.
     * With no context at all UIL itself reports that it was not initialised.
     */
    private static ImageLoader loader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            if (mContext == null && context != null)
                mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (mContext != null)
                initLoader(mContext);
        }
        return ImageLoader.getInstance();
    }

    /**
     * @param defRes       placeholder resource, 0 for a plain grey placeholder
     * @param cornerRadius px, 0 for square corners
     */
    private static DisplayImageOptions buildOptions(int defRes, int cornerRadius) {
        // RGB_565 halves memory per pixel compared with ARGB_8888 but drops transparency. Decoding
        // subsamples by powers of two, EXIF rotation is applied, and the view is cleared before
        // loading so a recycled ImageView does not keep its old picture.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        // A non-zero resource serves as the loading, empty-uri and failure image alike; otherwise
        // one grey drawable serves all three.
        if (defRes != 0) {
            builder.showImageOnLoading(defRes).showImageForEmptyUri(defRes).showImageOnFail(defRes);
        } else {
            ColorDrawable holder = new ColorDrawable(PLACEHOLDER_COLOR);
            builder.showImageOnLoading(holder).showImageForEmptyUri(holder).showImageOnFail(holder);
        }
        // Only a positive radius rounds the corners; 0 or a negative value gives the plain
        // displayer.
        builder.displayer(cornerRadius > 0 ? new RoundedBitmapDisplayer(cornerRadius) : new SimpleBitmapDisplayer());
        return builder.build();
    }

    /**
     * The result is rounded down after scaling: 5 dp at density 1.5 gives 7.5, returned as 7. A
     * non-positive dp or a null context gives 0, which buildOptions treats as square corners.
     */
    private static int dp2px(Context context, int dp) {
        if (dp <= 0 || context == null)
            return 0;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private static boolean isEmpty(String str) {
        // Blank text and the literal "null", with or without surrounding spaces, both count as no
        // url.
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * 拼出完整的图片地址，规则见类注释
     */
    static String fullUri(String head, String url) {
        if (isEmpty(url))
            return null;
        url = url.trim();
        if (url.contains("://"))
            return url;
        // An existing local file takes precedence over the prefix, so a local absolute path is
        // read from disk even when a prefix is set.
        if (url.startsWith("/") && new File(url).exists())
            return "file://" + url;
        if (isEmpty(head))
            return url.startsWith("/") ? "file://" + url : url;
        if (head.endsWith("/") && url.startsWith("/"))
            return head + url.substring(1);
        return head + url;
    }

    private static void show(String uri, ImageView imageView, int defRes, int cornerDp) {
        if (imageView == null)
            return;
        Context context = imageView.getContext();
        // Options are rebuilt on every call because the placeholder and corner radius can differ
        // from call to call.
        loader(context).displayImage(uri, imageView, buildOptions(defRes, dp2px(context, cornerDp)));
    }

    /**
     * 头像
     */
    public static void displayHeadImage(String url, ImageView imageView) {
        show(fullUri(mUrlHead.HEAD, url), imageView, 0, 0);
    }

    /**
     * 个人空间的头像
     */
    public static void displayHeadPortrait(String url, ImageView imageView) {
        show(fullUri(mUrlHead.HEAD, url), imageView, 0, 0);
    }

    /**
     * 编辑资料页的头像；不用内存缓存，刚上传的头像立即可见
     */
    public static void displayEditHeadPortrait(String url, ImageView imageView) {
        if (imageView == null)
            return;
        Context context = imageView.getContext();
        // Uses the same options as the other head calls except that the memory cache is skipped;
        // the disk cache is still used.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(buildOptions(0, 0))
                .cacheInMemory(false)
                .build();
        loader(context).displayImage(fullUri(mUrlHead.HEAD, url), imageView, options);
    }

    /**
     * 帖子、约九图片
     */
    public static void displayYueNineAndPostImage(String url, ImageView imageView) {
        show(fullUri(mUrlHead.YUENINEANDPOSTIMAGE, url), imageView, 0, 0);
    }

    /**
     * 视频封面（第一帧截图），与帖子图片同一前缀
     */
    public static void displayVideoThumbnail(String url, ImageView imageView) {
        show(fullUri(mUrlHead.YUENINEANDPOSTIMAGE, url), imageView, 0, 0);
    }

    /**
     * 聊天、产品图片
     */
    public static void displayMsgImage(String url, ImageView imageView) {
        show(fullUri(mUrlHead.MSGIMAGE, url), imageView, 0, 0);
    }

    /**
     * 专家封面
     */
    public static void displayExpertImageCover(String url, ImageView imageView) {
        show(fullUri(mUrlHead.EXPERTIMG, url), imageView, 0, 0);
    }

    /**
     * 需求（举报详情）图片
     */
    public static void displayDemandImage(String url, ImageView imageView) {
        show(fullUri(mUrlHead.DEMANDADIMAGE, url), imageView, 0, 0);
    }

    /**
     * 完整的网络地址，不加前缀
     */
    public static void displayNetWorkImg(String url, ImageView imageView) {
        // With an empty head, only a scheme address, an existing file or an absolute path is
        // turned into a full address; other text is passed on unchanged.
        show(fullUri("", url), imageView, 0, 0);
    }

    /**
     * 完整地址或本地路径
     *
     * @param defRes 占位图，0为默认
     * @param type   圆角（dp）
     */
    public static void display(String url, int defRes, ImageView imageView, int type) {
        show(fullUri("", url), imageView, defRes, type);
    }

    /**
     * 前缀 + 地址
     *
     * @param type 圆角（dp）
     */
    public static void display(String head, String url, ImageView imageView, int type) {
        show(fullUri(head, url), imageView, 0, type);
    }

    /**
     * 完整地址或本地路径
     *
     * @param type 圆角（dp）
     */
    public static void display(String url, ImageView imageView, int type) {
        show(fullUri("", url), imageView, 0, type);
    }

    /**
     * 只加载不显示，结果交给listener（主线程）
     *
     * @param defRes 失败时的占位资源，0为无
     * @param width  目标宽（px）
     * @param height 目标高（px）
     * @param type   圆角（dp），作用于显示到View时；加载出的Bitmap本身不裁圆角
     */
    public static void loadImage(String url, int defRes, int width, int height, int type, final ImageHelperListener listener) {
        // A target size is passed only when both sides are positive; otherwise null leaves the
        // size to the loader.
        ImageSize size = (width > 0 && height > 0) ? new ImageSize(width, height) : null;
        // mContext stays null until init or a first display, and in that case dp2px gives 0 and
        // the corners stay square.
        DisplayImageOptions options = buildOptions(defRes, dp2px(mContext, type));
        // Loading always uses an empty head, so url must be a full address or a local path.
        loader(mContext).loadImage(fullUri("", url), size, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null)
                    listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener == null)
                    return;
                // The error text is the failure type name plus the cause message, such as
                // "IO_ERROR: timeout", or "UNKNOWN" when no reason is given.
                String error = "UNKNOWN";
                if (failReason != null) {
                    error = failReason.getType().name();
                    if (failReason.getCause() != null)
                        error += ": " + failReason.getCause().getMessage();
                }
                listener.onLoadingFailed(imageUri, view, error);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null)
                    listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null)
                    listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /**
     * 清除内存和磁盘里的图片缓存
     */
    public static void cleanCacheLoader() {
        // Before the loader is configured there is nothing to clear, so it is left alone.
        if (!ImageLoader.getInstance().isInited())
            return;
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
