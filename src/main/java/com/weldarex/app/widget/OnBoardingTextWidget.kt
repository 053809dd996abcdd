/*
 * Lays out an onboarding page's logo, title and description in a vertical column and slides and
 * fades them as the page is scrolled away. Each constructor inflates the binding. Where an
 * AttributeSet is given, it then reads the XML attributes into data. Last it calls init, which
 * applies data to the views. Callers then drive the exit animation by assigning fraction, whose
 * setter forwards each value to invalidateAnimation.
 */
package com.weldarex.app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.weldarex.app.R
import com.weldarex.app.databinding.WidgetOnboardingTextBinding
import com.weldarex.app.visibleIf

class OnBoardingTextWidget : LinearLayout {

    data class TextData(
        val title: String,
        val description: String,
        val showLogo: Boolean,
        val showDarkTheme: Boolean = false
    )

    var data: TextData? = null

    /**
     * The initializer stores 0f straight into the field without running the setter, so no
     * translation or fade is applied during construction; only later assignments move the views.
     */
    var fraction: Float = 0f
        set(value) {
            field = value
            invalidateAnimation(value)
        }

    /**
     * With no AttributeSet, data stays null, so refreshView skips everything and the views keep
     * what the inflated layout gives them.
     */
    constructor(context: Context) : super(context) {
        binding = WidgetOnboardingTextBinding.inflate(LayoutInflater.from(context), this)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = WidgetOnboardingTextBinding.inflate(LayoutInflater.from(context), this)
        initAttributes(attrs)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = WidgetOnboardingTextBinding.inflate(LayoutInflater.from(context), this)
        initAttributes(attrs)
        init()
    }

    @SuppressLint("Recycle")
    private fun initAttributes(attrs: AttributeSet?) {
        val attrTypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.OnBoardingTextWidget)

        // Missing attributes fall back to an empty title and description, and to false for both
        // the logo and dark-theme flags.
        data = TextData(
            attrTypedArray.getString(R.styleable.OnBoardingTextWidget_title_text) ?: "",
            attrTypedArray.getString(R.styleable.OnBoardingTextWidget_description_text) ?: "",
            attrTypedArray.getBoolean(R.styleable.OnBoardingTextWidget_show_logo, false),
            attrTypedArray.getBoolean(R.styleable.OnBoardingTextWidget_show_dark_theme, false)
        )
        attrTypedArray.recycle()
    }

    /**
     * DecelerateInterpolator with factor 4 computes 1 - (1 - x)^8, so the slide is almost complete
     * early in the fraction, while the LinearOutSlowIn curve paces the fade separately.
     */
    val decelerate = DecelerateInterpolator(4f)
    val accelerate = LinearOutSlowInInterpolator()
    private lateinit var binding: WidgetOnboardingTextBinding
    /**
     * Read from resources on first use, which is the first call to invalidateAnimation.
     */
    val translationOffset by lazy {
        resources.getDimensionPixelSize(R.dimen.onboarding_text_translation_offset)
    }

    fun init() {
        orientation = VERTICAL
        refreshView()
    }

    private fun refreshView() {
        data?.let {
            binding.onboardingWidgetImage.visibleIf(it.showLogo)
            // Only the title is parsed as HTML; the description is set as plain text.
            binding.onboardingWidgetTitle.text = Html.fromHtml(it.title)
            binding.onboardingWidgetDescription.text = it.description
            if (it.showDarkTheme) {
                binding.onboardingWidgetTitle.setTextColor(resources.getColor(R.color.text_white))
                binding.onboardingWidgetDescription.setTextColor(resources.getColor(R.color.text_white))
            } else {
                binding.onboardingWidgetTitle.setTextColor(resources.getColor(R.color.text_black_dark))
                binding.onboardingWidgetDescription.setTextColor(resources.getColor(R.color.text_black_dark))
            }
        }
    }

    /**
     * Each view slides left by a share of translationOffset (image 0.3, title 0.6, description
     * 1.0), so the three layers drift apart, while all three fade together. Example: offset 100 px
     * and value 0.5 give a decelerated value of 1 - 0.5^8 ≈ 0.996, so the image moves to ≈ -29.9,
     * the title to ≈ -59.8 and the description to ≈ -99.6 px. At value 1 all three reach alpha 0.
     */
    fun invalidateAnimation(value: Float) {
        val decelerateValue = decelerate.getInterpolation(value)
        val alphaValue = accelerate.getInterpolation(value)
        binding.onboardingWidgetImage.translationX = -translationOffset * decelerateValue * 0.3f
        binding.onboardingWidgetTitle.translationX = -translationOffset * decelerateValue * 0.6f
        binding.onboardingWidgetDescription.translationX = -translationOffset * decelerateValue
        binding.onboardingWidgetTitle.alpha = 1f - alphaValue
        binding.onboardingWidgetDescription.alpha = 1f - alphaValue
        binding.onboardingWidgetImage.alpha = 1f - alphaValue
    }
}
