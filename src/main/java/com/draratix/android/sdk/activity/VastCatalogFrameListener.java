/*
 * Handles the result of a PlayerRequestTask for one Ad on the main thread. If the response failed
 * or is incomplete, it logs the ad id, reports a client error through controller.t and calls
 * controller.l. Otherwise it copies the catalog frame and three trampoline values onto the
 * controller.
 */
package com.draratix.android.sdk.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.draratix.android.sdk.api.data.Ad;
import com.draratix.android.sdk.api.data.Trampoline;
import com.draratix.android.sdk.utility.DraraTixErrorType;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.PlayerRequestTask;
import com.draratix.android.sdk.utility.Utils;

/**
 * This is a play request callback that handles setting up the CatalogFrame ad
 */

final class VastCatalogFrameListener implements PlayerRequestTask.PlayerRequestTaskListener {
    final DraraTixVastViewController controller;

    final Ad ad;

    VastCatalogFrameListener(DraraTixVastViewController controller, Ad ad) {
        this.controller = controller;
        this.ad = ad;
    }

    /* Checks all properties required for a vast ad are present and sets from the trampoline and
       catalog frame.
    */
    @Override
    public final void onComplete(boolean success, @Nullable String catalogFrame, @NonNull Trampoline trampoline) {
        Utils.assertRunningOnMainThread();

        // Any one of these conditions aborts setup, and rewardToken must be non-empty here even
        // though it is not stored below.
        if (!success ||
                catalogFrame == null ||
                TextUtils.isEmpty(trampoline.rewardToken) ||
                TextUtils.isEmpty(trampoline.viewingId) ||
                TextUtils.isEmpty(trampoline.token)) {
            DraraTixLog.e("Error with call to catalog frame for vast with ad id: " +ad.getId());
            controller.t.sendClientError(DraraTixErrorType.HYPRErrorExitingAd, "Error with call to catalog frame for vast.", 3);
            controller.l();
            // Returning early skips the assignments below, so q, K, M and L keep whatever values
            // they already held.
            return;
        }

        controller.q = catalogFrame;

        controller.K = trampoline.viewingId;
        controller.M = trampoline.probabilityOfDurationUpdate;
        controller.L = trampoline.token;
    }
}
