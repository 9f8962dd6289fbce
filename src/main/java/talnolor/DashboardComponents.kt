package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.asFlow
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import de.talnolor.android.R

/** The colours of the app's composed screens. */
class BackgroundColors(val main: Color)

class AppColors(val background: BackgroundColors, val hero: Color, val onHero: Color, val text: Color)

class AppTheme(val colors: AppColors)

val LocalAppTheme = staticCompositionLocalOf {
    AppTheme(AppColors(BackgroundColors(Color(0xFFF2F4F7)), hero = Color(0xFF1E5AA8), onHero = Color.White, text = Color(0xFF212121)))
}

/** Paints the hero's colour behind the top [height] of the content. */
fun Modifier.heroBackground(density: Density, colors: AppColors, height: Dp): Modifier = drawBehind {
    drawRect(colors.hero, size = Size(size.width, with(density) { height.toPx() }))
}

/**
 * A screen drawn with Compose: [Content] with the bars' paddings, and its [Snackbar] above it.
 */
abstract class BaseComposeScreen : TalnolorView() {
    @Composable
    abstract fun Content(topPadding: Float, bottomPadding: Float)

    @Composable
    open fun Snackbar(snackbarHostState: SnackbarHostState) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                Box(Modifier.fillMaxSize()) {
                    Content(0f, 0f)
                    Snackbar(remember { SnackbarHostState() })
                }
            }
        }
}

/** The top area of a screen: its title and state on the hero colour. */
@Composable
fun Hero(state: LiveData<DashboardViewModel.HeroState>, content: @Composable () -> Unit) {
    val hero by remember(state) { state.asFlow() }.collectAsState(state.value)
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(hero?.title.orEmpty(), color = LocalAppTheme.current.colors.onHero, fontSize = 24.sp)
        hero?.message?.let { Text(it, color = LocalAppTheme.current.colors.onHero) }
        content()
    }
}

/** The body of a screen below its hero. */
@Composable
fun Content(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) { content() }
}

/** One block of a screen. */
@Composable
fun Section(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) { content() }
}

/** The dashboard's hero: no more than its title and state. */
@Composable
fun DashboardHeroContent(screen: DashboardScreen) {}

/** The dashboard's content: the modules of the home screen. */
@Composable
fun DashboardContent(screen: DashboardScreen) = screen.Modules()
