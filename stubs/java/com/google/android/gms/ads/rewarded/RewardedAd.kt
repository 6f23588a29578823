// Stand-in for Google Mobile Ads' rewarded ads: load delivers an ad (on the main thread) unless a
// test asked for no fill, and show displays it as a plain dialog titled "Rewarded ad", then grants
// the reward. No network.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor() {
    private var serverSideVerificationOptions: ServerSideVerificationOptions? = null

    fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) {
        serverSideVerificationOptions = options
    }

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        Dialog(activity).apply {
            setTitle(AD_TITLE)
            setContentView(TextView(activity).apply { text = AD_TITLE })
            show()
        }
        // The reward is granted at once, while the dialog is still up. The real SDK grants it only
        // after the user has watched the ad.
        listener.onUserEarnedReward(RewardItem("reward", 1))
    }

    companion object {
        const val AD_TITLE = "Rewarded ad"

        private var noFillNext = false

        /** Test-only: the next load finds no ad, as when the ad network has none to give. */
        @JvmStatic
        fun noFillNext() {
            noFillNext = true
        }

        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, callback: RewardedAdLoadCallback) {
            val fill = !noFillNext
            noFillNext = false
            Handler(Looper.getMainLooper()).post {
                if (fill) callback.onAdLoaded(RewardedAd()) else callback.onAdFailedToLoad(LoadAdError(3, "No fill"))
            }
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(rewardedAd: RewardedAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class RewardItem(val type: String, val amount: Int)

class ServerSideVerificationOptions private constructor(val userId: String?) {
    class Builder {
        private var userId: String? = null

        fun setUserId(userId: String): Builder = apply { this.userId = userId }

        fun build(): ServerSideVerificationOptions = ServerSideVerificationOptions(userId)
    }
}
