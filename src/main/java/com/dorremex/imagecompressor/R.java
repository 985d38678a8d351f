package com.dorremex.imagecompressor;

public final class R {}
