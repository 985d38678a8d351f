package com.dorremex.appcontroller.view.shrinkView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.BsnQRCodeAnalysis;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.FileCallBack;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class RotatePhotoActivity extends BaseAppCompatActivity {

	/**
	 * Computed once when the class loads, from the external storage root; initDate creates the
	 * directory if it is missing, and savePhoto writes into it.
	 */
	private final static String ALBUM_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/DCIM/VelbeVo/";

	private FrameLayout titleLayout;
	private ImageView mBack;
	private ViewPager mPhotoViewPager;
	private TextView tv_save;

	/**
	 * Raw pager index to open first; it comes from the intent's "position" extra and is passed
	 * straight to setCurrentItem.
	 */
	private int urlPosition;

	private String mSaveMessage;

	/**
	 * Set by savePhoto before the download starts and read again in onResponse to build the saved
	 * file's path.
	 */
	private String mFileName;
	private CyclePhotoAdapter cyclePhotoAdapter;

	private MenuPopWindow actionPopWindow;
	/**
	 * The page that was long-pressed most recently; the QR menu item reads its drawable.
	 */
	private PhotoView toIdentifyView;

	@Override
	protected int setLayout() {
		return R.layout.activity_rotate_photo;
	}

	@Override
	protected void destoryPre() {
	}

	/**
	 * Falls back to a one-element URL array when the intent has no "urls" extra, so the adapter
	 * always has at least that one entry in that case.
	 */
	@Override
	protected void initDate() {
		urlPosition = 0;
		String[] urls = getIntent().getStringArrayExtra("urls");
		urlPosition = getIntent().getIntExtra("position", 0);
		if (urls == null) {
			urls = new String[] { "http://photos.example/default.jpg" };
		}
		cyclePhotoAdapter = new CyclePhotoAdapter(urls);

		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	/**
	 * Uses cyclePhotoAdapter, so initDate must already have built it.
	 */
	@Override
	protected void initView() {
		titleLayout = (FrameLayout) findViewById(R.id.frameLayout1);
		titleLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent_black));
		titleLayout.setVisibility(View.GONE); // 点击空白处显示/隐藏 标题
		mBack = (ImageView) findViewById(R.id.btnBack1);
		mPhotoViewPager = (ViewPager) findViewById(R.id.vp_photo);
		mPhotoViewPager.setAdapter(cyclePhotoAdapter);
		// 设置当前的item
		mPhotoViewPager.setCurrentItem(urlPosition);
		tv_save = (TextView) findViewById(R.id.tv_save);
		// An alpha of 70 out of 255 leaves the save button's background about 27% opaque.
		tv_save.getBackground().setAlpha(70);
	}

	@Override
	protected void getDate() {
	}

	@Override
	protected void bindEvent() {
		// Saves the page currently shown by the pager, using the same wrapped index lookup as the
		// adapter.
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The button stays disabled until one of the download callbacks re-enables it, so
				// repeated taps do not start parallel downloads.
				tv_save.setEnabled(false);
				ToastUtil.makeText(RotatePhotoActivity.this, "图片保存中...");
				String save_url = cyclePhotoAdapter.getItem(mPhotoViewPager
						.getCurrentItem());
				if (save_url.contains("storage/emulated")
						|| save_url.toLowerCase().contains("/sdcard/")) {
					save_url = "file://" + save_url;
				} else if (!(save_url.startsWith("http://") || save_url
						.startsWith("https://"))) {
					// A relative path such as "img/a.jpg" becomes GlobalVar.DATEPICIP +
					// "img/a.jpg".
					save_url = GlobalVar.DATEPICIP + save_url;
				}
				savePhoto(save_url);
			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		// Each tap flips the title bar between shown and hidden; the save button is hidden along
		// with it, but is shown again only for URLs that are not local.
		cyclePhotoAdapter.setItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				if (titleLayout.isShown()) {
					titleLayout.setVisibility(View.GONE);
					tv_save.setVisibility(View.GONE);
				} else {
					titleLayout.setVisibility(View.VISIBLE);
					String oneUrl = cyclePhotoAdapter.getItem(position);
					// Uses the same six local-path markers as instantiateItem, so the save button
					// is offered only for images that are downloaded over the network.
					if (oneUrl.contains("storage/emulated")
							|| oneUrl.toLowerCase().contains("/sdcard/")
							|| oneUrl.toLowerCase().contains("crop")
							|| oneUrl.toLowerCase().contains("/storage/")
							|| oneUrl.toLowerCase().contains("/data/data/")
							|| oneUrl.toLowerCase().contains(getPackageName().toLowerCase())) {
						tv_save.setVisibility(View.GONE);
					} else
						tv_save.setVisibility(View.VISIBLE);
				}
			}
		});
		// The long-press handler keeps the pressed view so the popup's menu callback can decode it
		// later.
		cyclePhotoAdapter
				.setItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public void onItemLongClick(View v, int position) {
						toIdentifyView = (PhotoView) v;
						getActionPopWindow().showPopWindow(titleLayout,
								Gravity.BOTTOM);
					}

				});

	}

	@Override
	protected void initCustomFunction() {
		// 更改状态栏颜色
		changeSystembar();
	}

	/**
	 * Builds the popup only once and reuses it afterwards; its item callback always reads whatever
	 * toIdentifyView holds at the time of the click.
	 */
	private MenuPopWindow getActionPopWindow() {
		if (null == actionPopWindow) {
			actionPopWindow = new MenuPopWindow.Builder(this)
					.addItem(new PopMenuModel("识别二维码"))
					.onItemClickListener(
							new MenuPopWindow.OnItemClickListener() {

								@Override
								public void onItemClick(View view, int position) {
									// Only a BitmapDrawable yields a bitmap; any other drawable,
									// such as one still loading, gives null, and identifyQR then
									// returns null, so the "cannot identify" toast appears.
									Drawable drawable = toIdentifyView.getDrawable();
									Bitmap bitmap = drawable instanceof BitmapDrawable
											? ((BitmapDrawable) drawable).getBitmap()
											: null;
									String result = identifyQR(bitmap);
									if (StringUtil.isEmpty(result)) {
										ToastUtil.makeText("无法识别");
									} else {
										analysisQRResult(result);
									}
								}

								@Override
								public void onCancelClick(View view) {

								}
							}).build();
		}
		return actionPopWindow;
	}

	/**
	 * Shows the same error toast in both failure cases: when the text matches no known QR style
	 * (NONE), and when the action for a matched style reports failure.
	 */
	private void analysisQRResult(String result) {
		BsnQRCodeAnalysis.QRStyle style = BsnQRCodeAnalysis.AnalysisResultStyle(result);
		if (style == BsnQRCodeAnalysis.QRStyle.NONE) {
			ToastUtil.makeText("解析二维码有误");
			return;
		}
		boolean success = BsnQRCodeAnalysis.AnalysisAction(this, style, result);
		if (!success) {
			ToastUtil.makeText("解析二维码有误");
			return;
		}
	}

	/**
	 * Returns null for a null bitmap or when decoding fails, and otherwise returns the string form
	 * of the decoded zxing Result.
	 */
	private String identifyQR(Bitmap bMap) {
		String result = null;
		if (bMap == null) {
			return result;
		}
		// Copies every pixel into one ARGB int array, row by row, with the bitmap width as the
		// stride; a 100×50 image needs 5000 ints.
		int[] argb = new int[bMap.getWidth() * bMap.getHeight()];
		bMap.getPixels(argb, 0, bMap.getWidth(), 0, 0, bMap.getWidth(),
				bMap.getHeight());
		// RGBLuminanceSource turns the ARGB pixels into grey levels, and HybridBinarizer turns
		// those into black and white for the QR reader.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), argb)));
		QRCodeReader mQRCodeReader = new QRCodeReader();
		try {
			// Any decode exception, such as no code found, is swallowed and leaves result null.
			Result qrresult = mQRCodeReader.decode(bitmap);
			result = qrresult.toString();
		} catch (Exception ex) {
		} finally {
			// Runs whether decoding succeeded or not; the reader is created fresh on each call.
			mQRCodeReader.reset();
		}
		return result;
	}

	/**
	 * 保存图片
	 */
	private void savePhoto(String save_url) {
		// The date pattern gives the eight-digit day prefix used in the file name.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
		System.out.println(df.format(new Date()));

		try {
			// The name is the day's eight digits followed by a random int from 0 to 9999999, so at
			// most seven digits, then ".jpg"; there is no check for a name that is already taken.
			mFileName = df.format(new Date()) + (int) (Math.random() * 10000000)
					+ ".jpg";
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Tagging the request with the activity lets onDestroy cancel it with cancelTag(this).
		OkHttpUtils.get().url(save_url).tag(this).build()
				.execute(new FileCallBack(ALBUM_PATH, mFileName) {

					@Override
					public void onError(Call call, Exception e, int id) {
						// Both callbacks re-enable the save button, ending the disabled state set
						// by the click.
						tv_save.setEnabled(true);
						mSaveMessage = "图片保存失败！请检查网络是否正常";
						ToastUtil.makeText(RotatePhotoActivity.this,
								mSaveMessage);
					}

					@Override
					public void onResponse(File response, int id) {
						tv_save.setEnabled(true);
						mSaveMessage = "图片保存成功！\n" + ALBUM_PATH + mFileName;
						ToastUtil.makeText(RotatePhotoActivity.this,
								mSaveMessage);
						// The path is rebuilt from ALBUM_PATH and the mFileName field rather than
						// taken from the response File.
						File myCaptureFile = new File(ALBUM_PATH + mFileName);
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(myCaptureFile);
						intent.setData(uri);
						sendBroadcast(intent);// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
					}
				});
	}

	/**
	 * The back key finishes the activity with the same fade pair as the back button and does not
	 * pass the event on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pages cycle endlessly: the reported count is huge and each raw position wraps onto the URL
	 * array.
	 */
	private class CyclePhotoAdapter extends PagerAdapter {
		private String[] urls;
		private DisplayImageOptions options;
		private ImageLoader mLoader;

		private CyclePhotoAdapter() {
			this(null);
		}

		private CyclePhotoAdapter(String[] urls) {
			if (urls != null) {
				this.urls = urls;
			} else {
				this.urls = new String[0];
			}
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.icon_pic_rec)
					.showImageOnFail(R.drawable.icon_pic_rec)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			mLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// With two or more URLs the count is Integer.MAX_VALUE so the pager never reaches an
			// end; with one URL it is 1 and with none it is 0, so there is no cycling.
			return urls.length > 1 ? Integer.MAX_VALUE : urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the PhotoView itself as the page key.
			return view == object;
		}

		private OnItemClickListener itemClickListener;
		private OnItemLongClickListener itemLongClickListener;

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each call makes a new PhotoView and loads it asynchronously; the RGB_565 option
			// stores 2 bytes per pixel instead of 4.
			PhotoView photoView = new PhotoView(RotatePhotoActivity.this);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			photoView.enable();
			String oneUrl = getItem(position);
			if (oneUrl.contains("storage/emulated")
					|| oneUrl.toLowerCase().contains("/sdcard/")
					|| oneUrl.toLowerCase().contains("crop")
					|| oneUrl.toLowerCase().contains("/storage/")
					|| oneUrl.toLowerCase().contains("/data/data/")
					|| oneUrl.toLowerCase().contains(getPackageName().toLowerCase())) {
				oneUrl = "file://" + oneUrl;
			} else {
				// An http or https URL is used as is; anything else is joined onto
				// GlobalVar.DATEPICIP.
				if (!(oneUrl.startsWith("http://") || oneUrl
						.startsWith("https://")))
					oneUrl = GlobalVar.DATEPICIP + oneUrl;
			}
			XLog.e(oneUrl);
			mLoader.displayImage(oneUrl, photoView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							// Turns the loader's failure type into a toast message for the user.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "客户端有点吃力";
								break;
							case DECODING_ERROR:
								message = "图片格式错误";
								break;
							case NETWORK_DENIED:
								message = "你的网络真的有点慢诶";
								break;
							case OUT_OF_MEMORY:
								message = "请清理下内存";
								break;
							case UNKNOWN:
								message = "服务器出问题咯";
								break;
							}
							ToastUtil.makeText(RotatePhotoActivity.this,
									message);
						}

						@Override
						public void onLoadingComplete(String imageUrl,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String s, View view) {
						}

					});

			// The page must be added to the container before it is returned, as PagerAdapter
			// requires.
			container.addView(photoView);

			photoView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onItemLongClick(view, position);
					}
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}
			});
			photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						// Passes the raw pager position; callers resolve it with getItem, which
						// wraps it.
						itemClickListener.onItemClick(view, position);
					}
				}
			});

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this position.
			container.removeView((View) object);
		}

		public String getItem(int position) {
			// Maps a raw pager position onto the array with modulo; with 3 URLs, position 7 gives
			// 7 % 3 = 1, so urls[1].
			return urls[position % urls.length];
		}

		/**
		 * A null array is replaced by an empty one, so getCount returns 0 instead of failing.
		 */
		public void update(String[] urls) {
			if (urls == null) {
				this.urls = new String[0];
			} else {
				this.urls = urls;
			}
			notifyDataSetChanged();
		}

		public OnItemClickListener getItemClickListener() {
			return itemClickListener;
		}

		public void setItemClickListener(OnItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		public OnItemLongClickListener getItemLongClickListener() {
			return itemLongClickListener;
		}

		public void setItemLongClickListener(
				OnItemLongClickListener itemLongClickListener) {
			this.itemLongClickListener = itemLongClickListener;
		}
	}

	private interface OnItemClickListener {
		void onItemClick(View v, int position);
	}

	private interface OnItemLongClickListener {
		void onItemLongClick(View v, int position);
	}

	/**
	 * 更改状态栏颜色
	 */
	private void changeSystembar() {
		// The status bar is tinted only on KitKat or later; older versions keep the default
		// colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarHelper.tintStatusBar(this,
					getResources().getColor(R.color.black_ee));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any save download still running, so its callbacks do not touch views after the
		// activity is destroyed.
		OkHttpUtils.getInstance().cancelTag(this);
	}

}
