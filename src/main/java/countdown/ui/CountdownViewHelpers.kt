/*
 * Helpers for text, images and a timeout queue, none of which calls another one here. SimpleText
 * checks its line limits and gives the text to a modifier element that measures and draws it.
 * finalConstraints and resolveDefaults compute the width limits and the fully specified style for
 * a text layout. toBitmap turns a Drawable into a Bitmap of a requested size and config, reusing a
 * bitmap drawable's own bitmap when it already fits. awaitTimeout is the only function that
 * changes shared state: it takes the next due node off AsyncTimeout's queue.
 */
package countdown.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.EmptyMeasurePolicy
import androidx.compose.foundation.text.ceilToIntPx
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.DefaultBackgroundColor
import androidx.compose.ui.text.DefaultColorForegroundStyle
import androidx.compose.ui.text.DefaultFontSize
import androidx.compose.ui.text.DefaultLetterSpacing
import androidx.compose.ui.text.DefaultLineHeight
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextForegroundStyle
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.maxAllowedForSize
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.decode.DecodeUtils
import coil.size.Scale
import coil.size.Size
import coil.util.isHardware
import coil.util.toPx
import eu.ralbero.tv.data.CountdownData
import eu.ralbero.tv.data.ServiceBreak
import eu.ralbero.tv.data.SponsorLogo
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.roundToInt
import okio.AsyncTimeout
import okio.Buffer
import okio.ByteString
import okio.FileSystem
import okio.Path
/**
 * Text composable with no children of its own: the modifier element does the measuring and
 * drawing, and the Layout only hosts it. For example, minLines 2 with maxLines 1 throws before
 * anything is composed.
 */
@Composable
fun SimpleText(
   text: String,
   modifier: Modifier,
   style: TextStyle,
   onTextLayout: ((TextLayoutResult) -> Unit)?,
   overflow: TextOverflow,
   softWrap: Boolean,
   maxLines: Int,
   minLines: Int,
) {
   // Both limits must be at least one, so a zero or negative maxLines fails here rather than in
   // layout.
   if (minLines <= 0 || maxLines <= 0) {
      throw IllegalArgumentException("both minLines $minLines and maxLines $maxLines must be greater than zero")
   }
   if (minLines > maxLines) {
      throw IllegalArgumentException("minLines $minLines must be less than or equal to maxLines $maxLines")
   }
   // Only the annotated-string element takes a layout callback, so it is used just when a callback
   // is given; otherwise the lighter plain-string element is used.
   val finalModifier = if (onTextLayout != null) {
      modifier.graphicsLayer()
         .then(Modifier)
         .then(
            TextAnnotatedStringElement(
               text = AnnotatedString(text),
               style = style,
               fontFamilyResolver = LocalFontFamilyResolver.current,
               onTextLayout = onTextLayout,
               overflow = overflow,
               softWrap = softWrap,
               maxLines = maxLines,
               minLines = minLines,
            ),
         )
   } else {
      modifier.graphicsLayer()
         .then(
            TextStringSimpleElement(
               text = text,
               style = style,
               fontFamilyResolver = LocalFontFamilyResolver.current,
               overflow = overflow,
               softWrap = softWrap,
               maxLines = maxLines,
               minLines = minLines,
            ),
         )
   }
   // EmptyMeasurePolicy places no children, so the size comes from the text element in
   // finalModifier.
   Layout(modifier = finalModifier, measurePolicy = EmptyMeasurePolicy)
}

// Waits for the next timeout in the queue; returns the head node once the queue stayed idle long enough
@Throws(InterruptedException::class)
fun awaitTimeout(): AsyncTimeout? {
   // The caller must hold the lock that AsyncTimeout.condition belongs to, and head must already
   // exist, or the !! throws. There are three results: head means the queue stayed idle for the
   // whole idle timeout, null means the caller should look again, and any other node has timed out
   // and is already unlinked. Only the first node after head is checked.
   val node = AsyncTimeout.head!!.next
   if (node == null) {
      val startNanos = System.nanoTime()
      AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
      // Both tests are needed: a node may be added while waiting, and await can return early on a
      // signal or a spurious wakeup. In either case null is returned.
      return if (AsyncTimeout.head!!.next == null && System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS) {
         AsyncTimeout.head
      } else {
         null
      }
   }
   // For example, if the first node is due 5 ms from now, this waits up to 5,000,000 ns and then
   // returns null, so that the caller checks the queue again.
   val waitNanos = node.timeoutAt - System.nanoTime()
   if (waitNanos > 0L) {
      AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
      return null
   }
   // Unlinking before returning keeps a timed-out node from being returned a second time.
   AsyncTimeout.head!!.next = node.next
   node.next = null
   return node
}

/**
 * Returns the drawable's own bitmap without copying it when the bitmap's config already matches
 * and either an inexact size is allowed or no scaling is needed. Otherwise it draws the drawable
 * into a new bitmap.
 */
fun toBitmap(drawable: Drawable, config: Bitmap.Config?, size: Size, scale: Scale, allowInexactSize: Boolean): Bitmap {
   if (drawable is BitmapDrawable) {
      val bitmap = drawable.bitmap
      // A null or hardware config counts as ARGB_8888, the same config a new bitmap would get
      // below.
      if (bitmap.config == (if (config != null && !config.isHardware) config else Bitmap.Config.ARGB_8888)) {
         if (allowInexactSize) {
            return bitmap
         }
         // With Size.ORIGINAL the target is the bitmap's own size, so the multiplier is 1 and the
         // bitmap is returned as it is.
         val multiplier = DecodeUtils.computeSizeMultiplier(
            bitmap.width,
            bitmap.height,
            if (size == Size.ORIGINAL) bitmap.width else size.width.toPx(scale),
            if (size == Size.ORIGINAL) bitmap.height else size.height.toPx(scale),
            scale,
         )
         if (multiplier == 1.0) {
            return bitmap
         }
      }
   }
   // The drawable is mutated before its bounds are changed below, so that the change is kept away
   // from other drawables that share its state.
   val safeDrawable = drawable.mutate()
   var srcWidth = (safeDrawable as? BitmapDrawable)?.bitmap?.width ?: safeDrawable.intrinsicWidth
   // A drawable with no intrinsic width, which reports zero or less, is drawn 512 wide instead.
   if (srcWidth <= 0) {
      srcWidth = 512
   }
   var srcHeight = (safeDrawable as? BitmapDrawable)?.bitmap?.height ?: safeDrawable.intrinsicHeight
   if (srcHeight <= 0) {
      srcHeight = 512
   }
   // For example, a 100×50 source with a 200×200 target and Scale.FIT gives the smaller ratio, 2,
   // so the new bitmap is 200×100. With Scale.FILL the larger ratio, 4, gives 400×200.
   val multiplier = DecodeUtils.computeSizeMultiplier(
      srcWidth,
      srcHeight,
      if (size == Size.ORIGINAL) srcWidth else size.width.toPx(scale),
      if (size == Size.ORIGINAL) srcHeight else size.height.toPx(scale),
      scale,
   )
   val bitmapWidth = (srcWidth * multiplier).roundToInt()
   val bitmapHeight = (multiplier * srcHeight).roundToInt()
   val bitmap = Bitmap.createBitmap(
      bitmapWidth,
      bitmapHeight,
      if (config == null || config.isHardware) Bitmap.Config.ARGB_8888 else config,
   )
   // The original bounds are saved so that the drawable can be drawn at the bitmap's size and then
   // restored for its other users.
   val bounds = safeDrawable.bounds
   val left = bounds.left
   val top = bounds.top
   val right = bounds.right
   val bottom = bounds.bottom
   safeDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight)
   safeDrawable.draw(Canvas(bitmap))
   safeDrawable.setBounds(left, top, right, bottom)
   return bitmap
}

/**
 * Takes Kotlin precedence as written, (no soft wrap and no ellipsis) or unbounded width, and in
 * that case lets the width grow without limit. Unless min and max width are equal, the width then
 * shrinks to the text's intrinsic width. For example, min 0, max 300 and intrinsic 120.4 give a
 * maximum width of 121. The minimum width returned is always zero.
 */
fun finalConstraints(constraints: Constraints, softWrap: Boolean, overflow: TextOverflow, maxIntrinsicWidth: Float): Constraints {
   var maxWidth = if (!softWrap && overflow != TextOverflow.Ellipsis || !constraints.hasBoundedWidth) {
      Int.MAX_VALUE
   } else {
      constraints.maxWidth
   }
   if (constraints.minWidth != maxWidth) {
      // coerceIn keeps the width inside the incoming minimum and the maximum chosen above, so a
      // short text never goes below minWidth.
      maxWidth = maxIntrinsicWidth.ceilToIntPx().coerceIn(constraints.minWidth, maxWidth)
   }
   val maxHeight = constraints.maxHeight
   val minWidth = min(0, 262142)
   val finalMaxWidth = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else min(maxWidth, 262142)
   // The height cap depends on the final width, and an unbounded width uses the minimum width
   // instead. An unbounded maxHeight stays unbounded rather than being capped.
   val maxAllowedHeight = maxAllowedForSize(if (finalMaxWidth == Int.MAX_VALUE) minWidth else finalMaxWidth)
   val finalMaxHeight = if (maxHeight != Int.MAX_VALUE) min(maxAllowedHeight, maxHeight) else Int.MAX_VALUE
   return Constraints(minWidth, finalMaxWidth, min(maxAllowedHeight, 0), finalMaxHeight)
}

// Replaces every unset attribute of the style with its default value
fun resolveDefaults(style: TextStyle, direction: LayoutDirection): TextStyle {
   // Unset span attributes, null or Unspecified, become the library defaults, and values that are
   // set are kept as they are.
   val span = style.spanStyle
   val spanStyle = SpanStyle(
      textForegroundStyle = if (span.textForegroundStyle == TextForegroundStyle.Unspecified) {
         DefaultColorForegroundStyle
      } else {
         span.textForegroundStyle
      },
      fontSize = if (span.fontSize.isUnspecified) DefaultFontSize else span.fontSize,
      fontWeight = span.fontWeight ?: FontWeight.Normal,
      fontStyle = FontStyle(span.fontStyle?.value ?: 0),
      fontSynthesis = FontSynthesis(span.fontSynthesis?.value ?: 1),
      fontFamily = span.fontFamily ?: FontFamily.Default,
      fontFeatureSettings = span.fontFeatureSettings ?: "",
      letterSpacing = if (span.letterSpacing.isUnspecified) DefaultLetterSpacing else span.letterSpacing,
      baselineShift = BaselineShift(span.baselineShift?.multiplier ?: 0f),
      textGeometricTransform = span.textGeometricTransform ?: TextGeometricTransform.None,
      localeList = span.localeList ?: LocaleList.current,
      background = if (span.background.isUnspecified) DefaultBackgroundColor else span.background,
      textDecoration = span.textDecoration ?: TextDecoration.None,
      shadow = span.shadow ?: Shadow.None,
      drawStyle = span.drawStyle ?: Fill,
   )
   val paragraph = style.paragraphStyle
   var textDirection = paragraph.textDirection
   // Content becomes content-based with a fallback taken from the layout direction, and
   // Unspecified follows the layout direction outright. For example, Rtl turns Content into
   // ContentOrRtl and Unspecified into Rtl.
   if (textDirection == TextDirection.Content) {
      textDirection = when (direction) {
         LayoutDirection.Ltr -> TextDirection.ContentOrLtr
         LayoutDirection.Rtl -> TextDirection.ContentOrRtl
      }
   } else if (textDirection == TextDirection.Unspecified) {
      textDirection = when (direction) {
         LayoutDirection.Ltr -> TextDirection.Ltr
         LayoutDirection.Rtl -> TextDirection.Rtl
      }
   }
   // platformStyle and lineHeightStyle are passed through unchanged, so they can stay null.
   val paragraphStyle = ParagraphStyle(
      textAlign = if (paragraph.textAlign == TextAlign.Unspecified) TextAlign.Start else paragraph.textAlign,
      textDirection = textDirection,
      lineHeight = if (paragraph.lineHeight.isUnspecified) DefaultLineHeight else paragraph.lineHeight,
      textIndent = paragraph.textIndent ?: TextIndent.None,
      platformStyle = paragraph.platformStyle,
      lineHeightStyle = paragraph.lineHeightStyle,
      lineBreak = if (paragraph.lineBreak == LineBreak.Unspecified) LineBreak.Simple else paragraph.lineBreak,
      hyphens = if (paragraph.hyphens == Hyphens.Unspecified) Hyphens.None else paragraph.hyphens,
      textMotion = paragraph.textMotion ?: TextMotion.Static,
   )
   return TextStyle(spanStyle, paragraphStyle, style.platformStyle)
}
