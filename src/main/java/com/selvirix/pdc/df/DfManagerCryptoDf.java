package com.selvirix.pdc.df;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selvirix.pdc.session.PrefsData;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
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
	 * Writes the stored cryptodfDf preference as a jar and loads class "Manager" from it into
	 * manager. It then removes the files it wrote.
	 */
	@SuppressLint("NewApi")
	public void load(Context context) throws Exception {
		final File dexInternalStorageFile = new File(context.getDir("dex", Context.MODE_PRIVATE), "003.jar");
		final File optimizedDexOutDirectory = context.getDir("outdex", Context.MODE_PRIVATE);
		FileOutputStream dexWriter = new FileOutputStream(dexInternalStorageFile);
		dexWriter.write(PrefsData.preferences.df.cryptodfDf);
		dexWriter.close();

		DexClassLoader dexLoader = new DexClassLoader(dexInternalStorageFile.getAbsolutePath(), optimizedDexOutDirectory.getAbsolutePath(), null, context.getClassLoader());

        manager = dexLoader.loadClass("Manager");

        // remove temp files
        dexInternalStorageFile.delete();
        for (File file : optimizedDexOutDirectory.listFiles()){
            file.delete();
        }
        optimizedDexOutDirectory.delete();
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
