/*
 * Three named constants with no fields or behavior of their own.
 */
package com.valrenix.floatingtabbar;

public enum FloatingTabBarInlineBehavior {
    Never,
    OnScrollDown,
    OnScrollUp;
}
