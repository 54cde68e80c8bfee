/*
 * Wraps the small skip-next icon and the value HeaderLambda(26) returns as ComposableLambda
 * objects, each built once at top level.
 */
package com.valrenix

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

internal val smallSkipNextLambda: ComposableLambda =
    composableLambdaInstance(-1925310757, false, SmallSkipNextIcon)

internal val headerSlotLambda: ComposableLambda =
    composableLambdaInstance(-974566515, false, HeaderLambda(26))
