package com.selvirix.pdc.util;

public class Utils
{	
	private static final String[] AGE_INTERVALS =
	{
		"< 20 a\u00f1os",
		"20-30 a\u00f1os",
		"30-40 a\u00f1os",
		"40-50 a\u00f1os",
		"50-60 a\u00f1os",
		"60-70 a\u00f1os",
		"70-80 a\u00f1os",
		"> 80 a\u00f1os",
	
	};
	
	
	//Determina el intervalo de edad seg\u00fan la edad exacta
	public static String getAgeInterval(int age)
	{
		// Lower bounds are inclusive: 30 maps to "30-40", 80 and above to "> 80", and negative
		// ages to "< 20".
		return
		(
				age < 20 ? AGE_INTERVALS[0] :	
				age < 30 ? AGE_INTERVALS[1] :
				age < 40 ? AGE_INTERVALS[2] :
				age < 50 ? AGE_INTERVALS[3] :
				age < 60 ? AGE_INTERVALS[4] :
				age < 70 ? AGE_INTERVALS[5] :
				age < 80 ? AGE_INTERVALS[6] :
				AGE_INTERVALS[7]
		);
	}
	
	//Devuelve los elementos del array unidos con el separador
	public static String getStringArrayAsUniqueString(String[] places, String separator)
	{
		// places must hold at least one element, or reading places[0] throws.
		StringBuilder sb = new StringBuilder();
		int max = places.length;
		sb.append(places[0]);
		for(int i= 1; i < max; i++)
		{
			sb.append(separator);
			sb.append(places[i]);
		}
		return sb.toString();
	}
	
	//Devuelve el tiempo especificado en este formato --> min  seg
	public static String getTimeAsMinutesSeconds(int tiempoMilis)
	{
		// Truncates: 125,400 ms gives "2 min  5 seg".
		int segundos = tiempoMilis/1000;
		int minutos = segundos/60;
		segundos = segundos % 60;
		return minutos + " min  " + segundos + " seg"; 
	}

	public static boolean isEmpty(String string)
	{
		return (string == null || string.isEmpty());
	}

}
