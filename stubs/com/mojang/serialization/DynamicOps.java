// Stand-in for Mojang's DynamicOps: the format a value is written in (here only NBT, by NbtOps).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
