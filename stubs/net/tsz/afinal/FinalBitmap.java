// Stand-in for afinal's FinalBitmap (afinal is not served by any registry): shows an image from a URL
// in an ImageView by handing on to Universal Image Loader, which it initialises lazily with a default
// configuration (plus the cache settings given here) when the app has not initialised it yet.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

public class FinalBitmap {

	private final Context context;
	private int loadingImage;
	private int loadfailImage;
	private String diskCachePath;
	private int diskCacheSize;
	private int threadSize;
	private DisplayImageOptions options;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** 加载中显示的图片 */
	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		options = null;
		return this;
	}

	/** 加载失败（或地址为空）时显示的图片 */
	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		options = null;
		return this;
	}

	/** 磁盘缓存目录；图片加载器尚未初始化时才生效 */
	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	/** 磁盘缓存大小（字节）；图片加载器尚未初始化时才生效 */
	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	/** 加载线程数；图片加载器尚未初始化时才生效 */
	public FinalBitmap configBitmapLoadThreadSize(int size) {
		threadSize = size;
		return this;
	}

	public void display(ImageView imageView, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(buildConfiguration());
		loader.displayImage(uri, imageView, displayOptions());
	}

	/** 清除图片缓存（内存和磁盘） */
	public void clearCache() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}

	private DisplayImageOptions displayOptions() {
		if (options == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true);
			if (loadingImage != 0)
				builder.showImageOnLoading(loadingImage);
			if (loadfailImage != 0) {
				builder.showImageOnFail(loadfailImage);
				builder.showImageForEmptyUri(loadfailImage);
			}
			options = builder.build();
		}
		return options;
	}

	private ImageLoaderConfiguration buildConfiguration() {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		if (threadSize > 0)
			builder.threadPoolSize(threadSize);
		boolean cacheSet = false;
		if (diskCachePath != null && diskCachePath.length() > 0) {
			File dir = new File(diskCachePath);
			if (dir.isDirectory() || dir.mkdirs()) {
				try {
					builder.diskCache(new LruDiskCache(dir, new HashCodeFileNameGenerator(),
							diskCacheSize > 0 ? diskCacheSize : 0));
					cacheSet = true;
				} catch (IOException e) {
					// falls back to the loader's default cache directory
				}
			}
		}
		if (!cacheSet && diskCacheSize > 0)
			builder.diskCacheSize(diskCacheSize);
		return builder.build();
	}
}
