/*
 * Reports device and app facts from Android system services and files. It gives free internal
 * storage and RAM in megabytes, the first lines of /proc/meminfo, a resource URI, and checks of
 * the installer and package name against string resources. All methods are static, and the only
 * shared value is the API level, read once into currentApiVersion to choose between StatFs calls.
 */
package com.selvirix.pdc.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.selvirix.pdc.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SystemUtil
{
	/**
	 * Storage counts as low only when strictly below this many MB.
	 */
	private static final int LOW_INTERNAL_STORAGE_UMBRAL_IN_MB = 10;
	/**
	 * API level 18 (Jelly Bean MR2), where StatFs gained the long-returning getters used below.
	 */
	private static final int STAT_FS_UPDATING_API = 18;
	public static final int currentApiVersion = android.os.Build.VERSION.SDK_INT;

	public static boolean isInternalStorageLow()
	{
		return 	   (getAvailableInternalStorageInMB() < LOW_INTERNAL_STORAGE_UMBRAL_IN_MB);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getAvailableInternalStorageInMB()
	{
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize, availableBlocks;
		if(currentApiVersion >= STAT_FS_UPDATING_API)
		{
			availableBlocks = stat.getAvailableBlocksLong();
			blockSize = stat.getBlockSizeLong();
		}
		else
		{
			availableBlocks = stat.getAvailableBlocks();
			blockSize = stat.getBlockSize();
		}
		// Bytes become whole MB by truncation: 2,560 blocks of 4,096 bytes give 10,485,760 bytes,
		// which is 10 MB and so not low.
		return ((availableBlocks * blockSize)/(1024 * 1024));
	}


	@SuppressWarnings("deprecation")
	public static long getAvailableRAMInMB(Context context)
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// availMem is in bytes, and integer division drops any partial megabyte.
		return mi.availMem / (1024 * 1024);
	}

	public static String getTotalRAM()
	{
	    RandomAccessFile reader = null;
	    String load = null;
	    try
	    {
	        // Only the first two lines are read and joined with a newline, and load stays null if
	        // opening or the first read throws.
	        reader = new RandomAccessFile("/proc/meminfo", "r");
	        load = reader.readLine();

	        // Append the second line of /proc/meminfo
	 		load += "\n" + reader.readLine();

	    } catch (IOException ex)
	    {
	        ex.printStackTrace();
	    } finally
	    {
	        try
	        {
	        	// Closing in finally releases the file whether or not reading failed, and a close
	        	// error is ignored.
	        	if(reader != null){reader.close(); }
			} catch (IOException e) {}

	    }
	    return load;
	}

	public static Uri getUriFromResource(Context context, int resource)
	{
		return Uri.parse("android.resource://" + context.getPackageName() + "/" + resource);
	}

	public static boolean checkMarketStore(Context context)
	{
		String initialMarketStore = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		// A null installer name counts as not from the expected store.
		if(initialMarketStore != null)
		{
			// This is a prefix match, so any installer name starting with the market_store string
			// passes.
			return(initialMarketStore.startsWith(context.getResources().getString(R.string.market_store)));
		}
		else
		{
			return false;
		}
	}
	
	public static String getMarketStore(Context context)
	{		
		return(context.getPackageManager().getInstallerPackageName(context.getPackageName()));		
	}

	public static boolean checkPackageName(Context context)
	{
		String initialPackageName = context.getResources().getString(R.string.package_name);
		return(initialPackageName.equals(context.getPackageName()));
	}

	public static String getPackageName(Context context)
	{
		return(context.getPackageName());
	}

	public static int getAppVersionCode(Context context) throws PackageManager.NameNotFoundException
	{
		return	(context.getPackageManager().getPackageInfo(context.getPackageName(), 0)).versionCode;
	}

}
