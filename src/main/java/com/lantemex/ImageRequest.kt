/*
 * Carries every setting for one image load as read-only fields: the nested Builder gathers values
 * through chained setters, build passes them positionally to the constructor, and the resulting
 * object is what ImageFetcher.load receives. No method here computes, validates or combines
 * anything; each getter returns its field exactly as stored, so every default comes straight from
 * the Builder. Several similarly named pairs keep separate storage, such as sizeMultiplier and
 * sizeMultiplierFactor, overrideWidth and overrideWidthValue, or cacheStrategy and
 * diskCacheStrategy, so each setter must be matched to the one getter it actually feeds.
 */
package com.lantemex

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The parameters are positional and many share a type (Int, Boolean, Float, Drawable?), so
 * reordering them without reordering the argument list in Builder.build still compiles yet shifts
 * values into the wrong fields; only target is a plain parameter rather than a property.
 */
class ImageRequest<T>(
    private val context: Context?,
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val view: View?,
    private val sizeMultiplier: Float,
    private val errorDrawable: Drawable?,
    private val errorResId: Int,
    private val placeholderDrawable: Drawable?,
    private val placeholderResId: Int,
    private val isCacheable: Boolean,
    private val overrideWidth: Int,
    private val overrideHeight: Int,
    private val fallbackDrawable: Drawable?,
    private val fallbackResId: Int,
    private val theme: Resources.Theme?,
    private val isCenterCrop: Boolean,
    private val isCircleCrop: Boolean,
    private val isFitCenter: Boolean,
    private val isTransformed: Boolean,
    private val scaleType: ScaleType?,
    private val imageUrl: Any?,
    private val overrideWidthValue: Int,
    private val overrideHeightValue: Int,
    private val isPreload: Boolean,
    private val isSkipMemory: Boolean,
    private val isTheme: Boolean,
    private val placeholderResIdValue: Int,
    private val fallbackValue: Int,
    private val sizeMultiplierFactor: Float,
    private val isOnlyRetrieveFromCache: Boolean,
    private val isDownsample: Boolean,
    private val cacheStrategy: DiskCacheStrategy?,
    private val transitionOptions: TransitionOptions<*>?,
    private val priority: Priority?,
    private val diskCacheStrategy: DiskCacheStrategy?,
    private val transformationFlags: Int,
    private val isFinalized: Boolean,
    private val transformationMatrix: FloatArray?,
    target: Target2<*>?
) {

    // The target passed to the constructor is not stored; this stays null.
    private var target: Target2<T>? = null



    // Reads sizeMultiplier, which only Builder.setSizeMultiplierValue writes;
    // Builder.setSizeMultiplier feeds getSizeMultiplierFactor instead, so this stays 0.0f unless
    // the Value setter was used.
    fun getSizeMultiplierValue(): Float {
        return sizeMultiplier
    }

    fun getErrorDrawable(): Drawable? {
        return errorDrawable
    }

    fun getErrorResId(): Int {
        return errorResId
    }

    fun getPlaceholderDrawable(): Drawable? {
        return placeholderDrawable
    }

    fun getPlaceholderResId(): Int {
        return placeholderResId
    }

    fun getOverrideHeight(): Int {
        return overrideHeight
    }

    // The Builder has no setter for fallbackDrawable, so requests made by build carry null here;
    // only a direct constructor call can supply it.
    fun getFallbackDrawable(): Drawable? {
        return fallbackDrawable
    }

    // Set by setFallbackResId and unrelated to getFallbackValue, which reads fallbackValue, a
    // field with no Builder setter and therefore 0 after build.
    fun getFallbackResId(): Int {
        return fallbackResId
    }

    // The Builder has no setter for theme or isTheme, so build yields null and false for them.
    fun getTheme(): Resources.Theme? {
        return theme
    }

    // The Builder has no setter for isCenterCrop, isCircleCrop or isFitCenter, so build passes
    // false for all three; the last two also have no getter.
    fun isCenterCrop(): Boolean {
        return isCenterCrop
    }

    // Set only by setTransformed; nothing ties it to getTransformationFlagsValue or
    // getTransformationFlags, so each must be set on its own.
    fun isTransformed(): Boolean {
        return isTransformed
    }

    fun getScaleType(): ScaleType? {
        return scaleType
    }

    // setImageUrl takes a non-null value and the Builder field starts null, so for requests made
    // by build, null here means setImageUrl was never called.
    fun getImageUrl(): Any? {
        return imageUrl
    }

    fun getOverrideWidth(): Int {
        return overrideWidth
    }

    // overrideWidthValue and overrideHeightValue have no Builder setter, so after build both are 0
    // whatever setOverrideWidth or setOverrideHeight received; those feed getOverrideWidth and
    // getOverrideHeight.
    fun getOverrideWidthValue(): Int {
        return overrideWidthValue
    }

    fun getOverrideHeightValue(): Int {
        return overrideHeightValue
    }

    fun isPreload(): Boolean {
        return isPreload
    }

    fun isSkipMemory(): Boolean {
        return isSkipMemory
    }

    fun isTheme(): Boolean {
        return isTheme
    }

    fun getPlaceholderResIdValue(): Int {
        return placeholderResIdValue
    }

    // context, fragment and activity are never assigned by the Builder, so all three are null for
    // requests made by build.
    fun getContext(): Context? {
        return context
    }

    fun getFragment(): Fragment? {
        return fragment
    }

    fun getActivity(): Activity? {
        return activity
    }

    fun getView(): View? {
        return view
    }

    fun getFallbackValue(): Int {
        return fallbackValue
    }

    fun getSizeMultiplierFactor(): Float {
        return sizeMultiplierFactor
    }

    fun isOnlyRetrieveFromCache(): Boolean {
        return isOnlyRetrieveFromCache
    }

    fun isDownsample(): Boolean {
        return isDownsample
    }

    // Defaults to DiskCacheStrategy.ALL unless setCacheStrategy replaced it, possibly with null.
    fun getCacheStrategy(): DiskCacheStrategy? {
        return cacheStrategy
    }

    fun getTransitionOptions(): TransitionOptions<*>? {
        return transitionOptions
    }

    fun getPriority(): Priority? {
        return priority
    }

    // Independent of getCacheStrategy: it starts null rather than ALL, and setDiskCacheStrategy
    // changes only this one. Example:
    // Builder().setDiskCacheStrategy(DiskCacheStrategy.NONE).build() gives NONE here while
    // getCacheStrategy still returns ALL.
    fun getDiskCacheStrategy(): DiskCacheStrategy? {
        return diskCacheStrategy
    }

    // Reads the Int transformationFlags, which no Builder setter writes, so it is 0 after build;
    // setTransformationFlags fills the FloatArray returned by getTransformationFlags instead.
    fun getTransformationFlagsValue(): Int {
        return transformationFlags
    }

    // The Builder starts this at true and has no setter for it, so every request made by build
    // reports true.
    fun isCacheable(): Boolean {
        return isCacheable
    }

    fun isFinalized(): Boolean {
        return isFinalized
    }

    // Returns the same array object that setTransformationFlags stored, so writing to its elements
    // after build also changes what this request reports.
    fun getTransformationFlags(): FloatArray? {
        return transformationMatrix
    }
    fun getTarget(): Target2<T>? {
        return target
    }

    // Mutable, chainable collector of request fields. Unset fields keep these defaults: null
    // references, zero numbers, false flags, except isCacheable, which starts true, and
    // cacheStrategy, which starts as DiskCacheStrategy.ALL.
    class Builder {
        private var context: Context? = null
        private var fragment: Fragment? = null
        private var activity: Activity? = null
        private var view: View? = null
        /**
         * No setter below assigns this, so build always forwards null, and the constructor
         * discards that argument anyway.
         */
        private var target: Target2<*>? = null
        private var sizeMultiplier: Float = 0.0f
        private var errorDrawable: Drawable? = null
        private var errorResId: Int = 0
        private var placeholderDrawable: Drawable? = null
        private var placeholderResId: Int = 0
        private var isCacheable: Boolean = true
        private var overrideWidth: Int = 0
        private var overrideHeight: Int = 0
        private var fallbackDrawable: Drawable? = null
        private var fallbackResId: Int = 0
        private var theme: Resources.Theme? = null
        private var isCenterCrop: Boolean = false
        private var isCircleCrop: Boolean = false
        private var isFitCenter: Boolean = false
        private var isTransformed: Boolean = false
        private var scaleType: ScaleType? = null
        private var imageUrl: Any? = null
        private var overrideWidthValue: Int = 0
        private var overrideHeightValue: Int = 0
        private var isPreload: Boolean = false
        private var isSkipMemory: Boolean = false
        private var isTheme: Boolean = false
        private var placeholderResIdValue: Int = 0
        private var fallbackValue: Int = 0
        private var sizeMultiplierFactor: Float = 0.0f
        private var isOnlyRetrieveFromCache: Boolean = false
        private var isDownsample: Boolean = false
        private var cacheStrategy: DiskCacheStrategy? =
            DiskCacheStrategy.ALL
        private var transitionOptions: TransitionOptions<*>? = null
        private var priority: Priority? = null
        private var diskCacheStrategy: DiskCacheStrategy? = null
        private var transformationFlags: Int = 0
        private var isFinalized: Boolean = false
        private var transformationMatrix: FloatArray? = null

        /**
         * Each call makes a new ImageRequest from the current field values, so the Builder can be
         * reused; setter calls made afterwards leave earlier requests unchanged, except through
         * shared objects such as a Drawable or the transformation array. The object is created as
         * ImageRequest<Any> but typed ImageRequest<*>, so callers see its type argument only as a
         * star projection.
         */
        fun build(): ImageRequest<*> {
            return ImageRequest<Any>(
                context,
                fragment,
                activity,
                view,
                sizeMultiplier,
                errorDrawable,
                errorResId,
                placeholderDrawable,
                placeholderResId,
                isCacheable,
                overrideWidth,
                overrideHeight,
                fallbackDrawable,
                fallbackResId,
                theme,
                isCenterCrop,
                isCircleCrop,
                isFitCenter,
                isTransformed,
                scaleType,
                imageUrl,
                overrideWidthValue,
                overrideHeightValue,
                isPreload,
                isSkipMemory,
                isTheme,
                placeholderResIdValue,
                fallbackValue,
                sizeMultiplierFactor,
                isOnlyRetrieveFromCache,
                isDownsample,
                cacheStrategy,
                transitionOptions,
                priority,
                diskCacheStrategy,
                transformationFlags,
                isFinalized,
                transformationMatrix,
                target
            );
        }

        fun setDownsample(isDownsample: Boolean): Builder {
            this.isDownsample = isDownsample
            return this
        }

        /**
         * Accepts null, which replaces the ALL default so getCacheStrategy returns null.
         */
        fun setCacheStrategy(cacheStrategy: DiskCacheStrategy?): Builder {
            this.cacheStrategy = cacheStrategy
            return this
        }

        fun setPreload(isPreload: Boolean): Builder {
            this.isPreload = isPreload
            return this
        }

        fun setDiskCacheStrategy(diskCacheStrategy: DiskCacheStrategy?): Builder {
            this.diskCacheStrategy = diskCacheStrategy
            return this
        }

        fun setErrorDrawable(errorDrawable: Drawable?): Builder {
            this.errorDrawable = errorDrawable
            return this
        }

        fun setSkipMemory(isSkipMemory: Boolean): Builder {
            this.isSkipMemory = isSkipMemory
            return this
        }

        fun setImageUrl(imageUrl: Any): Builder {
            this.imageUrl = imageUrl
            return this
        }

        fun setTransitionOptions(transitionOptions: TransitionOptions<*>?): Builder {
            this.transitionOptions = transitionOptions
            return this
        }

        /**
         * Stores the FloatArray in transformationMatrix, read back through getTransformationFlags;
         * the Int transformationFlags stays 0.
         */
        fun setTransformationFlags(transformationMatrix: FloatArray?): Builder {
            this.transformationMatrix = transformationMatrix
            return this
        }

        fun setOverrideWidth(overrideWidth: Int): Builder {
            this.overrideWidth = overrideWidth
            return this
        }

        fun setOverrideHeight(overrideHeight: Int): Builder {
            this.overrideHeight = overrideHeight
            return this
        }

        fun setPlaceholderDrawable(placeholderDrawable: Drawable?): Builder {
            this.placeholderDrawable = placeholderDrawable
            return this
        }

        fun setPlaceholderResId(placeholderResId: Int): Builder {
            this.placeholderResId = placeholderResId
            return this
        }

        fun setPriority(priority: Priority?): Builder {
            this.priority = priority
            return this
        }

        /**
         * Writes sizeMultiplierFactor, not sizeMultiplier. Example:
         * Builder().setSizeMultiplier(0.5f).build() returns 0.5f from getSizeMultiplierFactor and
         * 0.0f from getSizeMultiplierValue.
         */
        fun setSizeMultiplier(sizeMultiplier: Float): Builder {
            this.sizeMultiplierFactor = sizeMultiplier
            return this
        }

        fun setFallbackResId(fallbackResId: Int): Builder {
            this.fallbackResId = fallbackResId
            return this
        }

        fun setErrorResId(errorResId: Int): Builder {
            this.errorResId = errorResId
            return this
        }

        fun setOnlyRetrieveFromCache(isOnlyRetrieveFromCache: Boolean): Builder {
            this.isOnlyRetrieveFromCache = isOnlyRetrieveFromCache
            return this
        }

        fun setScaleType(scaleType: ScaleType?): Builder {
            this.scaleType = scaleType
            return this
        }

        fun setFinalized(isFinalized: Boolean): Builder {
            this.isFinalized = isFinalized
            return this
        }

        fun setSizeMultiplierValue(sizeMultiplier: Float): Builder {
            this.sizeMultiplier = sizeMultiplier
            return this
        }

        /**
         * The parameter is non-null, so once set the view can be replaced but not cleared through
         * this Builder.
         */
        fun setTargetView(targetView: View): Builder {
            this.view = targetView
            return this
        }

        /**
         * scaleType is stored separately from this flag, and neither setter changes the other.
         */
        fun setTransformed(isTransformed: Boolean): Builder {
            this.isTransformed = isTransformed
            return this
        }
    }

    companion object

}
