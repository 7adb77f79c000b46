/*
 * Renders a full-screen error state centred in a column: an optional 50 dp icon, a bold 20 sp
 * centred message and an optional Retry button in the theme's error colours. Which of these pieces
 * appear depends only on the nullable parameters.
 */
package com.jalsavex.core.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalsavex.core.compose.theme.paddingMedium
import com.jalsavex.core.compose.theme.roundCornerMedium
import com.jalsavex.core.compose.theme.screenDefaultHorizontalPadding

/**
 * Both optional parameters default to null, so passing only the message gives a text-only screen.
 */
@Composable
fun CommonErrorScreen(
    errorText: String,
    errorIcon: ImageVector? = null,
    retry: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = screenDefaultHorizontalPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The null content description leaves the icon silent to accessibility services, so only
        // the message is read.
        if(errorIcon != null){
            Icon(
                imageVector = errorIcon,
                contentDescription = null,
                modifier = Modifier.size(50.dp)
            )
        }
        // This sits outside the icon check, so this gap of paddingMedium comes before the message
        // even when no icon is drawn.
        Spacer(modifier = Modifier.height(paddingMedium))
        Text(
            text = errorText,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // The spacer and button share this check, so without a retry callback nothing follows the
        // message.
        if (retry != null) {
            Spacer(modifier = Modifier.height(paddingMedium))
            // The retry lambda itself becomes onClick, so each tap calls it directly.
            Button(
                onClick = retry,
                shape = RoundedCornerShape(roundCornerMedium),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError
                )
            ) {
                Text("Retry")
            }
        }
    }
}
