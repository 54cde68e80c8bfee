/*
 * Wraps the quality label, closed-caption icon and skip-next icon lambdas in ComposableLambda
 * objects, each built once when these top-level values are initialized.
 */
package com.valrenix

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

internal val qualityLabelLambda: ComposableLambda =
    composableLambdaInstance(671709714, false, QualityLabelContent)

internal val closedCaptionLambda: ComposableLambda =
    composableLambdaInstance(1159323798, false, ClosedCaptionIcon)

internal val skipNextLambda: ComposableLambda =
    composableLambdaInstance(-330393028, false, SkipNextIcon)
