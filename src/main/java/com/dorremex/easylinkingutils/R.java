package com.dorremex.easylinkingutils;

public final class R {
}
