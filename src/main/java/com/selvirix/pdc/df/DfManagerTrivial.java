/*
 * Gets jar bytes from DfManagerCryptoDf, using stored preferences and the installation UUID, and
 * loads a class named Manager from them. It then calls Manager's execute1 and execute2 for a
 * TrivialQuestion through reflection. The singleton keeps the loaded class in manager, and each
 * execute method calls load first while manager is null. loadManager writes the jar to app-private
 * storage, loads it through DexClassLoader, then deletes the files. If a reflective call fails
 * inside an execute method, that method returns null and throws nothing.
 */
package com.selvirix.pdc.df;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selvirix.pdc.db.entity.TrivialQuestion;
import com.selvirix.pdc.session.PrefsData;
import com.selvirix.pdc.session.UserData;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

public class DfManagerTrivial {
	private static DfManagerTrivial instance = null;
	public static synchronized DfManagerTrivial getInstance() {
		if (instance == null) {
			instance = new DfManagerTrivial();
		}
		return instance;
	}

	private DfManagerTrivial() {}

	/**
	 * Stays null until load succeeds; the execute methods check it to decide whether to load.
	 */
	private Class<?> manager;



	/**
	 * Builds jar bytes from the stored df preferences and loads class "Manager" from them into
	 * manager.
	 */
	public void load(Context context) throws Exception {
		// The key from execute1 is the input to execute2 together with trivialDfe, so these two
		// calls must run in this order.
		byte[] trivialDfk = DfManagerCryptoDf.getInstance().execute1(
				         context,
				         PrefsData.preferences.df.trivialDfk,
				         UserData.getInstance().getInstallationUuid());
		byte[] trivialRaw = DfManagerCryptoDf.getInstance().execute2(context, PrefsData.preferences.df.trivialDfe, trivialDfk);

		// manager is set only after loadManager returns, so a failure leaves it null and the next
		// execute call tries again.
		manager = loadManager(context, trivialRaw, "004.jar");
	}

	/**
	 * Writes jar to the file jarName and loads class "Manager" from it. It then removes the files
	 * it wrote. DfManagerCryptoDf loads its own Manager the same way.
	 */
	@SuppressLint("NewApi")
	static Class<?> loadManager(Context context, byte[] jar, String jarName) throws Exception {
		// The jar goes in the private "dex" directory, and "outdex" receives the optimized output
		// that DexClassLoader produces.
		final File dexInternalStorageFile = new File(context.getDir("dex", Context.MODE_PRIVATE), jarName);
		final File optimizedDexOutDirectory = context.getDir("outdex", Context.MODE_PRIVATE);
		FileOutputStream dexWriter = new FileOutputStream(dexInternalStorageFile);
		dexWriter.write(jar);
		dexWriter.close();

		// The app class loader is the parent, so lookups delegate to it first.
		DexClassLoader dexLoader = new DexClassLoader(dexInternalStorageFile.getAbsolutePath(), optimizedDexOutDirectory.getAbsolutePath(), null, context.getClassLoader());

        Class<?> manager = dexLoader.loadClass("Manager");

        // remove temp files
        dexInternalStorageFile.delete();
        // Deletion runs only after loadClass returns, because loading needs the jar and the output
        // directory in place.
        for (File file : optimizedDexOutDirectory.listFiles()){
            file.delete();
        }
        optimizedDexOutDirectory.delete();
        return manager;
	}

	public byte[] execute1(Context context, byte[] trivialDfk1, TrivialQuestion trivial) throws Exception {
		if (manager == null) {
			load(context);
		}

		Object result = null;
		// A new Manager instance is made on every call.
		try {
			Object c = manager.newInstance();
			// getMethod needs the exact boxed Integer parameter types. If Manager declared int
			// parameters, the lookup would fail and null would be returned.
			Method m = manager.getMethod("execute1", byte[].class, Integer.class, Integer.class, Integer.class, byte[].class);
			result = m.invoke(c, trivialDfk1, trivial.id, trivial.maxAnswerTimeInSeconds, trivial.difficulty, trivial.encryptedQuestionText);
		} catch (Exception e) {
		}

		return (byte[]) result;
	}

	public Integer execute2(Context context, TrivialQuestion trivial) throws Exception {
		if (manager == null) {
			load(context);
		}

		Object result = null;
		try {
			Object c = manager.newInstance();
			Method m = manager.getMethod("execute2", Integer.class, Integer.class, Integer.class, Integer.class);
			// The four Integer arguments must match Manager's execute2 signature exactly, or null
			// is returned.
			result = m.invoke(c, trivial.correctAnswer, trivial.id, trivial.maxAnswerTimeInSeconds, trivial.difficulty);
		} catch (Exception e) {
		}

		return (Integer) result;
	}
}
