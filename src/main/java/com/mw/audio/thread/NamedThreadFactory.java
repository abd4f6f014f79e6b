/*
 * Creates non-daemon, minimum-priority threads named from a fixed prefix and a per-factory
 * counter.
 */
package com.mw.audio.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

	private final ThreadGroup group;

	private final AtomicInteger poolNumber = new AtomicInteger(1);

	private final AtomicInteger threadNumber = new AtomicInteger(1);

	private final String namePrefix;

	private ThreadOwner owner;

	public NamedThreadFactory(ThreadOwner owner) {
		SecurityManager s = System.getSecurityManager();
		this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
				.getThreadGroup();
		// poolNumber is a fresh field per factory, so every prefix ends in pool-1; with the
		// counter appended, threads are named TEMP_THREADS- pool-11, TEMP_THREADS- pool-12 and so
		// on.
		namePrefix = "TEMP_THREADS-" + " pool-" + poolNumber.getAndIncrement();
	}

	@Override
	public final Thread newThread(Runnable r) {
		// Stack size 0 keeps the default; priority 1 is Thread.MIN_PRIORITY.
		Thread t = new Thread(this.group, r, namePrefix
				+ threadNumber.getAndIncrement(), 0);
		if (t.isDaemon()) {
			t.setDaemon(false);
		}
		if (t.getPriority() != 1) {
			t.setPriority(1);
		}
		return t;
	}

}
