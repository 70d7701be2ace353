/*
 * Declares the listener interfaces through which the SDK reports results back to the game: video
 * ad completion or failure; cloud-save login, save and load outcomes; and account, purchase,
 * exchange, item, ad-visibility and license events. Nothing here implements them; callers supply
 * the implementations.
 */
package com.mellevex.east2westsdk;

import java.util.ArrayList;

public class Callback {

    public interface VideoAdCallback {
		void onVideoCompleted();
		void onVideoFailed(int adsType);
	}

	public interface CloudSaveCallback{
		public void onLoginCallback(int loginState, String userId);
		public void onSaveSuccessful();
		public void onSaveFailed(int errorCode);
		public void onLoadSuccessful(String backup);
		/**
		 * Overloaded so that a loaded backup can arrive either as text or as raw bytes.
		 */
		public void onLoadSuccessful(byte[] backup);
		public void onLoadFailed(int loadState);
	}
	
	public interface CallbackListener {
		void onLoginSuccessCallBack(String accountId);
		/**
		 * Login success has two overloads, one carrying only an account ID and one carrying a full
		 * Const.GameUser.
		 */
		void onLoginSuccessCallBack(Const.GameUser gameUserInfo);
		void onLoginInvalidCallBack();
		void onLoginCancelCallBack();
		void onLoginFailedCallBack();
		
		void onSupplementPurchaseSuccessCallBack(Const.GameItem item);
		void onSupplementPurchaseFailedCallBack(Const.GameItem item, String errcode, String errmsg);
		
		void onPurchaseSuccessCallBack(Const.GameItem item);
		void onPurchaseCancelCallBack(Const.GameItem item);
		void onPurchaseFailedCallBack(Const.GameItem item);
		
		void onExchangeSuccessCallBack(String msg);
		void onExchangeSuccessCallBack(String itemIndex, String itemCount);
		void onExchangeCancelCallBack();
		void onExchangeFailedCallBack(String errcode, String errmsg);
		
		void onGameItemState(ArrayList<Const.GameItem> listGameIds);
		
		void onGameItemPackage(ArrayList<Const.PackageGameItem> listGameIds);
		
		void onIsShowAds(boolean isShowAds);
		
		void onChannelAccountLogoutCallBack();
		void onChannelAccountSwitchedCallBack(String aid);
		
		void onLicenseSuccess();
		void onLicenseFailed();
	}
	


}
