/*
 * Glide bitmap transformation that center-crops an image to the requested size and rounds its
 * corners with radius pixels, leaving corners chosen through setExceptCorner square. The radius
 * and the four flags all feed key(). key() drives updateDiskCacheKey, equals and hashCode, so two
 * instances with equal settings count as the same transformation in Glide's caches. Changing the
 * flags after use also changes that key.
 */
package com.ly.account.onhand.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide 圆角变换：先居中裁剪，再按 radius(px) 画圆角，setExceptCorner 指定的角保持直角
 */
class CornerTransform(context: Context, private val radius: Float) : BitmapTransformation() {
    /**
     * All four flags are false by default, so every corner is rounded unless setExceptCorner says
     * otherwise.
     */
    private var exceptLeftTop = false
    private var exceptRightTop = false
    private var exceptLeftBottom = false
    private var exceptRightBottom = false

    /**
     * A true flag keeps that corner square.
     */
    fun setExceptCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        exceptLeftTop = leftTop
        exceptRightTop = rightTop
        exceptLeftBottom = leftBottom
        exceptRightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Cropping first makes the result exactly outWidth by outHeight, and the corners are drawn
        // on that.
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val width = source.width.toFloat()
        val height = source.height.toFloat()
        // A pooled bitmap the size of the crop. ARGB_8888 with alpha lets the cut-away corner
        // areas stay transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The CLAMP shader paints source pixels at their own coordinates, so drawing any shape
        // with this paint reproduces the image there.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(RectF(0f, 0f, width, height), radius, radius, paint)
        // Each excepted corner is painted over with the plain image, which squares it again.
        val cornerW = minOf(radius, width / 2)
        val cornerH = minOf(radius, height / 2)
        if (exceptLeftTop) canvas.drawRect(0f, 0f, cornerW, cornerH, paint)
        if (exceptRightTop) canvas.drawRect(width - cornerW, 0f, width, cornerH, paint)
        if (exceptLeftBottom) canvas.drawRect(0f, height - cornerH, cornerW, height, paint)
        if (exceptRightBottom) canvas.drawRect(width - cornerW, height - cornerH, width, height, paint)
        return result
    }

    /**
     * Includes the class ID and every setting, so images rounded differently never share a cache
     * entry.
     */
    private fun key(): String =
        "$ID:$radius:$exceptLeftTop:$exceptRightTop:$exceptLeftBottom:$exceptRightBottom"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // CHARSET is inherited from Glide's Key interface.
        messageDigest.update(key().toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is CornerTransform && other.key() == key()

    override fun hashCode(): Int = key().hashCode()

    companion object {
        // Fully qualified name, which keeps this key apart from other transformations' keys.
        private const val ID = "com.ly.account.onhand.util.CornerTransform"
    }
}
