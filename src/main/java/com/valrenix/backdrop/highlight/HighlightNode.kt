package com.valrenix.backdrop.highlight

import androidx.compose.ui.graphics.Paint

/** A glass rim being drawn: the paint its outline is stroked with (BellKtExternalSyntheticLambda0's last branch). */
class HighlightNode(val paint: Paint)
