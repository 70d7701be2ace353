/*
 * Provides every statistics call the SDK makes as a method that only writes a debug log line, so a
 * subclass can override the calls its backend supports. WrapperStatistics holds an instance of
 * this class until Instance replaces it.
 */
package com.mellevex.statistics;

import android.app.Activity;
import android.content.Context;

import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.Logger;

/** A statistics backend: the base one only logs; Umeng overrides each call. */
public class BaseStatistics {
    /**
     * Nothing in this class assigns it; it is left for subclasses.
     */
    protected Activity mActivity;

    public void Init(Context app) { Logger.LOGD("[statistics]Init"); }
    public void onPause() { Logger.LOGD("[statistics]onPause"); }
    public void onResume() { Logger.LOGD("[statistics]onResume"); }
    public void LoginSucess(Const.GameUser user) { Logger.LOGD("[statistics]LoginSucess"); }
    public void StartMission(String missionName) { Logger.LOGD("[statistics]StartMission-" + missionName); }
    public void FinishMission(String missionName) { Logger.LOGD("[statistics]FinishMission-" + missionName); }
    public void FailMission(String missionName, String description) { Logger.LOGD("[statistics]FailMission-" + missionName); }
    public void BuyGameItem(String itemName, String itemCount, String itemPrice) { Logger.LOGD("[statistics]BuyGameItem-" + itemName); }
    public void GetItem(String itemName, String itemCount, String itemPrice) { Logger.LOGD("[statistics]GetItem-" + itemName); }
    public void Event(String eventName, String eventJsonData) { Logger.LOGD("[statistics]Event-" + eventName); }
    public void paysucess(String itemId, String orderId, String currencyAmount, String currencyType) { Logger.LOGD("[statistics]paysucess-" + itemId); }

    /** The number in a channel name such as "channel12" (12), or 0 when it has none. */
    public int GetChannelNumber(String channel) {
        // All digits are joined: "channel12" gives 12, and "a1b2" also gives 12. A null channel
        // gives 0, and a digit run too long for an int makes parseInt throw.
        String digits = channel == null ? "" : channel.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
