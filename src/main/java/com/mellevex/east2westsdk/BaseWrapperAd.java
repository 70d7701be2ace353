/*
 * Base for ad wrappers. It holds the activity and the video-ad callback, and Initialise starts a
 * thread that retries showTimeIntervalAds for up to two minutes. Once a retry succeeds, a second
 * thread loops forever. Each time the interval passes while no ad is flagged as showing, that
 * thread shows an interstitial through WrapperAd.getInstance(). resetShowAdTimeInterval clears the
 * flag and restarts the timer. The show methods here only log.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;

import java.util.Random;

	public class BaseWrapperAd {
		
		protected Activity mActivity = null;
		protected Callback.VideoAdCallback mCallback = null;
		
		protected volatile boolean mResetTimeCount = false;
		protected volatile boolean mResetTime = false;
	    protected volatile boolean mbAdIsShowing = false;
	    
	    public BaseWrapperAd() {
			
		}
	    
		public BaseWrapperAd(Activity activity, Callback.VideoAdCallback callback) {
			Initialise(activity, callback);
		}
		public void Initialise(Activity activity, Callback.VideoAdCallback callback) {
			mActivity = activity;
			mCallback = callback;
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					long nStartTime = System.currentTimeMillis();
					// keep trying to start the interval ads for up to 2 minutes
					while(!showTimeIntervalAds(15)) {
						long nEndTime = System.currentTimeMillis();
						// Integer division turns elapsed milliseconds into whole minutes, so 119 s
						// gives 1 and retries continue, while 120 s gives 2 and stops them; a
						// failed check returns at once, so retries run back to back.
						nEndTime = (nEndTime - nStartTime)/1000;
						nEndTime /= 60;
						if(nEndTime >= 2) {
							break;
						}
					}
				}
			}).start();
		}
		
		public String GetStoreName() {
			return this.getClass().getSimpleName();
		}
		public void ShowVideoAd() { 
			Logger.LOGI("ShowVideoAd");
		}
		public boolean IsVideoAdAvailable() { 
			return false;
		}
		
        public void showBannerAd() {
        	Logger.LOGE("showBannerAd");
    	}
    	public void showInterstitialAd() {

    		Logger.LOGE("showInterstitialAd");

    	}
    	public void showOpenScreenAd() {
    		Logger.LOGE("showOpenScreenAd");
    	}

    	public boolean showTimeIntervalAds(final int nShowAdTimeInterval) {
    		// Returns false without starting a timer if there is no callback, no ad rate, a failed
    		// random draw or a non-positive interval; each retry redraws.
    		if(mCallback == null) return false;
    		if(Const.netWorkParam.adv == null) return false;
    		if(!getRandomAd(Const.netWorkParam.adv)) 
    		{
    			return false;
    		}
    		if(nShowAdTimeInterval <= 0) return false;
    		
    		new Thread(new Runnable() {
				public void run() {
					long nStartTime = System.currentTimeMillis();
					while(true) {
						long currentTimeMillis = System.currentTimeMillis();
						if(mResetTime) {
							mResetTime = false;
							nStartTime = System.currentTimeMillis();
						}
						if(!mbAdIsShowing) {
							// Whole seconds must exceed the interval: with 15, 15999 ms gives 15
							// and waits, while 16000 ms gives 16 and shows.
							if((currentTimeMillis - nStartTime)/1000 > nShowAdTimeInterval) {
								mbAdIsShowing = true;
								
								nStartTime = System.currentTimeMillis();
								
								// Shows through the shared WrapperAd instance, first giving it
								// this wrapper's activity and callback if it has none.
								BaseWrapperAd wrapperAds = WrapperAd.getInstance();
								if (wrapperAds.mCallback == null) {
									wrapperAds.Initialise(mActivity, mCallback);
								}
								wrapperAds.showInterstitialAd();
							}
						}
					}
				}
			}).start();
    		return true;
    	}
        public boolean getRandomAd(String adsRate) {
            return getRandomAd(Integer.parseInt(adsRate));
        }
        public boolean getRandomAd(int p){
            Random random = new Random();
            // nextInt(100) yields 0 to 99, so p acts as a percentage: p = 30 passes on draws 0 to
            // 29, p <= 0 never passes and p >= 100 always does.
            int draw = random.nextInt(100);
            if(draw < p) {
                return true;
            }
            else {
                return false;
            }
        }
        
    	public void resetShowAdTimeInterval() {
    		mResetTime = true;
    		mbAdIsShowing = false;
    		mResetTimeCount =true;
    	}
		
		public void onRestart() { Logger.LOGI(GetStoreName()+"[onRestart]"); } 
		public void onPause() { Logger.LOGI(GetStoreName()+"[onPause]"); } 
		public void onResume() { Logger.LOGI(GetStoreName()+"[onResume]"); } 
		public void onStop() { Logger.LOGI(GetStoreName()+"[onStop]"); } 
		public void onDestroy() { Logger.LOGI(GetStoreName()+"[onDestroy]"); } 
	}
