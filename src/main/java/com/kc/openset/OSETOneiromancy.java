package com.kc.openset;

import android.app.Activity;
import android.content.Intent;

import com.kc.openset.activity.OSETTreasureActivity;
import com.od.common.AppConfig2;
import com.od.reward.RewardAdManager;
import com.od.util.LogUtil;

public class OSETOneiromancy {

	public static OSETOneiromancy instance;

	public static OSETOneiromancy getInstance() {
		if (instance == null) {
			instance = new OSETOneiromancy();
		}
		return instance;
	}

	/**
	 * @param context Activity 的Context
	 * @param verifyId 作为 rewardId 传给页面
	 * @param posId 作为 bannerId 传给页面
	 * @param listener 视频回调接口
	 */
	public void showOneiromancy(Activity context, String verifyId, String posId,OSETVideoListener listener) {
		LogUtil.info("OSETOneiromancy", "");
		AppConfig2.videoListener = listener;

		Intent intent = new Intent(context, OSETTreasureActivity.class);
		intent.putExtra("rewardId", verifyId);
		intent.putExtra("bannerId", posId);
		intent.putExtra("url", "https://zhougong.adplatform.example");
		context.startActivity(intent);
	}

	/**
	 * @param verifyId 验证id
	 * @param listener 验证结果回调
	 */
	public void verify(String verifyId,OnVerifyResultListener listener){
		RewardAdManager.getInstance().verify(verifyId,listener);
	}

}
