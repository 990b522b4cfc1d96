/*
 * A WebView base class whose four constructors all pass the caller's context through
 * getFixedContext before it reaches WebView, so subclasses get the substituted context on those
 * API levels and the unchanged one elsewhere.
 */
package com.tortelin.mylibrary.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

open class FixBugWebView : WebView {

  constructor(context: Context) : super(getFixedContext(context))

  constructor(context: Context, attrs: AttributeSet?) : super(getFixedContext(context), attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      getFixedContext(context),
      attrs, defStyleAttr
  )

  constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int,
    defStyleRes: Int
  ) : super(getFixedContext(context), attrs, defStyleAttr, defStyleRes)

  companion object {
    // On API 21-22 the WebView gets a context built from a fresh Configuration
    private fun getFixedContext(context: Context): Context {
      // The range is inclusive: SDK 21 and 22 take the new configuration context, while 20 and
      // below and 23 and up keep the original.
      return if (Build.VERSION.SDK_INT in 21..22)
        context.createConfigurationContext(Configuration())
      else
        context
    }
  }
}
