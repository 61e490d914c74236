/*
 * Draws a rounded card holding a fixed, non-scrolling four-column grid of icon-and-label tiles,
 * one per CastContentData entry. An inset background panel is declared before the grid inside the
 * same Box, so it is drawn underneath it. Tapping an icon calls that entry's onClick through
 * alphaClick, and each label's opacity comes from its entry's textAlpha.
 */
package app.ui.cast

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ColorResources.refColor
import androidx.compose.ui.unit.sp
import com.dravenor.projectorcontrol.R
import ui.modifier.cardStyle
import ui.tabbar.alphaClick

@Composable
fun CastContent(
    modifier: Modifier = Modifier,
    content: List<CastContentData>,
) {
    // The clip comes first so that everything cardStyle draws is cut to the same 16.dp rounded
    // shape.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .cardStyle(0.dp, 2.dp, 7, 16.dp, refColor(R.color.c)),
    ) {
        // This panel uses the grid's start, end and bottom insets but a smaller top inset (5.dp
        // against 25.dp), so the first row of tiles sits 20.dp below the panel's top edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 7.dp,
                    top = 5.dp,
                    end = 7.dp,
                    bottom = 9.dp
                )
                .clip(RoundedCornerShape(16.dp))
                .background(refColor(R.color.b))
        )

        // With four fixed columns, six entries make two rows, four tiles and then two. Scrolling
        // is off, so any rows that don't fit in the card's height can't be reached.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(
                    start = 7.dp,
                    top = 25.dp,
                    end = 7.dp,
                    bottom = 9.dp
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.Start,
            userScrollEnabled = false,
        ) {
            // Titles serve as item keys, so they must be unique within the list, since a lazy grid
            // rejects duplicate keys at runtime.
            items(
                content.size,
                key = { index ->
                    content[index].title
                }
            ) { index ->
                val item = content[index]
                Column(
                    modifier = Modifier.wrapContentHeight(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This logs on every composition of the tile, including recompositions, not
                    // only once per item.
                    Log.d("CastContent", item.title)
                    // FillBounds stretches the drawable to the 48.dp square without keeping its
                    // aspect ratio.
                    Image(
                        painter = painterResource(id = item.image),
                        contentDescription = item.title,
                        modifier = Modifier
                            .size(48.dp)
                            .alphaClick(
                                onClick = {
                                    item.onClick()
                                }
                            ),
                        contentScale = ContentScale.FillBounds
                    )
                    // The alpha modifier fades only the label, never the icon, so textAlpha is
                    // meant to lie between 0 and 1.
                    Text(
                        text = item.title,
                        modifier = Modifier.alpha(alpha = item.textAlpha),
                        color = refColor(R.color.o),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center
                    )
                }
            }

        }
    }
}
