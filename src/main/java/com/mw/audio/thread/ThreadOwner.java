package com.mw.audio.thread;

/**
 * Owner of the threads a NamedThreadFactory makes.
 */
public interface ThreadOwner {
}
