/*
 * Shows a green strip that fills the width at a fixed 50 dp height, with a text label inside it.
 * loadAd puts a random digit from 0 to 9 in the label, and destroy replaces that text with
 * DESTROYED.
 */
package com.garsavan.unity_bridge

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.random.Random

class MockGarsavanAdView(context: Context) : FrameLayout(context) {
    private val mockMaxAdView = TextView(context)

    init {
        mockMaxAdView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            toPx(HEIGHT_DP)
        )
        mockMaxAdView.setTextSize(20f)
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            toPx(HEIGHT_DP)
        )
        setBackgroundColor(Color.GREEN)
        addView(mockMaxAdView)
    }

    fun destroy() {
        mockMaxAdView.text = "DESTROYED"
    }

    /**
     * Converts dp to pixels by the screen density and truncates the result, so at a density of
     * 2.75, 50 dp gives 137 px.
     */
    private fun toPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    fun loadAd() {
        mockMaxAdView.text = Random.nextInt(10).toString()
    }

    companion object {
        private const val TAG = "MockGarsavanAdView"
        private const val HEIGHT_DP = 50
    }
}
