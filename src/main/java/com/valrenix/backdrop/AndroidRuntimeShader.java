/*
 * Wraps one Android RuntimeShader in a public final field.
 */
package com.valrenix.backdrop;

import android.graphics.RuntimeShader;

public final class AndroidRuntimeShader {
    public final RuntimeShader shader;

    public AndroidRuntimeShader(RuntimeShader shader) {
        this.shader = shader;
    }
}
