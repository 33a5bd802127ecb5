/*
 * Shows a map centred on the user's position and plans a route from there to a store whose
 * coordinates arrive as intent extras. onCreate reads the store location and starts location
 * updates only when both values are nonzero. The first fix that LocationListener receives centres
 * the map and requests a walking route. The two top buttons request walking or driving routes
 * again from the latest stored position. Route results come back through the
 * OnGetRoutePlanResultListener callbacks, which draw the first returned route as an overlay, while
 * the lifecycle methods forward to the map view and start or stop the location client.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.valrinia.R;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

/**
 * 店铺位置地图：定位用户当前位置，并规划到店铺的步行或驾车路线
 */
public class MapActivity extends Activity implements
		OnGetRoutePlanResultListener {

	Button buxingButton;
	MapView mapView = null;
	BaiduMap baiduMap = null;

	RoutePlanSearch routeSearch = null;
	Button jiacheButton;
	Button topLeftButton;
	Button rightButton;
	TextView titleText;
	RouteLine routeLine = null;
	int selectedIndex = -1;

	BitmapDescriptor markerIcon;

	LocationClient locationClient;
	OverlayManager overlayManager = null;
	/**
	 * Read by all three overlay subclasses to decide whether the start and end markers use icon
	 * resources; nothing in this class sets it to true.
	 */
	boolean useIconMarkers = false;

	private GifProgressDialog loadingDialog = null;

	public LocationListener locationListener = new LocationListener();
	private MyLocationConfiguration.LocationMode locationMode;
	/**
	 * Stays true until the first non-null fix arrives; it decides whether a fix closes the
	 * locating dialog and triggers the first route plan.
	 */
	boolean firstLocation = true;

	/**
	 * All four coordinates start at 0.0, which the code treats as not yet known: the user's stay
	 * zero until a fix arrives, and the store's stay zero when the extras are absent.
	 */
	double storeLng = 0.0D;
	double storeLat = 0.0D;
	double userLng = 0.0D;
	double userLat = 0.0D;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The map SDK is initialised before the layout that contains the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.mapactivity_layout);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		routeSearch = RoutePlanSearch.newInstance();
		// This activity receives every route result, so each search ends in one of the three
		// onGet...Result methods.
		routeSearch.setOnGetRoutePlanResultListener(this);

		buxingButton = (Button) findViewById(R.id.Button_top_buxing);
		buxingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buxingButton.setBackgroundResource(R.drawable.buxing_s);
				jiacheButton.setBackgroundResource(R.drawable.jiache_n);
				// Both user coordinates still at 0.0 means no fix has arrived yet, so only a toast
				// is shown; the button highlight has already switched.
				if ((userLng == 0.0D) && (userLat == 0.0D)) {
					AppHelper.MakeToast(MapActivity.this, "正在获取您的位置，请稍候");
					return;
				}
				// The button itself is passed so that setPlan can pick the search type from its
				// id.
				setPlan(userLng, userLat, storeLng, storeLat, buxingButton);
			}
		});

		jiacheButton = (Button) findViewById(R.id.Button_top_jiache);
		jiacheButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buxingButton.setBackgroundResource(R.drawable.buxing_n);
				jiacheButton.setBackgroundResource(R.drawable.jiache_s);
				if ((userLng == 0.0D) && (userLat == 0.0D)) {
					AppHelper.MakeToast(MapActivity.this, "正在获取您的位置，请稍候");
					return;
				}
				setPlan(userLng, userLat, storeLng, storeLat, jiacheButton);
			}
		});

		storeLat = getIntent().getDoubleExtra("lat", 0.0D);
		storeLng = getIntent().getDoubleExtra("lng", 0.0D);
		// A zero in either store coordinate counts as missing, and location is then never started.
		if ((storeLng == 0.0D) || (storeLat == 0.0D)) {
			AppHelper.MakeToast(this, "获取店铺位置失败，请联系示例客服");
		} else {
			StartLocal();
		}

		topLeftButton = (Button) findViewById(R.id.Button_top_left);
		topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MapActivity.this.finish();
			}
		});
	}

	/**
	 * Arguments come as longitude then latitude for the start and then the end, since callers pass
	 * userLng, userLat, storeLng, storeLat. LatLng takes latitude first, so each pair is swapped
	 * when the nodes are built. Clearing the map removes the previous overlay before the new
	 * search, and the view's id selects driving or walking.
	 */
	public void setPlan(double jingduS, double weiduS, double jingduE,
			double weiduE, View view) {
		showProgress("正在计算路径..");
		routeLine = null;
		baiduMap.clear();
		PlanNode stNode = PlanNode.withLocation(new LatLng(weiduS, jingduS));
		PlanNode enNode = PlanNode.withLocation(new LatLng(weiduE, jingduE));
		if (view.getId() == R.id.Button_top_jiache) {
			routeSearch
					.drivingSearch(new DrivingRoutePlanOption().from(stNode)
							.to(enNode));
		} else if (view.getId() == R.id.Button_top_buxing) {
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode)
					.to(enNode));
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed and the listener unregistered before the client stops; then the
		// search object and the map view are released.
		super.onDestroy();
		dismissProgress();
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		routeSearch.destroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// locationClient exists only after StartLocal has run, so it stays null when the store
		// coordinates were missing.
		if (locationClient != null) {
			locationClient.start();
		}
		// The map view receives each lifecycle call from its activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (locationClient != null) {
			locationClient.stop();
		}
		mapView.onPause();
	}

	/**
	 * The dialog is closed first so that it disappears on every outcome, including the not-found
	 * toast. Only the first returned route line is drawn; the overlay also becomes the map's
	 * marker-click listener and the map zooms to fit it. Any exception while drawing is caught and
	 * shown as the same not-found toast.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		dismissProgress();
		try {
			if ((result == null)
					|| (result.error != SearchResult.ERRORNO.NO_ERROR)) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				return;
			}
			if ((result.error != SearchResult.ERRORNO.NO_ERROR)
					|| (baiduMap == null)) {
				return;
			}

			selectedIndex = -1;
			routeLine = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingOverlay(baiduMap);
			overlayManager = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles transit results the same way as driving results but without the exception guard;
	 * setPlan in this class requests only driving or walking routes.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		dismissProgress();
		if ((result == null)
				|| (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if ((result.error != SearchResult.ERRORNO.NO_ERROR)
				|| (baiduMap == null)) {
			return;
		}
		selectedIndex = -1;
		routeLine = result.getRouteLines().get(0);
		TransitRouteOverlay overlay = new TransitOverlay(baiduMap);
		baiduMap.setOnMarkerClickListener(overlay);
		overlayManager = overlay;
		overlay.setData(result.getRouteLines().get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	/**
	 * Handles walking results the same way as driving results but without the try block, so an
	 * exception while drawing is not caught here.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		dismissProgress();
		if ((result == null)
				|| (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if ((result.error != SearchResult.ERRORNO.NO_ERROR)
				|| (baiduMap == null)) {
			return;
		}
		selectedIndex = -1;
		routeLine = result.getRouteLines().get(0);
		WalkingRouteOverlay overlay = new WalkingOverlay(baiduMap);
		baiduMap.setOnMarkerClickListener(overlay);
		overlayManager = overlay;
		overlay.setData(result.getRouteLines().get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	/**
	 * Opens the locating dialog, turns on the map's own-location layer in NORMAL mode with
	 * markerIcon, which nothing in this class assigns, and starts a GPS-enabled client with a
	 * nonzero scan span so fixes keep arriving until onPause or onDestroy stops it.
	 */
	public void StartLocal() {
		showProgress("正在定位...");
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				locationMode, true, this.markerIcon));
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this.locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Each call replaces loadingDialog with a new dialog: the first fix closes the locating
	 * dialog, then setPlan opens the routing dialog, which the route callback closes.
	 */
	private void showProgress(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	private void dismissProgress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Each overlay subclass returns icon resources for its start and end markers only when
	 * useIconMarkers is true, and null otherwise.
	 */
	private class DrivingOverlay extends DrivingRouteOverlay {

		public DrivingOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useIconMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useIconMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	public class LocationListener implements BDLocationListener {
		public LocationListener() {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// On the first fix this closes the locating dialog, moves the location dot, animates
			// the map to the fix and plans a walking route. The route uses the fix directly,
			// because userLat and userLng are written only after that block. Later fixes just move
			// the dot and refresh the stored coordinates that the buttons use.
			if (MapActivity.this.firstLocation) {
				dismissProgress();
			}
			// A null location, or a missing map view, shows a toast and leaves the stored user
			// coordinates unchanged.
			if ((location != null) && (MapActivity.this.mapView != null)) {
				MyLocationData locData = (new MyLocationData.Builder())
						.accuracy(location.getRadius()).direction(100.0F)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				MapActivity.this.baiduMap.setMyLocationData(locData);
				if (MapActivity.this.firstLocation) {
					MapActivity.this.firstLocation = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate update = MapStatusUpdateFactory
							.newLatLng(ll);
					MapActivity.this.baiduMap.animateMapStatus(update);

					// buxingButton is passed so that the first automatic plan is a walking search.
					MapActivity.this.setPlan(location.getLongitude(),
							location.getLatitude(), MapActivity.this.storeLng,
							MapActivity.this.storeLat, buxingButton);
				}
				MapActivity.this.userLat = location.getLatitude();
				MapActivity.this.userLng = location.getLongitude();
			} else {
				AppHelper.MakeToast(MapActivity.this, "获取您的位置失败");
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Same marker rule as DrivingOverlay, applied to transit routes.
	 */
	private class TransitOverlay extends TransitRouteOverlay {

		public TransitOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useIconMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useIconMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Same marker rule as DrivingOverlay, applied to walking routes.
	 */
	private class WalkingOverlay extends WalkingRouteOverlay {

		public WalkingOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useIconMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useIconMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}

	}

}
