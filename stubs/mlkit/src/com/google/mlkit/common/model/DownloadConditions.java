// A plain stand-in for ML Kit Translate, written for this project (the library is not served here
// and its models come from Google's servers). Instead of the real thing, a model download completes
// at once and the model is remembered as downloaded (in memory) until deleted, and a translation
// hands the text back unchanged. Only what the app calls is here.
package com.google.mlkit.common.model;

/** Conditions for a model download; the stand-in's downloads need none, so it holds nothing. */
public class DownloadConditions {
}
