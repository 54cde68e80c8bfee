/*
 * Looks up a runtime shader by key, given its SkSL source text.
 */
package com.valrenix.backdrop;

public interface RuntimeShaderCache {
    AndroidRuntimeShader obtainRuntimeShader(String key, String sksl);
}
