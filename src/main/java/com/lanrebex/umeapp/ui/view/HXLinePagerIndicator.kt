/*
 * Draws a rounded bar under the selected title of a MagicIndicator navigator and slides it between
 * titles as the pager scrolls. The navigator first hands over each title's bounds through
 * onPositionDataProvide. Each onPageScrolled then takes the bounds of the page being left and of
 * the next page, turns them into line ends according to mode, interpolates between them and stores
 * the result in lineRect, which onDraw paints. Until a scroll event arrives lineRect stays empty,
 * so no bar shows.
 */
package com.lanrebex.umeapp.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * The line under the selected tab title. It follows the pager: its left end moves with
 * [startInterpolator] and its right end with [endInterpolator] as a page scrolls to the next.
 * [mode] 0 spans the whole title, 1 the title's text, 2 ([MODE_EXACTLY]) is [lineWidth] wide and
 * centred under the title.
 */
class HXLinePagerIndicator(context: Context) : View(context), IPagerIndicator {

    var mode = MODE_MATCH_EDGE
    /**
     * Sizes are pixels made from dp by the screen density: at density 3 the line is 9 px high and,
     * in MODE_EXACTLY, 30 px wide.
     */
    var lineHeight = 3 * context.resources.displayMetrics.density
    var lineWidth = 10 * context.resources.displayMetrics.density
    var roundRadius = 0f
    var yOffset = 0f
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2C2C2C") }
    private val lineRect = RectF()
    /**
     * onPositionDataProvide replaces this whole list; while it is empty, onPageScrolled returns at
     * once.
     */
    private var positions: List<PositionData> = emptyList()

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positions.isEmpty()) return
        // Both indexes are clamped into the list, so on the last page next is the same entry as
        // current and the line stays put: with 4 titles and position 3, the next index 4 becomes
        // 3.
        val current = positions[position.coerceIn(0, positions.size - 1)]
        val next = positions[(position + 1).coerceIn(0, positions.size - 1)]
        val (curLeft, curRight) = ends(current)
        val (nextLeft, nextRight) = ends(next)
        // With titles at 100..180 and 200..300, an offset of 0.5 and linear interpolators, the
        // line spans 150..240. Different interpolators for the two ends make it stretch, then
        // shrink.
        lineRect.left = curLeft + (nextLeft - curLeft) * startInterpolator.getInterpolation(positionOffset)
        lineRect.right = curRight + (nextRight - curRight) * endInterpolator.getInterpolation(positionOffset)
        // The bar sits yOffset pixels above the view's bottom edge and reaches lineHeight pixels
        // up from there.
        lineRect.bottom = height - yOffset
        lineRect.top = lineRect.bottom - lineHeight
        invalidate()
    }

    private fun ends(data: PositionData): Pair<Float, Float> = when (mode) {
        MODE_WRAP_CONTENT -> Pair(data.mContentLeft.toFloat(), data.mContentRight.toFloat())
        MODE_EXACTLY -> {
            // A title spanning 100..180 has its centre at 140, so a 30 px line runs from 125 to
            // 155.
            val centre = (data.mLeft + data.mRight) / 2f
            Pair(centre - lineWidth / 2, centre + lineWidth / 2)
        }
        else -> Pair(data.mLeft.toFloat(), data.mRight.toFloat())
    }

    /**
     * The line's place comes only from onPageScrolled, so these two callbacks do nothing.
     */
    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_WRAP_CONTENT = 1
        const val MODE_EXACTLY = 2
    }
}
