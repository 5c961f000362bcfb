/*
 * Draws a full-screen service-break countdown with Compose and also holds general helpers: a trie
 * encoder, recursive directory deletion, date parsing and read-only collection copies.
 * ServiceBreakCard is the entry point. It falls back to BreakHeader when there is no break, and
 * otherwise lays out a team logo, a sponsor strip, the clock, a countdown chosen by status, the
 * break times and a crew row. The caller passes the current epoch-millisecond `time`, and the
 * countdown functions compare it against times from parseDateTime and parseIsoDateTime, both of
 * which return the current time when parsing fails. Most sizes are multiples of one percent of the
 * screen width and height.
 */
package countdown.ui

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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import eu.ralbero.tv.data.CountdownData
import eu.ralbero.tv.data.ServiceBreak
import eu.ralbero.tv.data.SponsorLogo
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.math.min
import okio.Buffer
import okio.ByteString
import okio.FileSystem
import okio.Path
/**
 * Shows a fixed green "00:00" with a smaller label underneath. `scale` is the one-percent-of-width
 * factor, so on a 960dp-wide screen the digits are 18 × 9.6 = 172.8sp.
 */
@Composable
fun CompletedLabel(color: Color, scale: Float) {
   Text(
     text = "00:00",
     color = Color(0xFF22C55E),
     fontSize = (18f * scale).sp,
     fontWeight = FontWeight.Bold,
     fontFamily = FontFamily.Monospace,
     textAlign = TextAlign.Center,
   )
   Text(
     text = "Dokončeno",
     color = Color(0xFF22C55E).copy(alpha = 0.8f),
     fontSize = (2f * scale).sp,
     fontWeight = FontWeight.Medium,
   )
}

@Composable
fun ServiceBreakCard(data: CountdownData?, time: Long, subtitle: String?) {
   val serviceBreak = data?.serviceBreak
   // The early return skips all of the card layout, so the header is drawn without any team
   // colours.
   if (data == null || serviceBreak == null) {
      BreakHeader(subtitle)
      return
   }
   val event = serviceBreak.rallyEvent
   val raceTeam = event?.vehicle?.racingTeam
   // Only strings starting with '#' are passed to the platform parser, and any exception it throws
   // is swallowed. A missing or bad team colour therefore leaves a black background and white
   // text.
   var bgColor = Color.Black
   raceTeam?.bgColor?.let {
      if (it.startsWith("#")) {
         try {
            bgColor = Color(android.graphics.Color.parseColor(it))
         } catch (e: Exception) {
         }
      }
   }
   var txtColor = Color.White
   raceTeam?.textColor?.let {
      if (it.startsWith("#")) {
         try {
            txtColor = Color(android.graphics.Color.parseColor(it))
         } catch (e: Exception) {
         }
      }
   }
   val cfg = LocalConfiguration.current
   val w = cfg.screenWidthDp.toFloat()
   val h = cfg.screenHeightDp.toFloat()
   // f and f2 are one percent of the screen width and height in dp. A 960×540 screen gives f = 9.6
   // and f2 = 5.4, so the clock font size 4.5 × f is 43.2sp.
   val f = w / 100f
   val f2 = h / 100f
   // These three flags set the paddings below, so the centred column and the crew row keep clear
   // of the logo, the sponsor strip and the crew row.
   val hasLogo = raceTeam?.logoUrl != null
   val empty = data.sponsors.isEmpty()
   val details = event?.driver != null || event?.navigator != null || event?.startNumber != null
   // The formatter is remembered across recompositions, but the string is formatted again on each
   // recomposition from the new `time`.
   val fmt = remember { SimpleDateFormat("HH:mm:ss", Locale.getDefault()) }
   val timeStr = fmt.format(Date(time))
   Box(
      modifier = Modifier.fillMaxSize().background(bgColor),
   ) {
      // Logo
      if (hasLogo) {
         // The `!!` cannot fail here because hasLogo is only true when raceTeam is non-null.
         AsyncImage(
            model = raceTeam!!.logoUrl,
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopStart).padding((0.5f * f).dp).width((f * 18f).dp),
         )
      }

      // Sponsor strip
      if (!empty) {
         // The strip is 8% of the width, and the column's end padding is 9%, which leaves a 1% gap
         // before the strip.
         SponsorLogos(data.sponsors, Modifier.align(Alignment.CenterEnd).fillMaxHeight(1f).width((f * 8f).dp))
      }

      // Current time
      Text(
         text = timeStr,
         modifier = Modifier.align(Alignment.TopCenter).padding(top = (f2 * 1f).dp),
         color = txtColor.copy(alpha = 0.8f),
         fontSize = (4.5f * f).sp,
         fontWeight = FontWeight.SemiBold,
         fontFamily = FontFamily.Monospace,
      )

      // With a logo, sponsors and crew details on a 960×540 screen, the padding is start 172.8dp,
      // end 86.4dp and bottom 64.8dp. Without them, each side falls back to 2%.
      Column(
         modifier = Modifier.fillMaxSize().padding(
            start = (if (hasLogo) 18f * f else f * 2f).dp,
            top = (f2 * 2f).dp,
            end = (if (!empty) 9f * f else f * 2f).dp,
            bottom = (if (details) 12f * f2 else f2 * 2f).dp,
         ),
         verticalArrangement = Arrangement.Center,
         horizontalAlignment = Alignment.CenterHorizontally,
      ) {
         // Countdown/completed info
         when (serviceBreak.status) {
            "running" -> RunningCountdown(serviceBreak, txtColor, bgColor, time, f, f2)
            "completed" -> CompletedLabel(txtColor, f)
            else -> PlannedCountdown(serviceBreak, txtColor, time, f, f2)
         }

         // Time columns (arrival / duration / departure)
         val status = serviceBreak.status
         // Only these two statuses get the time columns, so an unrecognised status shows the
         // planned countdown with no times under it.
         if (status == "running" || status == "planned") {
            Spacer(modifier = Modifier.height((f2 * 1f).dp))
            BreakTimes(serviceBreak, txtColor, time, f, f2)
         }
      }

      // Crew details
      if (details) {
         val crewDivider = txtColor.copy(alpha = 0.2f)
         // There are two paddings. The first narrows the row, then drawBehind draws the divider
         // across that narrowed width, and the second insets the names from the divider.
         Row(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(1f)
               .padding(
                  start = (if (hasLogo) 15f * f else f * 2f).dp,
                  end = (if (!empty) 10f * f else f * 2f).dp,
               )
               .drawBehind {
                  // The line is drawn at y = 0, which is the top edge of the row.
                  drawLine(color = crewDivider, start = Offset(0f, 0f), end = Offset(size.width, 0f))
               }
               .padding(horizontal = (f * 2f).dp, vertical = (1.5f * f2).dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
         ) {
            // Each crew item is emitted only when its value is non-null, and SpaceEvenly spreads
            // out however many are present.
            event?.driver?.let { name ->
               Row(verticalAlignment = Alignment.CenterVertically) {
                  Text(
                     text = "Řidič: ",
                     color = txtColor.copy(alpha = 0.4f),
                     fontSize = (f * 2f).sp,
                     fontWeight = FontWeight.Normal,
                  )
                  Text(text = name, color = txtColor, fontSize = (f * 2.5f).sp, fontWeight = FontWeight.SemiBold)
               }
            }
            event?.startNumber?.let { num ->
               Text(
                  text = "#$num",
                  color = txtColor,
                  fontSize = (3.5f * f).sp,
                  fontWeight = FontWeight.Bold,
                  fontFamily = FontFamily.Monospace,
               )
            }
            event?.navigator?.let { name ->
               Row(verticalAlignment = Alignment.CenterVertically) {
                  Text(
                     text = "Spolujezdec: ",
                     color = txtColor.copy(alpha = 0.4f),
                     fontSize = (f * 2f).sp,
                     fontWeight = FontWeight.Normal,
                  )
                  Text(text = name, color = txtColor, fontSize = (f * 2.5f).sp, fontWeight = FontWeight.SemiBold)
               }
            }
         }
      }

      // Status message
      subtitle?.let { msg ->
         Text(
            text = msg,
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
            color = Color(0xFFEF4444),
            fontSize = 12.sp,
         )
      }
   }
}

/**
 * Counts down to the scheduled start. A remaining time of 3,725,000 ms gives 1 h 2 min 5 s, shown
 * as "01:02:05" at 14 × scale. Under an hour the text is "MM:SS" at the larger 18 × scale.
 */
@Composable
fun PlannedCountdown(serviceBreak: ServiceBreak, color: Color, time: Long, scale: Float, heightScale: Float) {
   val startTime = parseDateTime(serviceBreak.scheduledDate, serviceBreak.scheduledTime)
   val diff = maxOf(0L, startTime - time)
   // Once the start time has passed, or if parsing fell back to the current time, diff is 0 and
   // nothing is drawn, not even the label.
   if (diff <= 0L) return
   val hours = (diff / 3_600_000).toInt()
   val minutes = ((diff % 3_600_000) / 60_000).toInt()
   val seconds = ((diff % 60_000) / 1_000).toInt()
   Text(
      text = "Automatický start za",
      color = color.copy(alpha = 0.6f),
      fontSize = (2f * scale).sp,
      fontWeight = FontWeight.Normal,
   )
   val str = if (hours > 0) {
      "%02d:%02d:%02d".format(hours, minutes, seconds)
   } else {
      "%02d:%02d".format(minutes, seconds)
   }
   Text(
      text = str,
      color = color,
      fontSize = ((if (hours > 0) 14f else 18f) * scale).sp,
      fontWeight = FontWeight.Bold,
      fontFamily = FontFamily.Monospace,
      textAlign = TextAlign.Center,
   )
}

/**
 * Counts down from startedAt plus the duration. When startedAt is null, the start is `time`
 * itself, so the full duration is shown and progress is 0. For example, a 10-minute break started
 * 9 min 30 s ago has 30,000 ms left, shows "00:30" and is critical.
 */
@Composable
fun RunningCountdown(serviceBreak: ServiceBreak, color: Color, backgroundColor: Color, time: Long, scale: Float, heightScale: Float) {
   val startAtStr = serviceBreak.startedAt
   val startTime = if (startAtStr != null) parseIsoDateTime(startAtStr) else time
   val durationMs = serviceBreak.durationMinutes * 60_000L
   val remaining = maxOf(0L, startTime + durationMs - time)
   val minutes = (remaining / 60_000).toInt()
   val seconds = ((remaining % 60_000) / 1_000).toInt()
   // Last five minutes / last minute
   val warning = 1L <= remaining && remaining < 300_001L
   val critical = 1L <= remaining && remaining < 60_001L
   val timeColor = if (critical) Color(0xFFDC2626) else if (warning) Color(0xFFF97316) else color
   Text(
      text = "%02d:%02d".format(minutes, seconds),
      color = timeColor,
      fontSize = (18f * scale).sp,
      fontWeight = FontWeight.Bold,
      fontFamily = FontFamily.Monospace,
      textAlign = TextAlign.Center,
   )
   // This is the elapsed fraction of the duration, clamped to 0..1. A bar for a break that has
   // already ended stays full.
   val progress = ((time - startTime).toFloat() / durationMs).coerceIn(0f, 1f)
   // The track is 60% of the column width and 0.5% of the screen height tall. The inner box fills
   // `progress` of that width.
   Box(
      modifier = Modifier.fillMaxWidth(0.6f).height((0.5f * heightScale).dp).background(color.copy(alpha = 0.2f)),
   ) {
      Box(
         modifier = Modifier.fillMaxHeight(1f).fillMaxWidth(progress).background(
           if (critical) Color(0xFFEF4444) else if (warning) Color(0xFFF87171) else color,
         ),
      )
   }
}

/**
 * Shows the sponsor logos as a vertical strip that scrolls by itself. The list is only rebuilt
 * when the joined id string changes, so other field changes under the same ids keep the old list.
 */
@Composable
fun SponsorLogos(sponsors: List<SponsorLogo>, modifier: Modifier) {
   if (sponsors.isEmpty()) return
   val sponsorKey = sponsors.map { it.id }.joinToString(",")
   // The logos are repeated so the strip can keep scrolling
   val repeatedSponsors = remember(sponsorKey) {
      val list = ArrayList<SponsorLogo>()
      // Three or fewer sponsors are repeated 20 times, and more are repeated 10 times. For
      // example, 3 sponsors become 60 items and 4 become 40.
      repeat(if (sponsors.size <= 3) 20 else 10) {
         list.addAll(sponsors)
      }
      list
   }
   val scrollState = rememberScrollState()
   // Waits one frame, then scrolls one pixel, and jumps back to 0 once the end is reached. The
   // loop runs until the key changes or the strip leaves composition, both of which cancel this
   // coroutine.
   LaunchedEffect(sponsorKey) {
      while (true) {
         withFrameNanos { }
         if (scrollState.value >= scrollState.maxValue) {
            scrollState.scrollTo(0)
         } else {
            scrollState.scrollBy(1f)
         }
      }
   }
   val heightScale = LocalConfiguration.current.screenHeightDp / 100f
   // With `enabled = false`, touch scrolling is turned off, but the programmatic scrolling above
   // still moves the content.
   Column(
      modifier = modifier
         .padding(horizontal = 0.dp, vertical = (0.5f * heightScale).dp)
         .verticalScroll(scrollState, enabled = false),
      verticalArrangement = Arrangement.spacedBy((heightScale * 2f).dp),
      horizontalAlignment = Alignment.CenterHorizontally,
   ) {
      repeatedSponsors.forEach { sp ->
         AsyncImage(
            model = sp.imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(0.85f),
         )
      }
   }
}

/**
 * Shows an uppercase, letter-spaced label above a monospace value, both centred.
 */
@Composable
fun LabeledValue(label: String, value: String, color: Color, labelSize: TextUnit, valueSize: TextUnit) {
   Column(
      horizontalAlignment = Alignment.CenterHorizontally,
   ) {
      Text(
         text = label.uppercase(),
         color = color.copy(alpha = 0.6f),
         fontSize = labelSize,
         fontWeight = FontWeight.SemiBold,
         letterSpacing = 2.sp,
      )
      Text(
         text = value,
         color = color,
         fontSize = valueSize,
         fontWeight = FontWeight.SemiBold,
         fontFamily = FontFamily.Monospace,
      )
   }
}

/**
 * Arrival is startedAt when it is present, otherwise the scheduled start, and departure is arrival
 * plus the duration. The value size and the gap between columns share the same 4 × scale number.
 */
@Composable
fun BreakTimes(serviceBreak: ServiceBreak, color: Color, time: Long, scale: Float, heightScale: Float) {
   val startTime = parseDateTime(serviceBreak.scheduledDate, serviceBreak.scheduledTime)
   val actualStartTime = serviceBreak.startedAt?.let { parseIsoDateTime(it) } ?: startTime
   val endTime = actualStartTime + (serviceBreak.durationMinutes * 60_000L)
   val timeFmt = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
   val labelSize = (1.5f * scale).sp
   val spacing = 4f * scale
   val valueSize = spacing.sp
   Row(
      horizontalArrangement = Arrangement.spacedBy(spacing.dp),
      verticalAlignment = Alignment.CenterVertically,
   ) {
      LabeledValue(label = "Příjezd", value = timeFmt.format(Date(actualStartTime)), color = color, labelSize = labelSize, valueSize = valueSize)
      val dur = serviceBreak.durationMinutes
      val durH = dur / 60
      val durM = dur % 60
      // 135 minutes gives durH = 2 and durM = 15, shown as "2h 15min". 45 minutes gives "45min".
      LabeledValue(
         label = "Trvání",
         value = if (durH > 0) "${durH}h ${"%02d".format(durM)}min" else "${durM}min",
         color = color,
         labelSize = labelSize,
         valueSize = valueSize,
      )
      LabeledValue(label = "Odjezd", value = timeFmt.format(Date(endTime)), color = color, labelSize = labelSize, valueSize = valueSize)
   }
}

/**
 * This is the fallback screen for when there is no break. It uses fixed sp and dp sizes instead of
 * screen-percentage scaling.
 */
@Composable
fun BreakHeader(subtitle: String?) {
   Box(
      modifier = Modifier.fillMaxSize().background(Color(0xFF0A0A0A)),
      contentAlignment = Alignment.Center,
   ) {
      Column(
         horizontalAlignment = Alignment.CenterHorizontally,
      ) {
         Text(
            text = "RalbeRo",
            color = Color(0xFFE11D48),
            fontSize = 48.sp,
            fontWeight = FontWeight.SemiBold,
         )
         Spacer(modifier = Modifier.height(16.dp))
         Text(
            text = "Žádný nadcházející odpočet",
            color = Color(0xFF999999),
            fontSize = 24.sp,
         )
         subtitle?.let { msg ->
            Spacer(modifier = Modifier.height(8.dp))
            Text(
               text = msg,
               color = Color(0xFFEF4444),
               fontSize = 14.sp,
            )
         }
      }
   }
}

// Writes a trie node for the sorted byte strings in [fromIndex, toIndex) starting at byteStringOffset
fun buildTrieRecursive(
   nodeOffset: Long,
   node: Buffer,
   byteStringOffset: Int,
   byteStrings: ArrayList<ByteString>,
   fromIndex: Int,
   toIndex: Int,
   indexes: ArrayList<Int>,
) {
   // The range must not be empty, and every string in it must be at least byteStringOffset bytes
   // long.
   require(fromIndex < toIndex)
   for (i in fromIndex until toIndex) {
      require(byteStrings[i].size >= byteStringOffset)
   }
   var start = fromIndex
   var from = byteStrings[start]
   val to = byteStrings[toIndex - 1]
   var prefixIndex = -1
   // The strings are sorted, so one that ends exactly at this offset comes first. Its index
   // becomes prefixIndex and it leaves the range. A prefixIndex of -1 means no string ends here.
   if (byteStringOffset == from.size) {
      prefixIndex = indexes[start]
      start++
      from = byteStrings[start]
   }
   // Because the range is sorted, comparing only the first and last byte at this offset tells
   // whether all strings share it.
   if (from[byteStringOffset] != to[byteStringOffset]) {
      // Several different bytes at this offset: write a select node
      var selectChoiceCount = 1
      // Counts runs of equal bytes. The bytes a, a, b, c give 3 choices.
      for (i in start + 1 until toIndex) {
         if (byteStrings[i - 1][byteStringOffset] != byteStrings[i][byteStringOffset]) {
            selectChoiceCount++
         }
      }
      // Offsets are counted in 4-byte ints from the start of the whole output. Children start
      // after the ints already in `node`, the 2 header ints, one byte per choice and one pointer
      // per choice. With nodeOffset 0, an empty node and 3 choices, that is 0 + 2 + 6 = 8.
      val childNodesOffset = node.size / 4 + nodeOffset + 2 + selectChoiceCount * 2
      node.writeInt(selectChoiceCount)
      node.writeInt(prefixIndex)
      for (i in start until toIndex) {
         val rangeByte = byteStrings[i][byteStringOffset]
         if (i == start || rangeByte != byteStrings[i - 1][byteStringOffset]) {
            // Bytes are stored unsigned, from 0 to 255.
            node.writeInt(rangeByte.toInt() and 0xff)
         }
      }
      val childNodes = Buffer()
      var rangeStart = start
      while (rangeStart < toIndex) {
         val rangeByte = byteStrings[rangeStart][byteStringOffset]
         var rangeEnd = toIndex
         for (i in rangeStart + 1 until toIndex) {
            if (rangeByte != byteStrings[i][byteStringOffset]) {
               rangeEnd = i
               break
            }
         }
         // If a choice holds a single string that ends right after this byte, its index is stored
         // directly. Otherwise a negated int offset to a child node is stored.
         if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings[rangeStart].size) {
            node.writeInt(indexes[rangeStart])
         } else {
            // The child goes at the current end of childNodes, shifted by childNodesOffset, and is
            // negated to tell it apart from an index.
            node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
            buildTrieRecursive(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, rangeStart, rangeEnd, indexes)
         }
         rangeStart = rangeEnd
      }
      // The children are appended right after this node's pointer list, which is where
      // childNodesOffset assumed they would be.
      node.writeAll(childNodes)
   } else {
      // All strings share the next bytes: write a scan node
      val min = min(from.size, to.size)
      var scanByteCount = 0
      var i = byteStringOffset
      while (i < min && from[i] == to[i]) {
         scanByteCount++
         i++
      }
      // The scan node is made of 2 header ints, one int per scanned byte and one final pointer
      // int. The children follow those.
      val childNodesOffset = node.size / 4 + nodeOffset + 2 + scanByteCount + 1L
      node.writeInt(-scanByteCount)
      node.writeInt(prefixIndex)
      val end = scanByteCount + byteStringOffset
      for (j in byteStringOffset until end) {
         node.writeInt(from[j].toInt() and 0xff)
      }
      // When one string remains, it must end right after the scanned bytes, so its index is
      // written directly.
      if (start + 1 == toIndex) {
         check(end == byteStrings[start].size)
         node.writeInt(indexes[start])
      } else {
         val childNode = Buffer()
         // childNode is still empty, so this pointer is just -childNodesOffset.
         node.writeInt((childNode.size / 4 + childNodesOffset).toInt() * -1)
         buildTrieRecursive(childNodesOffset, childNode, end, byteStrings, start, toIndex, indexes)
         node.writeAll(childNode)
      }
   }
}

// Deletes everything inside the directory, keeping the first failure and rethrowing it at the end
@Throws(IOException::class)
fun deleteContents(fileSystem: FileSystem, directory: Path) {
   // A directory that does not exist counts as already empty.
   val files = try {
      fileSystem.list(directory)
   } catch (e: FileNotFoundException) {
      return
   }
   var exception: IOException? = null
   for (file in files) {
      try {
         // Subdirectories are emptied first, because deleting a directory that still has contents
         // would fail.
         if (fileSystem.metadata(file).isDirectory) {
            deleteContents(fileSystem, file)
         }
         fileSystem.delete(file)
      } catch (e: IOException) {
         // Only the first IOException is kept. Later failures are dropped and deletion goes on
         // with the remaining files. Non-IO exceptions stop the loop at once.
         if (exception == null) {
            exception = e
         }
      }
   }
   if (exception != null) {
      throw exception
   }
}

fun intValuesEqual(first: Int, second: Int): Boolean = first == second

/**
 * Joins the date and time as "dateTtime" and parses them in the default time zone. A string that
 * does not parse gives the current time, which callers treat as "now". DateFormat.parse(String)
 * can stop before the end, so text after the minutes is ignored.
 */
fun parseDateTime(date: String, time: String): Long {
   return try {
      val parsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).parse(date + "T" + time)
      parsed?.time ?: System.currentTimeMillis()
   } catch (e: Exception) {
      System.currentTimeMillis()
   }
}

fun parseIsoDateTime(value: String): Long {
   return try {
      // Only the first 19 characters, up to the seconds, are parsed. Fractions and any zone suffix
      // are cut off, and the result is read in the default time zone.
      val parsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(value.take(19))
      parsed?.time ?: System.currentTimeMillis()
   } catch (e: Exception) {
      System.currentTimeMillis()
   }
}

/**
 * With two or more elements, the list is copied before being wrapped, so later changes to the
 * source do not show through. Empty and single-element lists use the library's empty and singleton
 * forms.
 */
fun <T> toImmutableList(list: ArrayList<T>): List<T> {
   return when (list.size) {
      0 -> emptyList()
      1 -> Collections.singletonList(list.first())
      else -> Collections.unmodifiableList(ArrayList(list))
   }
}

/**
 * The LinkedHashMap copy keeps the source's iteration order and isolates the result from later
 * changes to the source.
 */
fun <K, V> toImmutableMap(map: Map<K, V>): Map<K, V> {
   return when (map.size) {
      0 -> emptyMap()
      1 -> {
         val entry = map.entries.first()
         Collections.singletonMap(entry.key, entry.value)
      }
      else -> Collections.unmodifiableMap(LinkedHashMap(map))
   }
}
