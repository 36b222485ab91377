/*
 * Builds an exit popup whose rows send feedback, share the app, rate it, open more apps, finish
 * the host activity, or start one of two ad flows. X() applies activity styling and then calls
 * initViews, which looks up the layout's views and binds their click listeners. Most listeners do
 * their action and then call q(). The cancel row loads and shows a full-screen video through
 * TTAdSdk. The text row hands RewardAdLauncher to RewardDialogs, and the launcher loads a reward
 * video and stores its key in MMKV at most once per launch.
 */
package com.norbelia.total.popup

import ads.AdController
import ads.AdIds
import ads.AdRestriction
import ads.AdSettings
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.utils.AdFreeUtils
import com.norbelia.total.utils.ErrorReporter
import com.norbelia.total.utils.IntentUtils
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.MarketUtils
import com.norbelia.total.utils.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import host.AdHost
import style.ActivityStyler
import toast.ToastHelper
import total.R
import total.RewardDialogs

/**
 * 退出弹窗
 */
class ExitPopupWindow(
    private val activity: FragmentActivity,
    private val clickListener: View.OnClickListener?
) :
    BasePopupView(activity) {


    /**
     * Returns the layout this popup inflates; it must contain every view id that initViews looks
     * up, or findViewById fails there.
     */
    override fun F(): Int {
        return R.layout.popup_exit
    }

    /**
     * The superclass step runs first, then styling, then view binding. The context is cast to
     * AppCompatActivity, so the popup's activity must be one or the cast throws.
     */
    override fun X() {
        super.X()
        ActivityStyler.apply(context as AppCompatActivity)

        initViews()

    }

    /**
     * Ad gating is checked inside each click listener, not when binding, so a change in ad-free or
     * restriction state between showing the popup and clicking is honoured.
     */
    private fun initViews() {
        val rlShareRoot = findViewById<RelativeLayout>(R.id.rl_exit)
        val rl_another_content = findViewById<RelativeLayout>(R.id.rl_another_content)

        val textViewText = findViewById<TextView>(R.id.text_view_text)
        val textViewCancel = findViewById<TextView>(R.id.text_view_cancel)
        val rl_more_content = findViewById<RelativeLayout>(R.id.rl_more_content)
        val relativeLayoutFeedback = findViewById<RelativeLayout>(R.id.rl_feedback)
        val relativeLayoutRate = findViewById<RelativeLayout>(R.id.rl_rate)
        val relativeLayoutShare = findViewById<View>(R.id.rl_share)
        val adContainerView = findViewById<FrameLayout>(R.id.fl_ad_container)
        val viewDismiss = findViewById<View>(R.id.view_dismiss)

        // 点击关闭弹窗
        viewDismiss.setOnClickListener {
            q()
        }

        relativeLayoutFeedback.setOnClickListener {
            IntentUtils.sendFeedback(activity)
            q()
        }

        // The share row is GONE unless AdHost enables sharing, so its listener below only fires
        // when the row is visible.
        relativeLayoutShare.visibility = if (AdHost.isShareEnabled()) View.VISIBLE else View.GONE

        relativeLayoutShare.setOnClickListener {
            IntentUtils.shareApp(activity)
            q()
        }

        relativeLayoutRate.setOnClickListener {
            MarketUtils.rate(activity)
            q()
        }

        // 设置全屏广告View是否可见
        rl_another_content.visibility =
            if (AdController.isEnabled() && !AdRestriction.isRestricted() && !AdFreeUtils.isAdFree())
                View.VISIBLE else View.GONE

        // 设置全屏广告监听事件
        textViewCancel.setOnClickListener {
            // A full-screen ad is tried only when the user is not ad-free, ads are on and ads are
            // not restricted; otherwise the click goes straight to q().
            if (!AdFreeUtils.isAdFree() && AdSettings.isAdOn() && !AdRestriction.isRestricted()) {
                val codeId = AdIds.fullScreenVideoId()
                // An empty ad id is reported and no load starts, but q() still runs afterwards.
                if (codeId.isEmpty()) {
                    ErrorReporter.report("穿山甲插屏广告位id为空")
                } else if (AdSettings.isPangolinReady() && AdSettings.isPangolinReady()) {
                    val adNative = TTAdSdk.getAdManager().createAdNative(activity)
                    // The request asks for an express size equal to the full screen width and
                    // height and allows deep links.
                    val adSlot = AdSlot.Builder()
                        .setCodeId(codeId)
                        .setExpressViewAcceptedSize(
                            ScreenUtils.getScreenWidth(activity),
                            ScreenUtils.getScreenHeight(activity)
                        )
                        .setSupportDeepLink(true)
                        .setOrientation(1)
                        .build()
                    // A one-element array lets the anonymous callbacks below change a flag
                    // captured from this lambda, which a plain local val could not allow.
                    val done = BooleanArray(1)
                    // Loading is asynchronous, so q() at the end of this listener runs before any
                    // load callback. The ad is shown on the activity, not inside the popup.
                    adNative.loadFullScreenVideoAd(
                        adSlot, object : TTAdNative.FullScreenVideoAdListener {
                            override fun onError(code: Int, message: String?) {}
                            // A null ad ends the flow quietly, with no report or retry.
                            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                                if (ad == null) {
                                    return
                                }
                                ad.showFullScreenVideoAd(activity)
                                ad.setFullScreenVideoAdInteractionListener(object :
                                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdShow() {
                                        // 广告展示时的回调
                                    }

                                    override fun onAdVideoBarClick() {
                                        // 广告点击时的回调
                                        done[0] = true
                                    }

                                    // Closing the ad routes through finishAd, which catches
                                    // exceptions from AdHost.onAdFinished. Skipping calls
                                    // AdHost.onAdFinished directly without that guard.
                                    override fun onAdClose() {
                                        // 广告关闭时的回调
                                        finishAd()
                                        done[0] = true
                                    }

                                    override fun onVideoComplete() {
                                        // 视频播放完成时的回调
                                        done[0] = true
                                    }

                                    override fun onSkippedVideo() {
                                        // 用户跳过视频时的回调
                                        AdHost.onAdFinished(activity)
                                    }

                                    private fun finishAd() {
                                        try {
                                            AdHost.onAdFinished(activity)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                })
                            }

                            override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {
                            }

                            override fun onFullScreenVideoCached() {
                            }
                        })
                }
            }
            // This runs on every click of the cancel row, whether an ad was requested or not.
            q()
        }


        // 加载广告
        AdController.loadBanner(activity, adContainerView)
        // 退出
        rlShareRoot.setOnClickListener {
            // The host activity is finished first, then q() is called.
            activity.finish()
            q()
        }

        textViewText.setOnClickListener {

            // 加载激励广告
            if (!AdFreeUtils.isAdFree() && AdSettings.isAdOn() && !AdRestriction.isRestricted()) {
                // An empty key is passed, so this path's launcher never writes anything to MMKV.
                // Its reward callbacks still set done.
                RewardDialogs.showRewardDialog(activity, RewardAdLauncher(activity, ""))
            }
            q()
        }

        // A supplied listener replaces the default more-apps action entirely, and this code does
        // not call q() for that row in that case.
        if (null == clickListener) {
            rl_more_content.setOnClickListener {
                MarketUtils.moreApps(activity)
                q()
            }
        } else {
            rl_more_content.setOnClickListener(clickListener)
        }

    }

    /**
     * Callable given to RewardDialogs. invoke() loads a reward video, shows it once it loads, and
     * on reward stores s as true in the default MMKV instance.
     */
    class RewardAdLauncher(
        private val activity: Activity,
        private val s: String
    ) : () -> Unit {
        override fun invoke() {
            val mTTAdNative: TTAdNative
            val mContext: Context
            // Without a ready SDK it returns at once, with no report and no toast, unlike the
            // empty-id case below.
            if (AdSettings.isPangolinReady()) {
                mContext = activity
            } else {
                return
            }
            // onRewardVerify and onRewardArrived share this flag, so only the first of them
            // records the reward. For example, if verify fires and then arrived fires, MMKV is
            // written once.
            val done = BooleanArray(1)
            val posId = AdIds.rewardVideoId()
            // A missing reward id is both reported and shown to the user as a toast before
            // returning.
            if ("" == posId) {
                ErrorReporter.report("穿山甲激励视频广告位id为空")
                ToastHelper.show(R.string.reward_ad_unavailable)
                return
            }
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext)
            // The slot carries a default mediation slot and requests the full screen size.
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(posId)
                .setOrientation(1)

                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .build()
                )
                .setExpressViewAcceptedSize(
                    ScreenUtils.getScreenWidth(activity),
                    ScreenUtils.getScreenHeight(activity)
                )
                .build()
            val TAG = "PangolinAds"
            mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                // A failed load is logged and reported, but the user sees no message.
                override fun onError(code: Int, message: String) {
                    LogUtils.log(
                        TAG,
                        "Callback --> onError: " + code + ", " + message
                    )
                    ErrorReporter.report(
                        "穿山甲激励视频广告加载失败 " + "失败code:" + code + " 失败原因 :" + message
                    )
                }

                override fun onRewardVideoCached() {}
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    LogUtils.log(
                        TAG,
                        "Callback --> onRewardVideoAdLoad"
                    )
                    // The ad is shown before its interaction listener is attached.
                    ad.showRewardVideoAd(activity)
                    ad.setRewardAdInteractionListener(object :
                        TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {}
                        override fun onAdVideoBarClick() {}
                        override fun onAdClose() {}
                        override fun onVideoComplete() {}
                        override fun onVideoError() {}
                        override fun onRewardVerify(
                            rewardVerify: Boolean,
                            rewardAmount: Int,
                            rewardName: String?,
                            errorCode: Int,
                            errorMsg: String?
                        ) {
                            if (done[0]) {
                                return
                            }
                            // With an empty key nothing is stored, but done is still set, which
                            // blocks the other reward callback.
                            if (s.isNotEmpty()) {
                                MMKV.defaultMMKV().encode(s, true)
                            }
                            done[0] = true
                        }

                        // A skip reports completion to AdHost. Exceptions are printed so they do
                        // not escape the SDK callback.
                        override fun onSkippedVideo() {
                            LogUtils.log(
                                TAG,
                                "onSkippedVideo"
                            )
                            try {
                                AdHost.onAdFinished(activity)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onRewardArrived(
                            b: Boolean,
                            i: Int,
                            bundle: Bundle?
                        ) {
                            // Same guard as onRewardVerify: a second reward callback returns
                            // without writing.
                            if (done[0]) {
                                return
                            }
                            if (s.isNotEmpty()) {
                                MMKV.defaultMMKV().encode(
                                    s, true
                                )
                            }
                            done[0] = true
                        }
                    })
                }

                // The cached callback only logs; showing happens in onRewardVideoAdLoad.
                override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                    LogUtils.log(
                        TAG,
                        "Callback --> onRewardVideoCached"
                    )
                }
            })
        }
    }
}
