/*
 * Shows a dimmed loading screen with a looping frame animation while a Facebook interstitial ad
 * loads, then hands off to SpotActivity, which shows the ad. initView registers a home-key
 * receiver, starts the animation and a 5 s timer, and creates the ad through SpotHelper so
 * SpotActivity can reach it. Load success, load failure and timeout each post a message to
 * mHandler, which stops the animation, re-enables back and starts SpotActivity. With back
 * re-enabled, the screen finishes on its next resume, and a home key press finishes it while it is
 * open.
 */
package com.star.luck.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.star.lib.log.StarLog;
import com.star.luck.common.CommonDefine;
import com.star.num.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * FaceBook 全屏弹窗
 * </p>
 */
public class MainActivity extends Activity {

	private static final String TAG = "FbActivity";
	private InterstitialAd interstitialAd;
	/**
	 * 下载完成
	 */
	public static final int AD_REQUEST_SUCCEEDED = 101;
	/**
	 * Handled the same as AD_REQUEST_SUCCEEDED, because SpotActivity checks whether the ad loaded
	 * before it tries to show it.
	 */
	public static final int AD_REQUEST_FAILED = 102;
	/**
	 * 广告显示
	 */
	public static final int ON_SHOW_AD = 103;
	/**
	 * 关闭全屏广告
	 */
	public static final int ON_DISMISS_CLOSE_AD = 104;
	/**
	 * 广告点击
	 */
	public static final int ON_CLICK = 105;
	/**
	 * 停止定时器，结束这个页面
	 */
	public static final int STOP_TIMER = 205;

	/**
	 * Sent to SpotActivity as the "pck" extra, and mSdkChannel as "channel", on every hand-off
	 * from mHandler.
	 */
	private String mPackageName;

	private int mSdkChannel;

	/**
	 * Registered on the application context in initView, and holds only the latest receiver, so
	 * the previous one must be unregistered before initView runs again.
	 */
	private HomeWatcherReceiver mHomeKeyReceiver = null;

	/**
	 * Created on the main thread along with the activity, so it runs on the main looper: messages
	 * posted from the Timer thread or any other thread are handled where views and activities may
	 * be touched. ON_CLICK and ON_DISMISS_CLOSE_AD fall to default and do nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Cancelling the timer keeps STOP_TIMER from launching SpotActivity a second time, and
			// clearing mDisableBack frees the back key and makes onResume finish this screen when
			// it returns to the front.
			case AD_REQUEST_SUCCEEDED: {
				mDisableBack = false;
				cleanAnim();
				StarLog.e(TAG, "FbActivity cancleTimer succ");
				cancleTimer();
				Intent intentFb = new Intent(MainActivity.this, SpotActivity.class);
				intentFb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intentFb.putExtra("pck", mPackageName);
				intentFb.putExtra("channel", mSdkChannel);
				intentFb.putExtra("adposion", 0);
				startActivity(intentFb);
			}
				break;

			// Same hand-off as on success; SpotActivity's show attempt then finds no loaded ad and
			// only logs.
			case AD_REQUEST_FAILED: {
				mDisableBack = false;
				cleanAnim();
				StarLog.e(TAG, "FbActivity cancleTimer failed");
				cancleTimer();
				Intent intentFbBak = new Intent(MainActivity.this, SpotActivity.class);
				intentFbBak.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intentFbBak.putExtra("pck", mPackageName);
				intentFbBak.putExtra("channel", mSdkChannel);
				intentFbBak.putExtra("adposion", 0);
				startActivity(intentFbBak);
			}
				break;

			// Sent only by the timer task, which cancels its own Timer. A load result that arrives
			// later still posts its own message and starts SpotActivity again, and
			// FLAG_ACTIVITY_SINGLE_TOP hands that to an instance already on top through
			// onNewIntent.
			case STOP_TIMER: {
				mDisableBack = false;
				Intent intentFbTwm = new Intent(MainActivity.this, SpotActivity.class);
				intentFbTwm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intentFbTwm.putExtra("pck", mPackageName);
				intentFbTwm.putExtra("channel", mSdkChannel);
				intentFbTwm.putExtra("adposion", 0);
				startActivity(intentFbTwm);
				cleanAnim();
			}
				break;

			default:
				break;
			}
		}
	};

	private ImageView im_scan;
	private LinearLayout mLLLoading;
	private AnimationDrawable mFrameAnim;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 软件无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imitate_radar);
		StarLog.e(TAG, "FbActivity.onCreate = " + this);
		initView();
	}

	/**
	 * 5 * 1000 = 5000 ms before STOP_TIMER hands off without waiting for the load.
	 */
	private final long PRELOAD_TIMEOUT = 5 * 1000;

	/**
	 * Runs from onCreate and from onNewIntent, so the receiver, animation, timer and ad load all
	 * start afresh each time it runs.
	 */
	private void initView() {
		mContext = getApplicationContext();
		// 窗口的属性
		android.view.WindowManager.LayoutParams wlp = getWindow().getAttributes();
		// 窗口的背景
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 窗口居中显示
		wlp.gravity = Gravity.CENTER;
		// 背景的透明度
		wlp.dimAmount = 0.75f;
		// 窗口布局设置
		getWindow().setAttributes(wlp);

		im_scan = findViewById(R.id.iv_scan);
		mLLLoading = findViewById(R.id.ll_bg);
		registerHomeKeyReceiver(mContext);
		initAnim();
		// Armed before the load starts, so a load that never reports back still ends the loading
		// screen.
		setTimer();
		String placementId = CommonDefine.SDK_KEY_FACEBOOK;
		StarLog.d(TAG, "placementId=" + placementId);
		loadInterstitialAd(placementId);

	}

	/**
	 * 初始化动画
	 */
	public void initAnim() {
		mLLLoading.setVisibility(View.VISIBLE);
		// Seven frames of 300 ms each give a 2.1 s cycle, which repeats because of
		// setOneShot(false).
		mFrameAnim = new AnimationDrawable();
		mFrameAnim.addFrame(this.getResources().getDrawable(R.drawable.progress_1), 300);
		mFrameAnim.addFrame(this.getResources().getDrawable(R.drawable.progress_2), 300);
		mFrameAnim.addFrame(this.getResources().getDrawable(R.drawable.progress_3), 300);
		mFrameAnim.addFrame(this.getResources().getDrawable(R.drawable.progress_4), 300);
		mFrameAnim.addFrame(this.getResources().getDrawable(R.drawable.progress_5), 300);
		mFrameAnim.addFrame(this.getResources().getDrawable(R.drawable.progress_6), 300);
		mFrameAnim.addFrame(this.getResources().getDrawable(R.drawable.progress_7), 300);
		mFrameAnim.setOneShot(false);
		im_scan.setBackgroundDrawable(mFrameAnim);
		startAnim();

	}

	/**
	 * 清理动画资源
	 */
	public void cleanAnim() {
		stopAnim();
		mLLLoading.setVisibility(View.GONE);
	}

	/**
	 * 开始动画
	 */
	private void startAnim() {
		if (mFrameAnim != null && !mFrameAnim.isRunning()) {
			mFrameAnim.start();
		}
	}

	/**
	 * 停止动画
	 */
	private void stopAnim() {
		if (mFrameAnim != null && mFrameAnim.isRunning()) {
			mFrameAnim.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StarLog.e(TAG, "FbActivity.onPause = " + this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		StarLog.e(TAG, "FbActivity.onPause = " + this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		StarLog.e(TAG, "FbActivity.onStart = " + this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		StarLog.e(TAG, "FbActivity.onNewIntent = " + this);
		// Releases the old receiver and timer, then runs the whole setup again: a new receiver, a
		// restarted animation and a fresh 5 s timer.
		unregisterHomeKeyReceiver(mContext);
		cancleTimer();
		initView();
	}

	// 是否禁用返回键
	public boolean mDisableBack = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Returning true consumes back from creation until a handler message clears mDisableBack;
		// other keys, and back after that, get the default handling.
		if (mDisableBack && keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			StarLog.e(TAG, "FbActivity.onKeyDown back");
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		StarLog.e(TAG, "FbActivity.onRestart = " + this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StarLog.e(TAG, "FbActivity.onResume = " + this);
		// After the hand-off, coming back to this screen closes it rather than showing the loading
		// screen again.
		if (!mDisableBack) {
			finish();
		}
	}

	private void loadInterstitialAd(String placementId) {
		StarLog.e(TAG, "FbActivity.loadInterstitialAd");
		// SpotHelper keeps this ad object, which is bound to this activity, so that SpotActivity
		// can later show it through SpotHelper.showInterstitial.
		interstitialAd = SpotHelper.getInstance().initInterstitialAd(MainActivity.this, placementId);
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad failed to load.
				StarLog.e(TAG, "FbActivity.onError");
				mHandler.sendEmptyMessage(AD_REQUEST_FAILED);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad is loaded
				StarLog.e(TAG, "FbActivity.onAdLoaded");
				mHandler.sendEmptyMessage(AD_REQUEST_SUCCEEDED);
			}

			@Override
			public void onAdClicked(Ad ad) {
				StarLog.e(TAG, "FbActivity.onAdClicked");
				mHandler.sendEmptyMessage(ON_CLICK);
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
				StarLog.e(TAG, "FbActivity.onInterstitialDisplayed");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				StarLog.e(TAG, "FbActivity.onInterstitialDismissed");
				mHandler.sendEmptyMessage(ON_DISMISS_CLOSE_AD);
			}

		});
		interstitialAd.loadAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterHomeKeyReceiver(mContext);
		cleanAnim();
		cancleTimer();

	}

	private Timer mTimer;

	/**
	 * 设置定时器
	 */
	public void setTimer() {
		mTimer = new Timer();
		final TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread, so it only posts STOP_TIMER to mHandler; cancelling
				// afterwards ends that Timer's thread.
				mHandler.sendEmptyMessage(STOP_TIMER);
				cancleTimer();
			}
		};
		mTimer.schedule(timerTask, PRELOAD_TIMEOUT);
	}

	/**
	 * 取消定时器
	 */
	public void cancleTimer() {
		// cancel stops pending tasks and purge drops them from the queue; calling this again on a
		// Timer that is already cancelled changes nothing.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
	}

	/***** 监听系统 Home键start *******/

	/**
	 * 注册 home 键广播
	 * 
	 * @param context
	 */
	private void registerHomeKeyReceiver(Context context) {
		StarLog.e(TAG, "FbActivity.registerHomeKeyReceiver");
		mHomeKeyReceiver = new HomeWatcherReceiver();
		// Broadcast when system dialogs are dismissed, for example by the home key or recent apps,
		// and its "reason" extra says which.
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * 注销 home 键广播
	 * 
	 * @param context
	 */
	private void unregisterHomeKeyReceiver(Context context) {
		StarLog.e(TAG, "FbActivity.unregisterHomeKeyReceiver");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and the catch lets teardown carry on.
		try {
			if (null != mHomeKeyReceiver && null != context)
				context.unregisterReceiver(mHomeKeyReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner class, so it can call the activity's finish(). Only the "homekey" reason closes the
	 * screen, while recent apps, lock and assist are just logged.
	 */
	class HomeWatcherReceiver extends BroadcastReceiver {

		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
		private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			StarLog.e(TAG, "FbActivity.onReceive: action: " + action);
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				StarLog.e(TAG, "FbActivity.reason: " + reason);
				// home点击
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					StarLog.e(TAG, "FbActivity.homekey");
					finish();
					// 长按home switch到其他应用的动作
				} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
					StarLog.e(TAG, "FbActivity.long press home key or activity switch");
					// 锁屏
				} else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
					StarLog.e(TAG, "FbActivity.lock");
					// assist
				} else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
					StarLog.e(TAG, "FbActivity.assist");
				}
			}
		}
	}
	/***** 监听系统 Home键end *******/
}
