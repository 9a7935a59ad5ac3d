// Stand-in for Flutter's RenderMode, written for this app: how a Flutter view would draw.
package io.flutter.embedding.android;

public enum RenderMode { surface, texture, image }
