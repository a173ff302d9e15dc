/*
 * Drives the match deck, which shows swipe cards of candidate users with like, dislike, super-like
 * and rewind, along with location, in-app purchases and first-use prompts. onViewCreated wires the
 * views and the fling listener, gets the two view models, starts the observers and the billing
 * connection, and then either asks for location permission or calls startLocationUpdates, which
 * sends the first page request with the current coordinates. Each swipe goes through
 * updateCardState, which shares swipeCount, rewindList, pageIndex and lastPageFull with the click
 * handlers and asks for the next page when a full one runs out. Purchases go from a pay event to a
 * product query, then through purchaseListener to verifyPurchase, which consumes each one and
 * reports it to the view model; onEvent acts only after the billing connection has reported
 * success.
 */
package com.lanrebex.umeapp.ui.adapter.Match;

import app.match.click.HomePageAdapter;
import app.match.click.LikeMeObserver;
import app.match.click.MatchListObserver;
import app.match.click.ConversationLoadCallback;
import app.match.click.PaymentObserver;
import app.match.click.UserInfoObserver;
import app.match.swipe.CardSwipeListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.app.hubert.library.Builder;
import com.app.hubert.library.NewbieGuide;
import com.blankj.utilcode.util.LogUtils;
import app.rx.hooks.AppUtilsKt;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.flurry.android.FlurryAgent;
import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.app.MMKVHelper;
import com.lanrebex.umeapp.base.App;
import com.lanrebex.umeapp.business.bean.EventPayBean;
import com.lanrebex.umeapp.business.bean.MatchsetListObject;
import com.lanrebex.umeapp.service.LocationForegroundService;
import com.lanrebex.umeapp.ui.activity.me.SettingDiscoveryActivity;
import com.lanrebex.umeapp.ui.activity.me.VipDialogActivity;
import com.lanrebex.umeapp.ui.fragment.match.MatchActivity;
import com.lanrebex.umeapp.ui.fragment.match.RequestLocationActivity;
import com.lanrebex.umeapp.ui.fragment.match.UpLoadActivity;
import com.lanrebex.umeapp.ui.fragment.me.LikeActivity;
import com.lanrebex.umeapp.ui.widget.flingswipe.SwipeFlingAdapterView;
import com.lanrebex.umeapp.viewmodel.LikeViewModel;
import com.lanrebex.umeapp.viewmodel.UserManageViewModel;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends Fragment implements View.OnClickListener {

    public ImageView lookBackButton;
    public ImageView superLikeButton;
    public LinearLayout searchLoadingLayout;
    public ImageView searchLoadingIcon;
    public TextView matchSettingsText;
    public SwipeFlingAdapterView swipeView;
    /**
     * Created in setMatchList. updateCardState and the rewind handler use it without a null check,
     * so a list must have been set before the first swipe or rewind.
     */
    public HomePageAdapter adapter;
    public LinearLayout emptyLayout;
    public LinearLayout bottomRightLayout;
    /**
     * 计数器，记录卡片滑动数量
     */
    public int swipeCount = 0;
    /**
     * Read only by the upload prompt in updateCardState; when it is null or empty that prompt
     * never fires.
     */
    public List<String> morePhotos;
    public String firstInFlag = "";
    /**
     * Stored under isFirstaMorePhoto. Empty means the photo guide has not been shown; once it is
     * shown the flag becomes "no" both here and in MMKV, so later launches skip it too.
     */
    public String firstMorePhotoFlag = "";
    /**
     * Follows the same pattern for the upload prompt, stored under isLoadMorePhoto.
     */
    public String loadMorePhotoFlag = "";
    /**
     * Written on the main thread after the background geocode finishes, so it stays "" until then,
     * and also when there is no last known position. The settings screen receives whatever it
     * holds at click time.
     */
    public String localityName = "";
    /**
     * Starts at 0 and is overwritten by the last known fix, the stored values, the fixed fallback,
     * or each locationListener update. Every page request sends the value current at that moment.
     */
    public double latitude = 0d;
    public double longitude = 0d;
    /**
     * One-based page of matches. It is reset to 1 when discovery settings change and incremented
     * in updateCardState when a full page has been swiped through.
     */
    public int pageIndex = 1;
    public LocationManager locationManager;
    /**
     * Carries the geocoder result from its worker thread back to the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Animation loadingAnimation;
    public UserManageViewModel userManageViewModel;
    public LinearLayout headLayout;
    public LinearLayout likeMeLayout;
    public TextView likeMeNumText;
    public LikeViewModel likeViewModel;
    /**
     * The item count of the latest page.
     */
    public int lastPageSize;
    /**
     * Holds the last disliked cards, oldest first, capped at three; liked cards never enter it.
     * Example: holding A, B, C, a dislike of D drops A and leaves B, C, D, and rewind then
     * restores D first.
     */
    public List<MatchsetListObject.DataBean.Content> rewindList = new ArrayList<>();
    /**
     * Set by the super-like button and cleared by the next onCardLiked. While set, addLike
     * receives "1" instead of "0".
     */
    public boolean superLikePending;
    /**
     * Turned true only when the billing setup reports response code 0 (OK).
     */
    public boolean billingReady = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page, container, false);
    }

    /**
     * locationManager is set only inside startLocationUpdates, right after the service is bound,
     * so a non-null manager means both the binding and the listener exist and must be released.
     * Without permission it stays null and nothing is undone.
     */
    @Override
    public void onDestroy() {
        if (locationManager != null) {
            requireActivity().unbindService(locationServiceConnection);
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Hears pay events (EventPayBean, posted by VipDialogActivity) while this screen is started,
     * that is while no other screen covers it, so no other screen's purchase is run twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // 定义 BillingClient 对象
    public BillingClient billingClient = null;

    /**
     * Runs on the main thread for each pay event. It builds an in-app product query for the single
     * id in the event and hands the result to ConversationLoadCallback together with this fragment
     * and the client.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPayBean body) {
        // Events that arrive before billing is ready, and null events, are dropped rather than
        // queued.
        if (!billingReady || body == null) {
            return;
        }
        BillingClient client = billingClient;
        String productId = body.getId();
        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
        skuParams.setType("inapp");
        skuParams.setSkusList(new ArrayList<>(productIds));
        client.querySkuDetailsAsync(skuParams.build(), new ConversationLoadCallback(this, productId, client));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lookBackButton = view.findViewById(R.id.iv_look_back);
        superLikeButton = view.findViewById(R.id.iv_supper_like);
        searchLoadingLayout = view.findViewById(R.id.matchLayoutSearchLoading);
        searchLoadingIcon = view.findViewById(R.id.matchIvLoading);
        matchSettingsText = view.findViewById(R.id.tv_mathch);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        bottomRightLayout = view.findViewById(R.id.matchLayoutBottomRight);
        headLayout = view.findViewById(R.id.headLayout);
        likeMeLayout = view.findViewById(R.id.likeMeLayout);
        likeMeNumText = view.findViewById(R.id.tvLikeMeNum);

        likeMeLayout.setOnClickListener(this);
        matchSettingsText.setOnClickListener(this);
        lookBackButton.setOnClickListener(this);
        superLikeButton.setOnClickListener(this);

        swipeView = view.findViewById(R.id.frame);
        // Every completed swipe in either direction ends in updateCardState, while taps on the
        // card's left or right side page through its photos.
        swipeView.setFlingListener(new SwipeFlingAdapterView.OnFlingListener() {

            @Override
            public void onCardDisliked(Object dataObject) {
                LogUtils.d("------不喜欢--------");
                MatchsetListObject.DataBean.Content content = (MatchsetListObject.DataBean.Content) dataObject;

                Map<String, String> params = new HashMap<>();
                params.put("Vip", isVip() ? "1" : "0");
                params.put("Source", "Index");
                params.put("Match", String.valueOf(content.getType()));
                FlurryAgent.logEvent("Skip_User", params);
                if (!AppUtilsKt.isNullOrEmpty(rewindList) && rewindList.size() >= 3) {
                    rewindList.remove(0);
                }
                rewindList.add(content);
                likeViewModel.delLike(content.getMemberUid());
                updateCardState(content);
                // Reset in both swipe handlers so adapter.imageIndex is 0 for whichever card comes
                // up next.
                if (adapter != null) {
                    adapter.imageIndex = 0;
                }
            }

            @Override
            public void onCardLiked(Object dataObject) {
                LogUtils.d("------喜欢--------");
                // A null card returns early, so it is neither sent nor counted by updateCardState.
                if (dataObject == null) {
                    return;
                }
                MatchsetListObject.DataBean.Content content = (MatchsetListObject.DataBean.Content) dataObject;

                Map<String, String> params = new HashMap<>();
                params.put("Vip", isVip() ? "1" : "0");
                params.put("Source", "Index");
                params.put("Match", String.valueOf(content.getType()));
                FlurryAgent.logEvent("Like_User", params);


                //喜欢、添加点赞
                likeViewModel.addLike(content.getMemberUid(), superLikePending ? "1" : "0");
                // Cleared right after use so only this one liked card is sent with "1".
                superLikePending = false;
                // Any type other than -1 opens the match screen with the card's photo, uid and
                // nickname before the deck state is updated.
                if (content.getType() != -1) {
                    //判定为匹配，跳转到匹配界面
                    MatchActivity.Companion.start(requireActivity(), content.getPhoto(), content.getMemberUid(),
                            content.getNickname());
                }
                updateCardState(content);
                if (adapter != null) {
                    adapter.imageIndex = 0;
                }
            }

            @Override
            public void onRightClick(float scrollProgressPercent, Object dataObject) {
                LogUtils.d("------点击图片 onRightClick--------" + scrollProgressPercent);
                // Uses an exact float comparison, so only a progress value of exactly 0.5 pages
                // the photos; any other value just logs.
                if (adapter != null && scrollProgressPercent == 0.5) {
                    adapter.nextImage(dataObject);
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                LogUtils.d("----scrollProgressPercent----" + scrollProgressPercent);
                // Any failure while finding the indicators, such as there being no selected view,
                // is printed and ignored so scrolling carries on.
                try {
                    View view = swipeView.getSelectedView();
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0.7 ? -scrollProgressPercent : 0);
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0.7 ? scrollProgressPercent : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLeftClick(float scrollProgressPercent, Object dataObject) {
                LogUtils.d("------点击图片 onLeftClick--------" + scrollProgressPercent);
                if (adapter != null && scrollProgressPercent == 0.5) {
                    adapter.previousImage(dataObject);
                }
            }
        });

        // Resets the stored user_info_flag to false each time the view is created.
        MMKVHelper.Companion.put("user_info_flag", false, MMKV.defaultMMKV());
        userManageViewModel = ViewModelProviders.of(this).get(UserManageViewModel.class);
        likeViewModel = ViewModelProviders.of(this).get(LikeViewModel.class);

        // Without location permission, RequestLocationActivity is opened and the callback
        // registered below calls startLocationUpdates when it reports a grant; otherwise updates
        // start at once. Either way, the first page request comes from startLocationUpdates.
        if (!EasyPermissions.hasPermissions(App.Companion.appContext(), "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            RequestLocationActivity.Companion.start(requireActivity());
        } else {
            startLocationUpdates();
        }

        userManageViewModel.getuserMatchSettings();

        RequestLocationActivity.Companion.setCallback(new RequestLocationActivity.GrantCallback() {
            @Override
            public void onGranted() {
                startLocationUpdates();
            }
        });

        //配置了新的设置后重新获取数据显示
        SettingDiscoveryActivity.Companion.setSuccessCallback(new SettingDiscoveryActivity.SuccessCallback() {
            @Override
            public void onSuccess() {
                // Starts over from page 1: it clears the rewind history and the current deck,
                // shows the loader, marks settingsChanged and requests matches with the current
                // coordinates.
                pageIndex = 1;
                settingsChanged = true;
                //清空信息
                if (!AppUtilsKt.isNullOrEmpty(rewindList)) {
                    rewindList.clear();
                }
                if (adapter != null && !AppUtilsKt.isNullOrEmpty(adapter.contents)) {
                    adapter.contents.clear();
                    adapter.notifyDataSetChanged();
                }
                showSearchLoading();
                userManageViewModel.getmatchuserList(pageIndex, latitude, longitude);
            }
        });

        userManageViewModel.likemyfirst3andCount();

        // Rewind starts disabled. updateCardState and the rewind handler re-enable it once
        // rewindList has entries.
        lookBackButton.setAlpha(0.2f);
        lookBackButton.setEnabled(false);

        // Read before any swipe so that updateCardState sees the prompt state persisted by earlier
        // sessions.
        firstMorePhotoFlag = MMKVHelper.Companion.get("isFirstaMorePhoto", "", MMKV.defaultMMKV());
        loadMorePhotoFlag = MMKVHelper.Companion.get("isLoadMorePhoto", "", MMKV.defaultMMKV());
        showSearchLoading();
        // The pay and user-info observers are tied to the activity's lifecycle; the deck's to
        // this fragment's view, so a new view adds no second pair.
        userManageViewModel.getAndroidPayBean().observe(requireActivity(), new PaymentObserver(this));
        userManageViewModel.getUserInfoBean().observe(requireActivity(), new UserInfoObserver(this));
        userManageViewModel.getMatchsetListBean().observe(getViewLifecycleOwner(), new MatchListObserver(this));
        userManageViewModel.getFirst3Bean().observe(getViewLifecycleOwner(), new LikeMeObserver(this));

        Context context = getContext();
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");  // 如果 context 参数为空抛出异常
        }
        PurchasesUpdatedListener listener = purchaseListener; // 监听结果的 listener 对象
        if (null == listener) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");  // 如果 listener 对象为空抛出异常
        }
        // Pending purchases are enabled and every purchase update goes to purchaseListener.
        // startConnection is asynchronous, so billingReady stays false until the setup callback
        // runs.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(listener).build();  // 初始化 billingClient 对象
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Response code 0 is the billing library's OK; any other result leaves
                // billingReady false, and pay events are then ignored.
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Lets the layout extend under the status bar and keeps the status bar icons light rather
        // than dark.
        com.gyf.barlibrary.ImmersionBar statusBar = com.gyf.barlibrary.ImmersionBar.with(requireActivity());
        statusBar.fitsSystemWindows(false);
        statusBar.statusBarDarkFont(false, 0f);
        statusBar.init();

        Map<String, String> params = new HashMap<>();
        params.put("Vip", isVip() ? "1" : "0");
        FlurryAgent.logEvent("Open_Inex", params);
    }

    /**
     * 是否配置会员发现条件
     */
    public boolean settingsChanged = false;
    /**
     * When true, an empty deck loads the next page instead of showing emptyLayout. updateCardState
     * reads it but never sets it.
     */
    public boolean lastPageFull = false;
    public boolean emptyShown = false;

    public LinearLayout getHeadLayout() {
        return headLayout;
    }

    public LinearLayout getLikeMeLayout() {
        return likeMeLayout;
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }

    public LinearLayout getBottomRightLayout() {
        return bottomRightLayout;
    }

    public boolean isSettingsChanged() {
        return settingsChanged;
    }

    public void setSettingsChanged(boolean settingsChanged) {
        this.settingsChanged = settingsChanged;
    }

    public boolean isLastPageFull() {
        return lastPageFull;
    }

    public void setEmptyShown(boolean emptyShown) {
        this.emptyShown = emptyShown;
    }
    /**
     * Bound with BIND_AUTO_CREATE, so LocationForegroundService is created and kept while this
     * fragment holds the binding; both callbacks ignore the binder.
     */
    public ServiceConnection locationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Takes the last known network position, reverse-geocodes it to a locality off the main
     * thread, and requests the current page of matches. The service stays bound and the listener
     * registered until onDestroy. Without a known position, stored coordinates are used, or fixed
     * coordinates if none are stored.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        Intent locationServiceIntent = new Intent(getActivity(), LocationForegroundService.class);
        requireActivity().bindService(locationServiceIntent, locationServiceConnection, Context.BIND_AUTO_CREATE);
        locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
        // Read before updates are requested, so the first page uses this cached network fix or the
        // fallbacks below, not a fresh one.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Both providers report every 3000 ms with no minimum distance. locationListener only
        // stores the coordinates, so fresh fixes affect later page requests, not this one.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, locationListener);

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            // The geocoder may wait on the network, so it runs off the main thread; only
            // localityName waits for it.
            new Thread(() -> {
                String locality = "";
                try {
                    //获取地址信息：city,country等
                    List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // Takes the first address's locality; an empty list, a null locality, the
                    // literal "null" and an IOException all give "".
                    locality = AppUtilsKt.isNullOrEmpty(addressList) ? "" : addressList.get(0).getLocality();
                    if (locality == null || "null".equals(locality)) {
                        locality = "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String found = locality;
                // localityName is written only on the main thread, through this post.
                mainHandler.post(() -> localityName = found);
            }).start();
        }
        if (location == null) {
            double storedLongitude = MMKVHelper.Companion.get("longitude", 0D, MMKV.defaultMMKV());
            double storedLatitude = MMKVHelper.Companion.get("latitude", 0D, MMKV.defaultMMKV());
            // A stored longitude of 0 counts as nothing stored, and the fixed coordinates below
            // are used instead.
            if (storedLongitude != 0) {
                longitude = storedLongitude;
                latitude = storedLatitude;
            } else {
                longitude = -73.860803D;
                latitude = 40.844782D;
            }
        }
        // Sent right away with whichever coordinates were chosen, without waiting for the
        // geocoder.
        userManageViewModel.getmatchuserList(pageIndex, latitude, longitude);

        // User info is requested only when a uid is stored.
        String uid = MMKVHelper.Companion.get("uid", "", MMKV.defaultMMKV());
        if (!TextUtils.isEmpty(uid)) {
            userManageViewModel.getUserInfo(uid);
        }
    }

    public LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            //纬度.latitude  经度.longitude
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * vipExpire is compared with the current epoch time in milliseconds, and VIP means it lies in
     * the future. Example: with vipExpire at its default of 0 the result is false.
     */
    public final boolean isVip() {
        long vipExpire = MMKVHelper.Companion.get("vipExpire", 0L, MMKV.defaultMMKV());
        return vipExpire > System.currentTimeMillis();
    }

    /**
     * Loads a fresh animation on each call and starts it on the icon; this method only shows the
     * loader.
     */
    public final void showSearchLoading() {
        searchLoadingLayout.setVisibility(View.VISIBLE);
        searchLoadingIcon.setVisibility(View.VISIBLE);
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.search_loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
        searchLoadingIcon.startAnimation(loadingAnimation);
    }

    /**
     * Acts only on code 0 (OK) with a non-null list and hands each purchase to verifyPurchase;
     * cancelled or failed updates are ignored.
     */
    public PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    verifyPurchase(purchase);
                }
            }
        }
    };

    /**
     * Shows a guide over the activity from lead_change_image, with R.id.next as its button and a
     * tap anywhere dismissing it; alwaysShow(false) and the label are passed to the guide library.
     */
    public void showLeadChangeGuide() {
        FragmentActivity fragmentActivity = requireActivity();
        Builder guideBuilder = NewbieGuide.with(fragmentActivity);
        guideBuilder.setOnGuideChangedListener(new com.app.hubert.library.OnGuideChangedListener() {
            @Override
            public void onShowed(com.app.hubert.library.Controller dialog) {

            }

            @Override
            public void onRemoved(com.app.hubert.library.Controller dialog) {

            }
        });
        guideBuilder.alwaysShow(false);
        guideBuilder.setLayoutRes(R.layout.lead_change_image, new int[]{R.id.next});
        guideBuilder.setEveryWhereCancelable(true);
        guideBuilder.setLabel("lead_change_image");
        guideBuilder.build().show();
    }

    /**
     * Runs after every swipe. It refreshes the rewind button, counts the swipe, and fires at most
     * one of the prompts below. The photo guide wins: on a swipe that opens it, the upload prompt
     * and the empty-layout check are skipped. Example: a third swipe that takes the last card and
     * opens the guide never shows emptyLayout.
     */
    public void updateCardState(MatchsetListObject.DataBean.Content content) {

        // The button state mirrors rewindList: faded and disabled when it is empty, fully visible
        // and enabled otherwise.
        if (AppUtilsKt.isNullOrEmpty(rewindList)) {
            lookBackButton.setAlpha(0.2f);
            lookBackButton.setEnabled(false);
        } else {
            lookBackButton.setAlpha(1f);
            lookBackButton.setEnabled(true);
        }
        // Counts every non-null swipe and is never reset here, so each threshold below stays met
        // once it is reached.
        swipeCount++;
        // The photo guide shows from the third swipe on, when the swiped card has two or more
        // images and the flag is empty. Example: swipes one and two never qualify, but a third
        // swipe of a card with two images does.
        if (swipeCount >= 3 && content.getImgs() != null && content.getImgs().size() > 1 && TextUtils.isEmpty(firstMorePhotoFlag)) {
            showLeadChangeGuide();
            firstMorePhotoFlag = "no";
            MMKVHelper.Companion.put("isFirstaMorePhoto", firstMorePhotoFlag, MMKV.defaultMMKV());
        } else {
            // The upload prompt shows from the fifth swipe on, when morePhotos holds one or two
            // entries and its flag is empty; the flag is persisted before the activity opens.
            if (swipeCount >= 5 && !AppUtilsKt.isNullOrEmpty(morePhotos) && morePhotos.size() <= 2 && TextUtils.isEmpty(loadMorePhotoFlag)) {
                loadMorePhotoFlag = "no";
                MMKVHelper.Companion.put("isLoadMorePhoto", loadMorePhotoFlag, MMKV.defaultMMKV());
                UpLoadActivity.Launcher.start(requireActivity());
            }
            // With a partial last page, an empty deck means there are no more matches, so
            // emptyLayout replaces the bottom-right controls.
            if (!lastPageFull && adapter.getCount() == 0) {
                //显示emptyLayout
                emptyLayout.setVisibility(View.VISIBLE);
                bottomRightLayout.setVisibility(View.GONE);
            }
        }
        // A full page used up: the next page follows, and MatchListObserver appends it.
        if (lastPageFull && adapter.getCount() == 0) {
            pageIndex++;
            userManageViewModel.getmatchuserList(pageIndex, latitude, longitude);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.likeMeLayout:
                Map<String, String> params = new HashMap<>();
                params.put("Vip", isVip() ? "1" : "0");
                params.put("Source", "Index");
                FlurryAgent.logEvent("Open_Who_Likes_Me", params);
                LikeActivity.Companion.start(requireActivity());
                break;
            case R.id.tv_mathch:
                //跳转设置
                FlurryAgent.logEvent("Click_Match_Settings");
                SettingDiscoveryActivity.Companion.start(requireActivity(), localityName);
                break;
            // Non-VIPs get the VIP dialog. VIPs get the most recently disliked card put back on
            // top of the deck, without going through updateCardState, so swipeCount does not
            // change.
            case R.id.iv_look_back:
                if (!isVip()) {
                    Map<String, String> rewindParams = new HashMap<>();
                    rewindParams.put("Source", "Index");
                    FlurryAgent.logEvent("Rewind", rewindParams);
                    VipDialogActivity.Companion.start(requireActivity());
                } else {
                    Map<String, String> rewindPremiumParams = new HashMap<>();
                    rewindPremiumParams.put("Source", "Rewind");
                    FlurryAgent.logEvent("Show_Premium_Member", rewindPremiumParams);
                    if (!AppUtilsKt.isNullOrEmpty(rewindList)) {
                        // Takes the newest entry: the card is inserted at position 0 and the top
                        // card view is reset before the card is removed from rewindList.
                        MatchsetListObject.DataBean.Content content = rewindList.get(rewindList.size() - 1);
                        adapter.contents.add(0, content);
                        adapter.notifyDataSetChanged();
                        swipeView.resetTopCard();
                        //-再移除--
                        rewindList.remove(rewindList.size() - 1);
                    }
                    if (AppUtilsKt.isNullOrEmpty(rewindList)) {
                        lookBackButton.setAlpha(0.2f);
                        lookBackButton.setEnabled(false);
                    } else {
                        lookBackButton.setAlpha(1f);
                        lookBackButton.setEnabled(true);
                    }
                }
                break;
            // Non-VIPs get the VIP dialog. VIPs set superLikePending and fling the top card, so
            // its onCardLiked sends "1".
            case R.id.iv_supper_like:
                //跳转到购买界面
                if (!isVip()) {
                    Map<String, String> superLikeParams = new HashMap<>();
                    superLikeParams.put("Source", "Index");
                    FlurryAgent.logEvent("SuperLike_User", superLikeParams);
                    VipDialogActivity.Companion.start(requireActivity());
                } else {
                    Map<String, String> superLikePremiumParams = new HashMap<>();
                    superLikePremiumParams.put("Source", "SuperLike");
                    FlurryAgent.logEvent("Show_Premium_Member", superLikePremiumParams);
                    superLikePending = true;
                    //触发右滑
                    CardSwipeListener topCardListener = swipeView.getTopCardListener();
                    // If a fling is already running, no new one starts, but superLikePending stays
                    // set, so the next card liked is sent with "1".
                    if (!topCardListener.animationRunning) {
                        topCardListener.flingCard(false, topCardListener.cardY, 200);
                    }
                }
                break;
        }
    }

    /**
     * Builds a new adapter around the given list on each call and sets it on the deck; rewindList,
     * swipeCount and pageIndex are kept.
     */
    public final void setMatchList(List<MatchsetListObject.DataBean.Content> matchList) {
        adapter = new HomePageAdapter(getActivity(), matchList);
        swipeView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Consumes the purchase so the in-app product can be bought again, then, on code 0, reports it
     * through androidPay with payProductId, the order id and the token. A null token throws before
     * anything is consumed.
     */
    public final void verifyPurchase(Purchase purchase) {
        String token = purchase.getPurchaseToken();
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(token);
        billingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() == 0) {
                    userManageViewModel.androidPay(payProductId, purchase.getOrderId(), purchase.getPurchaseToken());
                }
            }
        });
    }

    /**
     * Product id passed to androidPay with each consumed purchase; it starts as "".
     */
    public String payProductId = "";

}
