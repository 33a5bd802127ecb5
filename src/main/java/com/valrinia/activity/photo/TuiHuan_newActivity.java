/*
 * Runs a return-or-exchange request screen for the after-sales order held in
 * AppHelper.afterSalesItem, where the user picks return or exchange, sets a quantity, writes a
 * description and attaches photos. onCreate must call GetView before setContent, which fills and
 * wires those views, and then Init, which builds the photo popup and grid. Photos live in the
 * static SelectedImages.items list, shared with AlbumActivity and GalleryActivity. Work runs on
 * AppHelper.threadPool and reports back through handler: message 4 after photos are resized and
 * message 1 after a submit.
 */
package com.valrinia.activity.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.valrinia.model.AfterSalesItem;
import com.shop.service.DataService;
import com.evderen.tools.MyGridView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.photo.ActivityStack;
import com.valrinia.util.photo.ImageItem;
import com.valrinia.util.photo.PhotoFileUtil;
import com.valrinia.util.photo.PhotoSetup;
import com.valrinia.util.photo.SelectedImages;

import net.tsz.afinal.FinalBitmap;

import java.io.File;
import java.util.ArrayList;

import unnamed.ApiResult2;
import unnamed.AppConfig;

public class TuiHuan_newActivity extends SimpleTopActivity {
	private MyGridView noScrollgridview;
	private GridAdapter adapter;
	private View rootView;

	TextView orderIdView, dateView, nameView, priceView, numberView,
			maxNumView;
	EditText quantityEdit, issuesEdit;
	Button returnButton, exchangeButton, addButton, reduceButton, submitButton;
	ImageView imageView;
	FinalBitmap imageLoader;

	private PopupWindow popupWindow = null;
	private LinearLayout popupLayout;

	private final static int REQUEST_IMAGE_CAPTURE = 1;

	/**
	 * Decoded again on every onCreate and kept in a static field, so it outlives this activity
	 * instance.
	 */
	public static Bitmap placeholderBitmap;

	AfterSalesItem order;
	/**
	 * 1 means return and 2 means exchange, set by the two toggle buttons; it starts as exchange
	 * and is sent to TuiHuan as given.
	 */
	int returnType = 2;

	DataService shopService;
	ApiResult2 submitResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoSetup.init(this);
		placeholderBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registers this activity so the back key handler in onKeyDown can finish it along with
		// the rest of the stack.
		ActivityStack.activities.add(this);
		rootView = this.getLayoutInflater().inflate(R.layout.tuihuan, null);
		this.setContentView(rootView);
		shopService = new DataService(this);

		this.setTitle("退换货申请");
		this.showBackButton();

		// Order matters: setContent uses the views GetView looks up, and Init needs the inflated
		// layout for the grid.
		GetView();
		setContent();
		Init();
	}

	public void Init() {

		popupWindow = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets the popup dismiss on outside touches on older
		// platform versions; without it setOutsideTouchable has no effect there.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button albumButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// Taps on the popup's outer area close it like the cancel button; clearAnimation resets
		// the slide-in started when the popup opened.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The album screen works on the same SelectedImages.items list, and onRestart
				// refreshes the grid when this screen comes back.
				Intent intent = new Intent(TuiHuan_newActivity.this,
						AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupLayout.clearAnimation();
			}
		});
		noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell at index size() is the trailing add cell from GridAdapter.getCount;
				// with 2 photos, taps on cells 0 and 1 open the gallery and a tap on cell 2 opens
				// the popup.
				if (position == SelectedImages.items.size()) {
					Log.i("ddddddd", "----------");
					popupLayout
							.startAnimation(AnimationUtils.loadAnimation(
									TuiHuan_newActivity.this,
									R.anim.activity_translate_in));
					popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(TuiHuan_newActivity.this,
							GalleryActivity.class);
					// GalleryActivity receives "position" as the string "1" and "ID" as the index
					// of the tapped photo.
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	@Override
	protected void onRestart() {
		// Rebuilds the grid from the shared list whenever the activity returns to the foreground,
		// for example after the album or gallery screen closes.
		adapter.update();
		super.onRestart();
	}

	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera result comes back to onActivityResult under REQUEST_IMAGE_CAPTURE, with a
		// small bitmap in the "data" extra.
		startActivityForResult(openCameraIntent, REQUEST_IMAGE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_IMAGE_CAPTURE:
			// 已经回收
			if (SelectedImages.items == null) {
				SelectedImages.items = new ArrayList<ImageItem>();
			}
			// Adds a photo only while the list is below AlbumActivity.MAX and the camera reported
			// RESULT_OK; a cancelled capture adds nothing.
			if (SelectedImages.items.size() < AlbumActivity.MAX && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				PhotoFileUtil.saveBitmap(bm, fileName);
				// 将保存在本地的图片取出并缩小后显示在界面上
				File file = new File(PhotoFileUtil.saveDir, fileName + ".JPEG");
				ImageItem photo = new ImageItem();
				photo.setBitmap(bm);
				photo.setImagePath(file.toString());
				SelectedImages.items.add(photo);
				// The camera thumbnail is shown at first; GetImages swaps it for a 400-size copy
				// read from the saved file.
				GetImages();
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes every activity recorded in ActivityStack, this one included, and returns
		// true so the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < ActivityStack.activities.size(); i++) {
				if (null != ActivityStack.activities.get(i)) {
					ActivityStack.activities.get(i).finish();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void GetView() {
		orderIdView = (TextView) findViewById(R.id.orderId);
		dateView = (TextView) findViewById(R.id.date);
		nameView = (TextView) findViewById(R.id.name);
		priceView = (TextView) findViewById(R.id.price);
		numberView = (TextView) findViewById(R.id.number);
		imageView = (ImageView) findViewById(R.id.image);

		maxNumView = (TextView) findViewById(R.id.maxnum);

		quantityEdit = (EditText) findViewById(R.id.EditText_shuliang);
		issuesEdit = (EditText) findViewById(R.id.miaoshu);

		returnButton = (Button) findViewById(R.id.tuihuo);
		exchangeButton = (Button) findViewById(R.id.huanhuo);

		addButton = (Button) findViewById(R.id.Button_jia);
		reduceButton = (Button) findViewById(R.id.Button_jian);

		submitButton = (Button) findViewById(R.id.submit);
	}

	public void setContent() {
		// Without a selected order in AppHelper.afterSalesItem the screen closes at once and no listeners
		// are attached.
		if (AppHelper.afterSalesItem == null) {
			MakeToast("获取信息失败");
			finish();
		} else {
			order = AppHelper.afterSalesItem;
			orderIdView.setText("订单编号：" + order.getOrderId());
			dateView.setText("收货时间：" + order.getDate());
			nameView.setText(order.getTitle());
			priceView.setText("¥" + order.getDisPrice());
			numberView.setText("" + order.getQuantity());
			maxNumView.setText("最多可提交数量为" + order.getQuantity());
			imageLoader = FinalBitmap.create(this);
			imageLoader.configLoadingImage(R.drawable.default_img);
			imageLoader.configLoadfailImage(R.drawable.default_img);
			imageLoader.display(imageView, AppConfig.getImageBaseUri(this)
					+ order.getPic());

			addButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// An empty or non-numeric field reads as 0, so the count starts from 0.
					int num = parseQuantity();
					// Counting stops only when the value equals the order quantity exactly; Submit
					// checks the full range again, so a typed value above the limit is still
					// rejected there.
					if (num == order.getQuantity()) {
						MakeToast("已超出可退换数量");
					} else
						quantityEdit.setText("" + ++num);

				}
			});
			reduceButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int num = parseQuantity();
					// The count never goes below 1 through this button; a value of 0 from an empty
					// field stays as it is.
					if (num > 1)
						quantityEdit.setText("" + --num);
				}
			});
			returnButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					returnType = 1;
					returnButton.setBackgroundResource(R.drawable.btn_yuanjiao_hong);
					returnButton.setTextColor(Color.WHITE);
					exchangeButton
							.setBackgroundResource(R.drawable.button_baise_wukuang);
					exchangeButton.setTextColor(Color.rgb(51, 51, 51));
				}
			});
			exchangeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					returnType = 2;
					exchangeButton
							.setBackgroundResource(R.drawable.btn_yuanjiao_hong);
					exchangeButton.setTextColor(Color.WHITE);
					returnButton
							.setBackgroundResource(R.drawable.button_baise_wukuang);
					returnButton.setTextColor(Color.rgb(51, 51, 51));
				}
			});
			submitButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Submit();
				}
			});
		}
	}

	/**
	 * Returns 0 for empty or unparseable text, which Submit treats as an invalid quantity.
	 */
	private int parseQuantity() {
		try {
			return Integer.valueOf(quantityEdit.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void Submit() {
		final String userId = AppHelper.getUserID(this);
		final String orderProdId = order.getOrderProdId();
		final int quantity = parseQuantity();
		final String issues = issuesEdit.getText().toString();
		// Checks run in order: quantity in 1..order quantity, then a non-empty description, then
		// at least one photo; each failure shows its own toast and sends nothing.
		if (quantity > 0 && quantity <= order.getQuantity()) {
			if (issues == null || issues.equals("")) {
				MakeToast("请填写问题描述");
			} else {
				if (SelectedImages.items.size() > 0) {
					// Uploads run one at a time off the UI thread, and the request is sent only
					// after all of them have been tried.
					AppHelper.threadPool.submit(new Runnable() {

						@Override
						public void run() {
							StringBuilder pics = new StringBuilder();
							for (int i = 0; i < SelectedImages.items.size(); i++) {
								ApiResult2 uploadResult = shopService.UpLoadFile2(SelectedImages.items
										.get(i).getImagePath(), SelectedImages.items.get(i)
										.getBitmap(), 10);
								// Only uploads with ret 0 add their contents to the list; with
								// three photos where the second fails, pics becomes "a,c" and the
								// request is still sent.
								if (uploadResult.getRet() == 0) {
									if (pics.length() > 0) {
										pics.append(",");
									}
									pics.append((String) uploadResult.getContents());
								}
							}
							submitResult = shopService.TuiHuan(userId,
									orderProdId, quantity, returnType, pics.toString(), issues);
							// Message 1 makes handler read submitResult, so the field must be set
							// before this line.
							handler.sendEmptyMessage(1);
						}
					});
					// The progress indicator shown here is hidden by handler once the worker's
					// message arrives.
					ShowPress("");
				} else {
					MakeToast("请至少上传一张图片");
				}
			}
		} else {
			MakeToast("提交数量错误"+" ,"+"最多可提交数量为"+order.getQuantity());
		}
	}

	public void GetImages() {
		if (SelectedImages.items != null) {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < SelectedImages.items.size(); i++) {
						// Each item is marked before it is resized, so later calls skip photos
						// that have already been processed.
						if (!SelectedImages.items.get(i).isHasGet()) {
							SelectedImages.items.get(i).setHasGet(true);
							Bitmap bitmap = null;
							if (bitmap == null) {
								// Tries a file Uri first, then the path-based form of the same
								// call, both at size 400.
								bitmap = BitmapUtil.getResizedBitmap(null,
										null,
										TuiHuan_newActivity.this,
										Uri.fromFile(new File(SelectedImages.items.get(i)
												.getImagePath())), 400, false);
							}
							if (bitmap == null) {
								bitmap = BitmapUtil.getResizedBitmap(SelectedImages.items.get(i)
										.getImagePath(), null,
										TuiHuan_newActivity.this, null, 400,
										false);
							}
							// The old bitmap, such as the camera thumbnail, is recycled before the
							// resized one takes its place.
							SelectedImages.items.get(i).getBitmap().recycle();
							SelectedImages.items.get(i).setBitmap(bitmap);
						}
					}
					// Sent once after the whole list is processed, so the grid redraws on the UI
					// thread.
					handler.sendEmptyMessage(4);
				}
			});
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// On success the shared list is emptied and its bitmaps recycled, so the next
				// request starts with no photos, and result code 1 is returned to the caller.
				if (submitResult.getRet() == 0) {
					MakeToast("提交成功");
					for (int i = 0; i < SelectedImages.items.size(); i++) {
						SelectedImages.items.get(i).getBitmap().recycle();
					}
					SelectedImages.items.clear();
					setResult(1);
					finish();
				} else
					MakeToast(submitResult.getMsg());
				break;
			case 4:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Runs for every message, so the progress indicator shown by Submit is hidden whether
			// the result succeeds or fails.
			HidePress();
			super.handleMessage(msg);
		};
	};

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Goes through the outer adapter field, which Init assigns before the first update() call.
		 */
		public void update() {

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// Shows one cell per photo plus a trailing add cell, capped at AlbumActivity.MAX; once
			// the list is full there are exactly MAX cells and no add cell.
			return (SelectedImages.items.size() == AlbumActivity.MAX) ? AlbumActivity.MAX : SelectedImages.items.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell decodes its icon from resources each time it is bound; every other cell
			// shows the bitmap stored on its ImageItem.
			if (position == SelectedImages.items.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				// Hides the add cell when its index reaches AlbumActivity.MAX.
				if (position == AlbumActivity.MAX) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(SelectedImages.items.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}
}
