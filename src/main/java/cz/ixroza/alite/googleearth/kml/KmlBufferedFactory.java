/*
 * The semaphore's permits count the free buffer slots. The producer thread takes a permit before
 * it builds each Kml, and getKml gives a permit back only when it takes one from the buffer, so at
 * most poolSize objects wait at a time.
 */
package cz.ixroza.alite.googleearth.kml;

import de.micromata.opengis.kml.v_2_2_0.Kml;

import java.io.Writer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * Hands out Kml instances that a background thread creates and marshals in
 * advance; falls back to a fresh Kml when the buffer is empty.
 */

public class KmlBufferedFactory {
	private int poolSize = 10;
	private LinkedBlockingQueue<Kml> buffer = new LinkedBlockingQueue<Kml>();
	private Semaphore bufferSemaphore = new Semaphore(poolSize);

	/**
	 * The field is volatile so that the double-checked locking in getInstance publishes a fully
	 * constructed instance.
	 */
	private static volatile KmlBufferedFactory instance;

	public static KmlBufferedFactory getInstance() {
		if (instance == null) {
			synchronized (KmlBufferedFactory.class) {
				if (instance == null) {
					instance = new KmlBufferedFactory();
				}
			}
		}
		return instance;
	}

	private KmlBufferedFactory() {
		Thread t = new Thread(new Producer());
		// The thread is a daemon, so its endless loop does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	public Kml getKml() {
		Kml out = buffer.poll();
		if (out == null) {
			out = new Kml();
		} else {
			// This frees a slot, which lets the producer build a replacement Kml.
			bufferSemaphore.release();
		}
		return out;
	}

	private class Producer implements Runnable {
		private Writer dummyWriter = new DummyWriter();

		@Override
		public void run() {
			while (true) {
				try {
					bufferSemaphore.acquire();
					Kml kml = makeNewKml();
					buffer.put(kml);
				} catch (InterruptedException ex) {
				}
			}
		}

		private Kml makeNewKml() {
			Kml kml = new Kml();
			kml.marshal(dummyWriter);
			return kml;
		}
	}

}
