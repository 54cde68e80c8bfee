/*
 * Declares a class whose only state is a View, exposed as a read-only property.
 */
package com.valrenix

import android.view.View

class BarHaptics(val view: View)
