/*
 * Shows the logged-in user's service branch on a 2D map and draws a driving route to it from the
 * device location. onCreateView wires up the map and calls initLocation, which switches between
 * the logged-in and logged-out views and fetches branch coordinates when the cached user has none.
 * showLocation then asks for location permission, and location() turns on map location updates.
 * Each fix starts a driving route query on a new thread, and its result becomes a point list, a
 * polyline, two markers and a camera move. Login and logout events rerun initLocation.
 */
package com.tortelin.zalbezo.ui.service.fragment;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.widge.MyDialog;
import com.tortelin.zalbezo.widge.UnLoginView;
import com.tortelin.mylibrary.base.BaseFragment;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.event.LoginSuccessEvent;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.example.maplocationlib.NavigationBySysUtil;
import com.example.maplocationlib.views.BranchMapView;
import com.example.maplocationlib.views.RouteQueryUtil;
import com.renlano.huofen.util.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BranchFrg extends BaseFragment {
	public RelativeLayout mRlMap;
	public BranchMapView mMapView;
	public LinearLayout mLlBottom;
	public TextView mTvName;
	public TextView mTvAddr;
	public TextView mBaoxiu;
	public ImageView mNavigatio;
	public UnLoginView mUnloginView;
	/**
	 * Set on each location fix; createMarks and getLatLngBounds read it, so they must only run
	 * after a fix has arrived.
	 */
	private LatLng myLocation;
	/**
	 * Starts at (0,0), which getRouteResult treats as "branch not known yet" by checking the
	 * latitude; showLocation replaces it once user coordinates are available.
	 */
	private LatLng branchLocation = new LatLng(0, 0);
	private Polyline mPolyline;//驾车
	private Marker mStartMarker;//起点
	private Marker mEndMarker;//终点
	/**
	 * Set true on the first map location fix; after that, later permission results (for example
	 * after a login event reruns initLocation) no longer install a new location listener.
	 */
	private boolean hasLocation = false;
	/**
	 * Reused between routes: setDrivePointList clears and refills it, and the same list is then
	 * drawn and used for the camera bounds.
	 */
	private List<LatLng> mDrivePointList = new ArrayList<>();//驾车坐标点
	@Override
	public void initData() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
		// login and logout events for the fragment's whole life.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initView() {
		mLlBottom = rootView.findViewById(R.id.ll_bottom);
		mRlMap = rootView.findViewById(R.id.rl_map);
		mUnloginView = rootView.findViewById(R.id.empty_view);
		mTvAddr = rootView.findViewById(R.id.tv_branch_addr);
		mTvName = rootView.findViewById(R.id.tv_branch_title);
		mBaoxiu = rootView.findViewById(R.id.tv_online_baoxiu);
		mNavigatio = rootView.findViewById(R.id.iv_navigation);

		mMapView = rootView.findViewById(R.id.map_branch);

		// Map height is 60% of screen width; on a 1080 px wide screen the map is 1080 by 648 px.
		int wid = ScreenUtils.getScreenWidth(getContext());
		ViewGroup.LayoutParams layoutParams = mMapView.getLayoutParams();
		layoutParams.height = (int) (wid * 0.6);
		layoutParams.width = wid ;
		mMapView.setLayoutParams(layoutParams);
	}

	@Override
	public void initEvent() {
		// Navigation uses the cached login info for the destination address; without login info it
		// only shows a toast and opens no dialog.
		throttledClicks(mNavigatio).subscribe(o -> {
			LoginBean userInfo = UserLocalDataUtil.getUserInfo();
			if (userInfo == null) {
				ToastHelper.toast("没有网点信息");
				return;
			}
			final MyDialog myDialog = new MyDialog(getActivity());
			myDialog.show();
			myDialog.setLeft("取消");
			myDialog.setRight("确定");
			myDialog.setContentVisible(View.GONE);
			myDialog.setTopTitle("将使用高德地图进行导航");
			myDialog.setButtonListener(new MyDialog.ButtonListener() {
				@Override
				public void onRight() {
					// Passes the branchLocation field as read at click time, so it reflects
					// whatever showLocation last set.
					NavigationBySysUtil.openAppNavigation("com.autonavi.minimap", mContext, branchLocation, userInfo.getAddr());
				}

				@Override
				public void onLeft() {

				}
			});
		});
		throttledClicks(mBaoxiu).subscribe(o -> {
			// The route string carries home/serviceReservation, the same path that
			// EquipServiceImpl's pretreatment checks.
			RouterUtil.excuter("huofen://home/serviceReservation", getContext());
		});
	}

	/**
	 * Runs on a worker thread started from the location listener. It asks the route search for a
	 * driving route from the given fix to branchLocation and hands a successful result to
	 * driveRouteSearched; the bus, walk and ride callbacks stay empty because only a driving query
	 * is made.
	 */
	private void getRouteResult(double latitude, double longitude) {
		// Skips the query while branch coordinates are unknown, for example when the server
		// returned no user data and branchLocation kept its initial (0,0).
		if (branchLocation.latitude == 0) return;
		RouteQueryUtil.queryDrive(getContext(), new RouteSearch.FromAndTo(new LatLonPoint(latitude, longitude),
				new LatLonPoint(branchLocation.latitude, branchLocation.longitude)), new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

			}

			@Override
			public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
				// 1000 为查询成功
				if (errorCode == 1000) {
					driveRouteSearched(driveRouteResult);
				}
			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

			}

			@Override
			public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

			}
		});
	}

	/**
	 * Order matters: the point list is filled first, then drawn, then used for the markers and
	 * camera, and all three steps read the same mDrivePointList.
	 */
	private void driveRouteSearched(DriveRouteResult result) {
		if (result.getPaths().size() == 0) {
			return;//找不到驾车结果
		}
		setDrivePointList(result);
		removeAndDrawLines(mDrivePointList);
		map2BusinessAndMyLocation(mDrivePointList);
	}
	/*标记起点和终点，并将视角移动到包含路线的范围*/
	public void map2BusinessAndMyLocation(final List<LatLng> mDrivePointList) {
		// getRouteResult is started from a worker thread, so the marker and camera work is posted
		// to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createMarks();
				// Fits the camera to the route bounds within the map view's pixel size, leaving 20
				// dp of padding.
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(getLatLngBounds(mDrivePointList), mMapView.getWidth(),
						mMapView.getHeight(), DensityUtil.dip2px(20));
				mAmap.animateCamera(cameraUpdate);
			}
		});


	}
	/**
	 * With at least 6 points, the bounds cover both marker positions plus the second, third,
	 * third-last and second-last route points; for 10 points those are indices 1, 2, 7 and 8. With
	 * fewer points or a null list, only the two marker positions are used.
	 */
	private LatLngBounds getLatLngBounds(List<LatLng> mDrivePointList) {
		LatLngBounds bounds = null;
		if (mDrivePointList != null && mDrivePointList.size() >= 6) {
			bounds = LatLngBounds.builder()
					.include(myLocation)
					.include(branchLocation)
					.include(mDrivePointList.get(1))
					.include(mDrivePointList.get(2))
					.include(mDrivePointList.get(mDrivePointList.size() - 2))
					.include(mDrivePointList.get(mDrivePointList.size() - 3))
					.build();
		} else {
			bounds = LatLngBounds.builder()
					.include(myLocation)
					.include(branchLocation)
					.build();
		}
		return bounds;
	}

	private void initAmap() {
		mAmap.getUiSettings().setMyLocationButtonEnabled(false);
		mAmap.getUiSettings().setZoomControlsEnabled(false);
		mAmap.getUiSettings().setZoomGesturesEnabled(true);
		mAmap.getUiSettings().setScrollGesturesEnabled(true);

	}
	/**
	 * Runs on view creation and on every login or logout event. When logged out, it hides the map
	 * and bottom panel, shows the empty view and returns without locating.
	 */
	private void initLocation() {
		if (UserLocalDataUtil.isLogin()) {
			mUnloginView.setVisibility(View.GONE);
			mLlBottom.setVisibility(View.VISIBLE);
			mRlMap.setVisibility(View.VISIBLE);
		} else {
			mUnloginView.setVisibility(View.VISIBLE);
			mLlBottom.setVisibility(View.GONE);
			mRlMap.setVisibility(View.GONE);
			return;
		}
		LoginBean userInfo = UserLocalDataUtil.getUserInfo();
		// A latitude or longitude of exactly 0.0 means the cached user has no branch coordinates,
		// so they are fetched from the server with the user's token.
		if (userInfo.getLat() == 0.0 || userInfo.getLng() == 0.0) {
			//需要请求网点信息
			Logger.t("BranchFragment").d("获取用户定位信息");
			showLoading();
			ServiceManager.create(ApiService.class).getUserLocation(userInfo.getToken())
					.compose(RxSchedulers.io_main())
					.subscribe(new SimpleObsever<LoginBean>() {
						@Override
						public void onFinish() {
							super.onFinish();
							hideLoading();
						}

						@Override
						public void onResponse(LoginBean reslut) {
							// Copies the fetched coordinates, shop name and address into the
							// cached userInfo object and shows that; a null result still requests
							// location, but branchLocation keeps its previous value.
							if (reslut != null) {
								userInfo.setLat(reslut.getLat());
								userInfo.setLng(reslut.getLng());
								userInfo.setShopname(reslut.getShopname());
								userInfo.setAddr(reslut.getAddr());
								showLocation(userInfo);
							} else {
								showLocation(null);
							}
						}
					});
		} else {
			showLocation(userInfo);
		}
	}

	/**
	 * Start icon at myLocation and end icon at branchLocation; both must be non-null. The pair from
	 * the previous route is removed first, so at most one pair is on the map.
	 */
	public void createMarks() {
		if (mStartMarker != null) mStartMarker.remove();
		if (mEndMarker != null) mEndMarker.remove();
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(myLocation);
		markerOption.draggable(false);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_branch_icon_start)));
		mStartMarker = mAmap.addMarker(markerOption);

		MarkerOptions mEndOption = new MarkerOptions();
		mEndOption.position(branchLocation);
		mEndOption.draggable(false);
		mEndOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_branch_icon_end)));
		mEndMarker = mAmap.addMarker(mEndOption);
	}
	/**
	 * 设置地图曲线=> 规划的路线
	 */
	public Polyline drawLines(List<LatLng> mDrivePointList, int color, int width) {
		// Returns null while the map is not set, so mPolyline stays null and the next removeLine
		// has nothing to remove.
		if (null == mAmap) return null;
		PolylineOptions options = new PolylineOptions();
		options.addAll(mDrivePointList).color(color).width(width);
		return mAmap.addPolyline(options);
	}

	private void removeAndDrawLines(List<LatLng> mDrivePointList) {
		removeLine();
		drawLines(mDrivePointList);
	}

	private void drawLines(List<LatLng> mDrivePointList) {
		mPolyline = drawLines(mDrivePointList, Color.parseColor("#ff9e1b"), 16);
	}

	/**
	 * 清除原有路线
	 */
	private void removeLine() {
		// The field is nulled after removal, so a repeated call does not call remove on the same
		// polyline again.
		if (mPolyline != null) {
			mPolyline.remove();
			mPolyline = null;
		}
	}

	/*将第一条路线的坐标点存放到list中*/
	private void setDrivePointList(DriveRouteResult result) {
		mDrivePointList.clear();
		// Only the first returned path is used; the polyline points of its steps are appended in
		// step order.
		DrivePath ways = result.getPaths().get(0);
		for (DriveStep step : ways.getSteps()) {
			for (LatLonPoint point : step.getPolyline()) {
				LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
				mDrivePointList.add(latLng);
			}
		}
	}


	/**
	 * userInfo is null when the server returned nothing; then only the permission request and
	 * locating run, and the name and address labels are left unchanged.
	 */
	private void showLocation(final LoginBean userInfo) {
		Logger.t("BranchFragment").d("开始定位请求");
		if (userInfo != null) {
			branchLocation = new LatLng(userInfo.getLat(), userInfo.getLng());
			UIUtils.setText(mTvName, userInfo.getShopname());
			UIUtils.setText(mTvAddr, userInfo.getAddr());
		}
		new RxPermissions(this)
			.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
			.subscribe(new Observer<Boolean>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Boolean aBoolean) {
					Logger.t("BranchFragment").d("权限获取");
					// Ignores the permission result once a fix has been received, so repeated
					// calls do not reinstall the location style and listener.
					if (hasLocation) return;
					if (aBoolean) {
						//开始定位
						location();
					} else {
						ToastUtil.show("没有位置权限,无法规划路径");
					}
				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onComplete() {

				}
			});
	}

	private void location() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		// Map location updates come every 2000 ms; each one replaces myLocation and starts a fresh
		// route query on a new thread, so the route is redrawn on every update.
		myLocationStyle.interval(2000);
		myLocationStyle.myLocationType(1);
		myLocationStyle.showMyLocation(true);
		mAmap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
		mAmap.setMyLocationEnabled(true);// 启动显示定位蓝点
		//设置定位监听
		mAmap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(final Location location) {
				hasLocation = true;
				location.getLatitude();
				myLocation = new LatLng(location.getLatitude(), location.getLongitude());
				new Thread(new Runnable() {
					@Override
					public void run() {
						getRouteResult(location.getLatitude(), location.getLongitude());
					}
				}).start();
			}
		});
	}

	/**
	 * Builds a separate location client in high-accuracy mode with a 2000 ms interval. On a fix
	 * with error code 0, it updates myLocation and queries the route directly on the callback
	 * thread; otherwise it logs the error code and info.
	 */
	private void startLocation() throws Exception {
		//初始化定位
		AMapLocationClient mLocationClient = new AMapLocationClient(getContext());
		//初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

//设置定位回调监听
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
					if (amapLocation.getErrorCode() == 0) {
						myLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
						getRouteResult(amapLocation.getLatitude(), amapLocation.getLongitude());
						//可在其中解析amapLocation获取相应内容。
						amapLocation.getLocationType();//获取当前定位结果来源
						amapLocation.getLatitude();//获取纬度
						amapLocation.getLongitude();//获取经度
						amapLocation.getAccuracy();//获取精度信息
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = new Date(amapLocation.getTime());
						df.format(date);//定位时间

					} else {
						//定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
						Log.e("AmapError", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
					}
				}
			}
		});

//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);

//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
// 按固定间隔发起定位请求
		mLocationClient.startLocation();
	}
	/**
	 * Both login and logout rerun initLocation, which switches between the map and the logged-out
	 * view.
	 */
	@Subscribe
	public void loginSuccessEvent(LoginSuccessEvent event) {
		initLocation();
	}
	@Subscribe
	public void loginOutEvent(LoginOutEvent event) {
		initLocation();
	}

	/**
	 * Taken from mMapView in onCreateView; every map call here goes through it, and only drawLines
	 * checks it for null.
	 */
	private AMap mAmap;
	@Override
	public void initNetData() {

	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// mMapView is assigned only in initView, so initView must have run by this point; the map
		// view also needs onCreate with the saved state before use.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		// mAmap must be set before initAmap and initLocation, since both read it.
		initAmap();
		initLocation();
		return view;
	}
	@Override
	public int getLayoutId() {
		return R.layout.fragment_service_branchmanage;
	}
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	//在onResume时执行mMapView.onResume ()，实现地图生命周期管理
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	//在onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.t("BranchFrg").d("hidden==" + hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.t("BranchFrg").d("isVisibleToUser==" + isVisibleToUser);
	}


}
