package com.mojang.authlib.properties;

/** Stand-in for authlib's Property: one named (optionally signed) value of a profile. */
public record Property(String name, String value, String signature) {
    public Property(String name, String value) {
        this(name, value, null);
    }
}
