/*
 * Draws the full-screen pairing view on a near-black background: a title line, then either a grey
 * waiting message or the code in large white monospaced characters with a grey instruction below
 * it. The code string is the only input, so the caller picks the state by passing an empty or a
 * filled code.
 */
package countdown.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PairingScreen(code: String) {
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
         // The code is empty until the backend has registered this TV.
         if (code.isEmpty()) {
            Text(
               text = "Čekání na párovací kód…",
               color = Color(0xFF999999),
               fontSize = 24.sp,
            )
            // Returning from the Column lambda ends its content early, so the waiting state shows
            // two texts (title and message) and the code state three (title, code, instruction).
            // PairingTest and MainActivityTest tell the two states apart by that count.
            return@Column
         }
         Text(
            text = code,
            color = Color.White,
            fontSize = 96.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            letterSpacing = 8.sp,
         )
         Spacer(modifier = Modifier.height(16.dp))
         Text(
            text = "Zadejte tento kód v administraci a spárujte TV s vozidlem",
            color = Color(0xFF999999),
            fontSize = 24.sp,
         )
      }
   }
}
