package com.Game._Android.data;

/**
 * Implemented by SaveManager. No member is read through it, so it declares none.
 */
public interface ActorHost {
}
