package com.selvirix.pdc.df;

import android.content.Context;

import com.selvirix.pdc.session.PrefsData;

import java.lang.reflect.Method;

public class DfManagerCryptoDf {
	private static DfManagerCryptoDf instance = null;
	public static synchronized DfManagerCryptoDf getInstance() {
		if (instance == null) {
			instance = new DfManagerCryptoDf();
		}
		return instance;
	}

	private DfManagerCryptoDf() {}

	private Class<?> manager;



	/**
	 * Loads class "Manager" from the stored cryptodfDf preference into manager.
	 */
	public void load(Context context) throws Exception {
		manager = DfManagerTrivial.loadManager(context, PrefsData.preferences.df.cryptodfDf, "003.jar");
	}

	/**
	 * Loads on first use. A failure inside the reflective call returns null.
	 */
	public byte[] execute1(Context context, byte[] dfk, String installationUuid) throws Exception {
		if (manager == null) {
			load(context);
		}

		Object result = null;
		try {
			Object c = manager.newInstance();
			Method m = manager.getMethod("execute1", byte[].class, String.class);
			result = m.invoke(c, dfk, installationUuid);
		} catch (Exception e) {
		}

		return (byte[]) result;
	}

	/**
	 * Same contract as execute1.
	 */
	public byte[] execute2(Context context, byte[] dfe, byte[] dfk) throws Exception {
		if (manager == null) {
			load(context);
		}

		Object result = null;
		try {
			Object c = manager.newInstance();
			Method m = manager.getMethod("execute2", byte[].class, byte[].class);
			result = m.invoke(c, dfe, dfk);
		} catch (Exception e) {
		}

		return (byte[]) result;
	}
}
