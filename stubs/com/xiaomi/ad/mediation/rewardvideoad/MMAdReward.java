// Stand-in for the ad SDK's reward notice: the app reads nothing from it.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
