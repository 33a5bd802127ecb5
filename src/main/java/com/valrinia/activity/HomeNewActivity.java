/*
 * Shows a home screen with a rotating image banner, a tag gallery and a grid of function tiles,
 * and turns taps on them into activity starts or broadcasts with action
 * "com.valrinia.catogry.BRODCAST_ART_LIST" and a "witch" code. Loads run on
 * ComendTools.executorService and report back through numbered handler messages, and the views are
 * changed inside the handler. Startup shows cached banner data (12), which starts a web load that
 * posts 1 and then 2; message 2 loads tags (5), whose handling starts the function load (8) and
 * falls through to step the banner. Image downloads post 3 and 9 to redraw, a Timer posts 7 to
 * advance the banner, and onDestroy stops both.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.chaoshi.FuJinChaoShiActivity;
import com.valrinia.adapter.HomeFunctionAdapter;
import com.valrinia.adapter.Home_BiaoQian_Gallery_Adapter;
import unnamed.CategoryItem;
import unnamed.ApiResult2;
import com.valrinia.model.TagModel;
import com.valrinia.model.HomeFunctionModel;
import com.shop.service.DataService;
import com.valrinia.service.MarketDataService;
import com.evderen.tools.MyGallery;
import com.evderen.tools.MyGridView;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.valrinia.util.MyImageSwiter;
import com.valrinia.web.Setting;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeNewActivity extends Activity implements OnDeleteListener {
	/**
	 * The picture loaders write their results to this field.
	 */
	ApiResult2 resultModel;
	DataService dataService ;
	// 启动图片滚动的控件
	MyImageSwiter myImageSwiter;
	RelativeLayout layoutFenLei ;
	TextView TVSelectCity ;
	EditText ETSouSuo ;
	MyGallery gallery ;
	ImageView left ;
	ImageView right ;
	MyGridView functionGridView ;
	Button btnbmfw ;
	Button btnfjwm ;
	Button btnzxcs ;
	Button btnSouSuo ;
	Button btnMessage ;
	CustomProgressDialog customProgressDialog ;
	Button btnqnew ;
	NLPullRefreshView nlPullRefreshView ;
	HomeFunctionAdapter homeFunctionAdapter ;
	Button btnsrdg,btnbdms,btnxxsg,btnbdtc,btnxhsd,btntzsc,btnrcsc,
	btnfwxx,btnswxx,btntczs,btnylwq ;
	/**
	 * 构造图片控件的图片集合
	 */

	List<CategoryItem> homeImageModels;
	/**
	 * 构造功能区域的GirdView的集合
	 */
	List<HomeFunctionModel> homeFunctionModels;
	List<TagModel> biaoQianModels ;
	/**
	 * Receives every tag result first; biaoQianModels is replaced only when that result is
	 * non-empty, so an empty load keeps the current gallery.
	 */
	List<TagModel> bufferBiaoQianModels ;
	/**
	 * One Timer is shared by both banner cases and is cancelled in onDestroy.
	 */
	Timer timer = new Timer() ;
	/**
	 * Posts message 7 instead of touching the banner, because Timer runs its tasks on its own
	 * background thread.
	 */
	TimerTask gundongTask = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(7) ;
		}
	} ;
	Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 and 12 web and cached banner data, 2 web load done, 3 banner bitmap ready,
			// 5 tags, 7 banner step, 8 function tiles, 9 tile icon ready.
			switch (msg.what) {
			// Each item's bitmap may still be null here; GetImages fills them later. Init is used
			// the first time the banner has no list, and UpdateBitmaps after that.
			case 1:
				List<BitmapDrawable> drawables = new ArrayList<BitmapDrawable>() ;
				for(int i=0 ; i<homeImageModels.size() ; i++){
					drawables.add(homeImageModels.get(i).getBitmap()) ;
				}
				if(myImageSwiter.homeImageModels!=null){
					myImageSwiter.UpdateBitmaps(drawables) ;
				}
				else{
					myImageSwiter.Init(drawables);
				}
				// A TimerTask can be scheduled only once, so a later schedule throws
				// IllegalStateException, which is dropped here; the first schedule stays: first
				// step after 1 s, then one every 10 s.
				try{
					timer.schedule(gundongTask, 1 * 1000, 10 * 1000); // 延时1000ms后执行，10000ms执行一次
				}catch(Exception ex){}
				// Each bitmap this download finishes posts 3, so the banner fills in item by item.
				GetImages() ;
				break ;
			// The cached list may be null or empty, hence the guard; the web load below starts in
			// every case, even with no cache.
			case 12:
				if(homeImageModels!=null && homeImageModels.size()>0){
					List<BitmapDrawable> drawables2 = new ArrayList<BitmapDrawable>() ;
					for(int i=0 ; i<homeImageModels.size() ; i++){
						drawables2.add(homeImageModels.get(i).getBitmap()) ;
					}
					if(myImageSwiter.homeImageModels!=null){
						myImageSwiter.UpdateBitmaps(drawables2) ;
					}
					else{
						myImageSwiter.Init(drawables2);
					}
					try{
						timer.schedule(gundongTask, 1 * 1000, 10 * 1000); // 延时1000ms后执行，10000ms执行一次
					}catch(Exception ex){}
					GetImages() ;
				}
				getWebHomeImage() ;
				break ;
			// Posted after every web load, whether it succeeded or not, so the pull-to-refresh
			// spinner always stops.
			case 2:
				nlPullRefreshView.finishRefresh() ;
				GetBiaoQian() ;
				GetImages() ;
				break ;
			// Sent once per downloaded bitmap; any exception is dropped, which leaves the banner
			// as it was.
			case 3:
				try{
				List<BitmapDrawable> rdrawables = new ArrayList<BitmapDrawable>() ;
				for(int i=0 ; i<homeImageModels.size() ; i++){
					rdrawables.add(homeImageModels.get(i).getBitmap()) ;
				}
				myImageSwiter.UpdateBitmaps(rdrawables) ;
				}catch(Exception ex){
				}
				break ;
			// msg.obj is the ApiResult2 from GetFenLei; only ret 0 is taken.
			case 5:
				try{
				if(((ApiResult2) msg.obj).getRet()==0){
					bufferBiaoQianModels = (List<TagModel>)((ApiResult2) msg.obj).getContents() ;
					if(bufferBiaoQianModels!=null && bufferBiaoQianModels.size()>0){
						layoutFenLei.setVisibility(View.VISIBLE) ;
						biaoQianModels = bufferBiaoQianModels ;
						Home_BiaoQian_Gallery_Adapter home_BiaoQian_Gallery_Adapter = new Home_BiaoQian_Gallery_Adapter(HomeNewActivity.this,
																								biaoQianModels);
						home_BiaoQian_Gallery_Adapter.onDeleteListener = HomeNewActivity.this ;
						gallery.setAdapter(home_BiaoQian_Gallery_Adapter);
					}
				}
				}catch(Exception ex){}
				// The web function load starts whatever the tag result was.
				getHomeFunction("0") ;
				// 继续执行下一项，滚动图片
			case 7:
				try{
					myImageSwiter.Go() ;
				}catch(Exception ex){}
				break ;
			// Both the cached and the web function loads post 8, so whichever comes later replaces
			// the adapter; an empty result keeps the current grid.
			case 8:
				if(((ApiResult2) msg.obj).getRet()==0){
					List<HomeFunctionModel> bufFunctionModels = (List<HomeFunctionModel>)((ApiResult2) msg.obj).getContents() ;
					if(bufFunctionModels!=null && bufFunctionModels.size()>0){
						homeFunctionModels = bufFunctionModels ;
						homeFunctionAdapter = new HomeFunctionAdapter(HomeNewActivity.this,homeFunctionModels);
						functionGridView.setAdapter(homeFunctionAdapter);
						GetFunImages() ;
					}
				}
				break;
			// homeFunctionAdapter is set in case 8 before GetFunImages starts, so it exists when
			// these messages arrive from that run.
			case 9:
				homeFunctionAdapter.notifyDataSetChanged() ;
				break ;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Message 12, posted by getLocalHomeImage, is handled only after onCreate returns, so gallery
	 * and functionGridView, found later in this method, are already set by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_new);
		dataService = new DataService(HomeNewActivity.this) ;

		myImageSwiter = (MyImageSwiter) findViewById(R.id.MyImageSwiter_test);

		// index points into homeImageModels; a content of "0" or "" means the banner item has no
		// target. Types other than 1 to 4 and 6 to 8 do nothing.
		myImageSwiter.setOnItemClickListener(new MyImageSwiter.OnItemClickListener() {
			public void OnItemClick(int index) {
				// 内容为空或为0时不跳转
				if(homeImageModels.get(index).getContent().equals("0") || homeImageModels.get(index).getContent().equals(""))
					return ;
				switch (homeImageModels.get(index).getType()) {
				case 1:
					Intent intent = new Intent(HomeNewActivity.this, ShangpinXiangQingActivity.class);
					intent.putExtra("id", homeImageModels.get(index).getContent());
					startActivity(intent);
					break;

				case 2:
					Intent intent1 = new Intent(HomeNewActivity.this, DianpuListActivity.class);
					intent1.putExtra("pid", homeImageModels.get(index).getContent());
					intent1.putExtra("title", "商品列表");
					startActivity(intent1);
					break;
				case 3:
					Intent intent2 = new Intent(HomeNewActivity.this, XinXiXiangXiActivity.class);
					intent2.putExtra("id", homeImageModels.get(index).getContent());
					startActivity(intent2);
					break;
				case 4:
					// The user id is added as a query parameter: "page?a=1" becomes
					// "page?a=1&userid=<id>", while "page" becomes "page?userid=<id>".
					Intent intent3 = new Intent(HomeNewActivity.this, bowserActivity.class);
					if(homeImageModels.get(index).getContent().indexOf("?")!=-1){
						intent3.putExtra("url", homeImageModels.get(index).getContent()+"&userid="+ComendTools.getUserID(HomeNewActivity.this));
					}
					else {
						intent3.putExtra("url", homeImageModels.get(index).getContent()+"?userid="+ComendTools.getUserID(HomeNewActivity.this));
					}
					intent3.putExtra("title", "推广活动");
					intent3.putExtra("id", homeImageModels.get(index).getCategoryID());
					startActivity(intent3);
					break;
				case 6:
					Intent fastsales = new Intent(HomeNewActivity.this,FuJinChaoShiActivity.class);
					startActivity(fastsales);
					break ;
				// Types 7 and 8 send the same broadcasts as the btnbmfw and btnfjwm buttons.
				case 7:
					Intent intent7 = new Intent();
					intent7.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					intent7.putExtra("witch", 9);
					sendBroadcast(intent7);
					break ;
				case 8:
					Intent intent8 = new Intent();
					intent8.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					intent8.putExtra("id", 1);
					intent8.putExtra("title", "附近外卖");
					intent8.putExtra("witch", 99);
					sendBroadcast(intent8);
					break ;
				}
			}
		});
		layoutFenLei = (RelativeLayout) findViewById(R.id.LinearLayout_fenlei);
		TVSelectCity = (TextView) findViewById(R.id.TextView_select_city);
		TVSelectCity.setText(Setting.getCityName(HomeNewActivity.this));
		SetOnclickListener() ;
		getLocalHomeImage() ;

		nlPullRefreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		// getWebHomeImage always ends by posting 2, which calls finishRefresh.
		nlPullRefreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			public void onRefresh(NLPullRefreshView view) {
				getWebHomeImage();
			}
		});
		gallery = (MyGallery) findViewById(R.id.Gallery_home);
		left = (ImageView) findViewById(R.id.ImageView_left);
		right = (ImageView) findViewById(R.id.ImageView_Right);
		functionGridView = (MyGridView) findViewById(R.id.GridView_home);
		getHomeFunctionLocal("0") ;
		functionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes homeFunctionModels, the list the grid adapter was built from in
				// case 8.
				final HomeFunctionModel model = homeFunctionModels.get(position) ;
				// Integer.parseInt in case 1 throws on a non-numeric idkey; the catch below turns
				// that and any other failure into a toast.
				try{
					switch (model.getThecat()) {
					case 1:
						Intent intent = new Intent();
						intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
						intent.putExtra("id",Integer.parseInt((model.getIdkey())));
						intent.putExtra("title",model.getTitle());
						intent.putExtra("witch", 99);
						sendBroadcast(intent);
						break ;
					case 2:
						Intent intent2 = new Intent();
						intent2.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
						intent2.putExtra("witch", 99);
						// Case 2 sends the fixed id 4, not the model's idkey.
						intent2.putExtra("id", 4);
						intent2.putExtra("title", model.getTitle());
						sendBroadcast(intent2);
						break ;
					case 3:
						Intent intent3 = new Intent();
						intent3.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
						intent3.putExtra("witch",1);
						intent3.putExtra("id",(model.getIdkey()));
						intent3.putExtra("fromhome", true );
						intent3.putExtra("title",model.getTitle());
						sendBroadcast(intent3);
						break;
					case 4:
						Intent listIntent = new Intent(HomeNewActivity.this,BendixinxiListActivity.class);
						listIntent.putExtra("pid", model.getIdkey());
						listIntent.putExtra("title",model.getTitle());
						startActivity(listIntent);
						break ;
					case 5:
						Intent talentMarketIntent = new Intent();
				    	talentMarketIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				    	talentMarketIntent.putExtra("witch",16);
				    	talentMarketIntent.putExtra("fromHome", true);
				    	talentMarketIntent.putExtra("title",model.getTitle());
				    	sendBroadcast(talentMarketIntent);
						break;
					case 6:
						Intent fastsales = new Intent(HomeNewActivity.this,FuJinChaoShiActivity.class);
						startActivity(fastsales);
						break ;
					case 7:
						Intent intent7 = new Intent();
						intent7.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
						intent7.putExtra("witch", 9);
						sendBroadcast(intent7);
						break ;
					case 8:
						Intent intent8 = new Intent(HomeNewActivity.this,PeopleHandyListActivity.class);
						intent8.putExtra("id",model.getIdkey());
						intent8.putExtra("name",model.getTitle());
						startActivity(intent8);
						break ;
					}
				}catch(Exception ex){
					ComendTools.MakeToast(HomeNewActivity.this, "发生错误，请联系客服人员");
				}
			}
		});
	}

	/**
	 * Must run after TVSelectCity is assigned, since it sets that view's click listener; the
	 * search field and button are looked up here.
	 */
	public void SetOnclickListener(){
		btnbmfw = (Button) findViewById(R.id.Button_bmfw);
		btnbmfw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				intent.putExtra("witch", 9);
				sendBroadcast(intent);
			}
		});

		btnfjwm = (Button) findViewById(R.id.Button_fjwm);
		btnfjwm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				intent.putExtra("id", 1);
				intent.putExtra("title", "附近外卖");
				intent.putExtra("witch", 99);
				sendBroadcast(intent);
			}
		});

		btnzxcs = (Button) findViewById(R.id.Button_zxcs);
		btnzxcs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent fastsales = new Intent(HomeNewActivity.this,FuJinChaoShiActivity.class);
				startActivity(fastsales);
			}
		});

		TVSelectCity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeNewActivity.this, ChengShiDingWeiActivity.class);
				// Any result code 1 from this or another started activity makes onActivityResult
				// finish this screen.
				startActivityForResult(intent, 0);
			}
		});

		ETSouSuo = (EditText) findViewById(R.id.home_et);
		btnSouSuo = (Button) findViewById(R.id.Button_search);
		btnSouSuo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String keyword = ETSouSuo.getText().toString() ;
				// Only an empty string is rejected; a keyword of spaces is broadcast as typed.
				if(keyword.equals("")){
					ComendTools.MakeToast(HomeNewActivity.this, "还没输入内容");
				}
				else{
					Intent intent = new Intent();
					intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					intent.putExtra("witch", 97);
					intent.putExtra("keyword", keyword);
					sendBroadcast(intent);
					ETSouSuo.clearFocus() ;
				}
			}
		});

		// The search button is visible only while the field has focus; clearFocus after a search
		// hides it again.
		ETSouSuo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					btnSouSuo.setVisibility(View.GONE) ;
				}
				else{
					btnSouSuo.setVisibility(View.VISIBLE) ;
				}

			}
		});

		btnMessage = (Button) findViewById(R.id.Button_message);
		btnMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opening messages needs a login; otherwise the login screen is shown.
				if (ComendTools.CheckLogin(HomeNewActivity.this)) {
					Intent intent = new Intent();
					intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					intent.putExtra("witch", 10);
					sendBroadcast(intent);
				} else {
					ComendTools.ShowLogin(HomeNewActivity.this);
				}
			}
		});
	}
	/**
	 * On a pool thread, replaces the banner list only when ret is 0 and the list is non-empty,
	 * then posts 1. A load under 1000 ms adds a 500 ms pause before posting 2: a 300 ms load posts
	 * 2 at about 800 ms, and a 1200 ms load posts it at once.
	 */
	public void getWebHomeImage(){
		ComendTools.executorService.submit(new Runnable() {
			public void run() {
				long startTime = System.currentTimeMillis() ;
				resultModel = dataService.getHomeImageLocal(false) ;
				if(resultModel.getRet()==0){
					List<CategoryItem> buffer = (List<CategoryItem>)resultModel.getContents() ;
					if(buffer!=null && buffer.size()>0){
						homeImageModels = buffer ;
						handler.sendEmptyMessage(1) ;
					}
				}
				long endTime = System.currentTimeMillis() ;
				if(endTime-startTime<1000){
					try {
						Thread.sleep(500) ;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(2) ;
			}
		}) ;
	}
	/**
	 * Runs getHomeImageLocal on the calling thread, the UI thread from onCreate; contents are
	 * stored unchecked and may be null, which case 12 guards against.
	 */
	public void getLocalHomeImage(){
		resultModel = dataService.getHomeImageLocal(true) ;
		homeImageModels = (List<CategoryItem>)resultModel.getContents() ;
		handler.sendEmptyMessage(12) ;
	}

	/**
	 * Posts the result as message 8; it differs from getHomeFunctionLocal only in the final false
	 * argument, as getWebHomeImage differs from getLocalHomeImage.
	 */
	public void getHomeFunction(final String main){
		ComendTools.executorService.submit(new Runnable() {
			public void run() {
				handler.obtainMessage(8, dataService.GetHomeFunction(main, 1, 1000,false)).sendToTarget() ;
			}
		}) ;
	}

	/**
	 * Same as getHomeFunction but passes true last; called once from onCreate.
	 */
	public void getHomeFunctionLocal(final String main){
		ComendTools.executorService.submit(new Runnable() {
			public void run() {
				handler.obtainMessage(8, dataService.GetHomeFunction(main, 1, 1000,true)).sendToTarget() ;
			}
		}) ;
	}

	/**
	 * Copies the list reference first, so a list swapped in by a web load does not change this
	 * loop. Null items and empty URIs are skipped, and each download posts 3.
	 */
	public void GetImages(){
		ComendTools.executorService.submit(new Runnable() {
			public void run() {
				final List<CategoryItem> homeImageModels = HomeNewActivity.this.homeImageModels ;
				if(homeImageModels==null || homeImageModels.size()<=0)return ;
				for(int i=0 ; i<homeImageModels.size() ; i++){
					if(homeImageModels.get(i)==null || homeImageModels.get(i).getImageUri().equals("")){}
					else{
						homeImageModels.get(i).setBitmap(new BitmapDrawable(dataService.GetBitmapByUri(homeImageModels.get(i).getImageUri(), 1000))) ;
						handler.sendEmptyMessage(3) ;
					}
				}
			}
		}) ;
	}


	/**
	 * Reads the field on each pass, not a copy; null items and empty URLs are skipped, and each
	 * icon posts 9.
	 */
	public void GetFunImages(){
		ComendTools.executorService.submit(new Runnable() {
			public void run() {
				if(homeFunctionModels==null || homeFunctionModels.size()<=0)return ;
				for(int i=0 ; i<homeFunctionModels.size() ; i++){
					if(homeFunctionModels.get(i)==null || homeFunctionModels.get(i).getImageUrl().equals("")){}
					else{
						homeFunctionModels.get(i).setBitmap(dataService.GetBitmapByUri(homeFunctionModels.get(i).getImageUrl(), 1000)) ;
						handler.sendEmptyMessage(9) ;
					}
				}
			}
		}) ;
	}

	/**
	 * Builds a new MarketDataService each call and posts GetFenLei's result as message 5.
	 */
	public void GetBiaoQian(){
		ComendTools.executorService.submit(new Runnable() {
			public void run() {
				MarketDataService marketDataService = new MarketDataService(HomeNewActivity.this);
				handler.obtainMessage(5, marketDataService.GetFenLei("", 1, 20)).sendToTarget() ;
			}
		}) ;
	}


	/**
	 * Reports every key as unhandled and does not call super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Finishes on result code 1 whatever the request code; other codes leave the screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == 1) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Umeng analytics session start, paired with MobclickAgent.onPause below.
	 */
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Cancelling the timer stops further 7 messages; the null token removes every queued message,
	 * so no pending result is handled after destroy.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel() ;
		handler.removeCallbacksAndMessages(null) ;
		super.onDestroy();
	}

	/**
	 * Set as the tag gallery adapter's listener in case 5; position indexes biaoQianModels, and
	 * the tag's id and name are passed as catid and catName.
	 */
	public void OnDelete(int position) {
		Intent fastsales = new Intent(HomeNewActivity.this,FuJinChaoShiActivity.class);
		fastsales.putExtra("catid", biaoQianModels.get(position).getId()) ;
		fastsales.putExtra("catName", biaoQianModels.get(position).getTagName()) ;
		startActivity(fastsales);
	}


}
